/*
 * Carries one person's card profile as a flat set of string fields plus a list of MycardShow
 * entries, filled through setters and read back through getters. No method checks, parses or links
 * any value: each setter stores its argument as given and each getter returns the stored field, so
 * a null stays null. Java serialization also writes the heshow list, which works only if that list
 * object and every MycardShow in it can be serialized; MycardShow itself implements Serializable.
 * toString is the only method with logic, and it builds one long text from every string field.
 */
package com.cydavia.sdk.appcatalog.model;

import java.io.Serializable;
import java.util.List;

/**
 * There is no declared constructor, so the default one leaves every field null until a setter
 * runs.
 */
public class MyCardInfoDescriptor implements Serializable{

    /**
     * status and errmsg are stored beside the profile data with no link enforced between them. A
     * caller must set and read both itself, and nothing here clears errmsg when status changes.
     */
    private String status;
    private String errmsg;
    private String agentName;
    private String cerNumber;
    /**
     * birthday, getCertDate, certValidate and joinDate are kept as raw strings. No date format or
     * range is checked, so any parsing or comparison is left to the reader.
     */
    private String birthday;
    private String sex;
    /**
     * Under the get/set naming rule, the field named getCertDate yields the accessors
     * getGetCertDate and setGetCertDate. Renaming the field without its accessors splits that
     * pairing for tools that map properties by accessor name.
     */
    private String getCertDate;
    private String certValidate;
    private String organization;//组织
    private String branchOrgcode;//团队编码
    private String orgCode;//组织编码
    private String unitCode;
    private String empNo;
    private String branchNo;
    private String chaType;
    private String saleChannel;
    private String preName;
    private String qualificationNo;//职务编号
    private String insuranceAgencyNo;
    private String department;
    private String team;
    private String tex;//座机号
    /**
     * phone, mobile, homePhone and tex are four separate fields. No setter copies one into
     * another, so each must be filled on its own.
     */
    private String phone;//手机号
    private String mobile;
    private String homePhone;
    private String jobCode;
    private String pic;//头像
    private String workAddress;
    private String loginRemindInfo;
    private String joinDate;//入司日期
    private String creditStar;//信用等级
    private String netCode;//绩优编码
    private String email;//邮箱
    private String wechat;//微信
    private String hesay;//客户评述
    /**
     * This is the only non-string field, and the only field toString leaves out. It stays null
     * until setHeshow is called.
     */
    private List<MycardShow> heshow;
    
    /**
     * Returns the same list object that was stored, so a caller that adds or removes entries also
     * changes this descriptor's contents. It returns null if no list was set.
     */
    public List<MycardShow> getHeshow() {
		return heshow;
	}

	/**
	 * Keeps the caller's list reference with no copy and no null check. Later changes the caller
	 * makes to that list show through getHeshow.
	 */
	public void setHeshow(List<MycardShow> heshow) {
		this.heshow = heshow;
	}

	public String getHesay() {
		return hesay;
	}

	public void setHesay(String hesay) {
		this.hesay = hesay;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCerNumber() {
        return cerNumber;
    }

    public void setCerNumber(String cerNumber) {
        this.cerNumber = cerNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGetCertDate() {
        return getCertDate;
    }

    public void setGetCertDate(String getCertDate) {
        this.getCertDate = getCertDate;
    }

    public String getCertValidate() {
        return certValidate;
    }

    public void setCertValidate(String certValidate) {
        this.certValidate = certValidate;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getBranchOrgcode() {
        return branchOrgcode;
    }

    public void setBranchOrgcode(String branchOrgcode) {
        this.branchOrgcode = branchOrgcode;
    }
    
    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getChaType() {
        return chaType;
    }

    public void setChaType(String chaType) {
        this.chaType = chaType;
    }

    public String getSaleChannel() {
        return saleChannel;
    }

    public void setSaleChannel(String saleChannel) {
        this.saleChannel = saleChannel;
    }

    public String getPreName() {
        return preName;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public String getQualificationNo() {
        return qualificationNo;
    }

    public void setQualificationNo(String qualificationNo) {
        this.qualificationNo = qualificationNo;
    }

    public String getInsuranceAgencyNo() {
        return insuranceAgencyNo;
    }

    public void setInsuranceAgencyNo(String insuranceAgencyNo) {
        this.insuranceAgencyNo = insuranceAgencyNo;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getTex() {
        return tex;
    }

    public void setTex(String tex) {
        this.tex = tex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getLoginRemindInfo() {
        return loginRemindInfo;
    }

    public void setLoginRemindInfo(String loginRemindInfo) {
        this.loginRemindInfo = loginRemindInfo;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getCreditStar() {
        return creditStar;
    }

    public void setCreditStar(String creditStar) {
        this.creditStar = creditStar;
    }

    public String getNetCode() {
        return netCode;
    }

    public void setNetCode(String netCode) {
        this.netCode = netCode;
    }

    /**
     * hashCode is not overridden in this class, so the hashCode() value printed near the end is
     * Object's default. Two descriptors holding the same values can therefore print different
     * text.
     */
    @Override
    public String toString() {
        // String concatenation renders each null field as the text null instead of throwing. Each
        // string field appears twice, once read directly and once through its getter; since every
        // getter just returns its field, the two copies always match. The tail adds getClass(),
        // hashCode() and super.toString(). That last call must stay on super, because calling
        // this.toString() there would recurse without end. A field added to the class appears here
        // only if it is also added to this expression.
        return "MyCardInfoDescriptor [status=" + status + ", errmsg=" + errmsg + ", agentName=" + agentName
                + ", cerNumber=" + cerNumber + ", birthday=" + birthday + ", sex=" + sex + ", getCertDate=" + getCertDate
                + ", certValidate=" + certValidate + ", organization=" + organization + ", branchOrgcode=" + branchOrgcode
                + ", orgCode=" + orgCode + ", unitCode=" + unitCode + ", empNo=" + empNo + ", branchNo=" + branchNo
                + ", chaType=" + chaType + ", saleChannel=" + saleChannel + ", preName=" + preName + ", qualificationNo="
                + qualificationNo + ", insuranceAgencyNo=" + insuranceAgencyNo + ", department=" + department + ", team="
                + team + ", tex=" + tex + ", phone=" + phone + ", mobile=" + mobile + ", homePhone=" + homePhone
                + ", jobCode=" + jobCode + ", pic=" + pic + ", workAddress=" + workAddress + ", loginRemindInfo="
                + loginRemindInfo + ", joinDate=" + joinDate + ", creditStar=" + creditStar + ", netCode=" + netCode + ", email="+ email +", wechat="+ wechat+", hesay="+hesay+", getHesay()=" + getHesay() + ", getEmail()=" + getEmail()
				+ ", getWechat()=" + getWechat() + ", getEmpNo()=" + getEmpNo() + ", getStatus()=" + getStatus()
				+ ", getErrmsg()=" + getErrmsg() + ", getAgentName()=" + getAgentName() + ", getCerNumber()="
				+ getCerNumber() + ", getBirthday()=" + getBirthday() + ", getSex()=" + getSex()
				+ ", getGetCertDate()=" + getGetCertDate() + ", getCertValidate()=" + getCertValidate()
				+ ", getOrganization()=" + getOrganization() + ", getBranchOrgcode()=" + getBranchOrgcode()
				+ ", getOrgCode()=" + getOrgCode() + ", getUnitCode()=" + getUnitCode() + ", getBranchNo()="
				+ getBranchNo() + ", getChaType()=" + getChaType() + ", getSaleChannel()=" + getSaleChannel()
				+ ", getPreName()=" + getPreName() + ", getQualificationNo()=" + getQualificationNo()
				+ ", getInsuranceAgencyNo()=" + getInsuranceAgencyNo() + ", getDepartment()=" + getDepartment()
				+ ", getTeam()=" + getTeam() + ", getTex()=" + getTex() + ", getPhone()=" + getPhone()
				+ ", getMobile()=" + getMobile() + ", getHomePhone()=" + getHomePhone() + ", getJobCode()="
				+ getJobCode() + ", getPic()=" + getPic() + ", getWorkAddress()=" + getWorkAddress()
				+ ", getLoginRemindInfo()=" + getLoginRemindInfo() + ", getJoinDate()=" + getJoinDate()
				+ ", getCreditStar()=" + getCreditStar() + ", getNetCode()=" + getNetCode() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}

   
}
