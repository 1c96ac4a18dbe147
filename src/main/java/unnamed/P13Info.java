/*
 * Plain holder for a staff record's identity, organisation and contact fields. P13InfoParser fills
 * it field by field through the setters, and toString renders it as one line. Only icCard has a
 * getter, so every other value can be read back only through the toString text.
 */
package unnamed;

/**
 * <p/>
 * P13人员实体
 */
public class P13Info {
    /**
     * 工号－员工号
     */
    private String loginName;

    /**
     * 员工名称
     */
    private String userName;

    /**
     * 员工卡号
     */
    private String icCard;

    /**
     * 单位级别
     */
    private String companyType;

    /**
     * 分公司代码
     */
    private String branchComCode;

    /**
     * 分公司名称
     */
    private String branchComName;

    /**
     * 二级公司代码
     */
    private String secondComCode;

    /**
     * 二级公司名称
     */
    private String secondComName;

    /**
     * 三级公司代码（中支）
     */
    private String thirdComCode;

    /**
     * 三级公司名称（中支）
     */
    private String thirdComName;

    /**
     * 部门代码
     */
    private String deptCode;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 邮箱地址
     */
    private String email;

    /**
     * 建档时间
     */
    private String createDate;

    /**
     * OA用户
     */
    private String oaUser;

    /**
     * P07用户
     */
    private String p07User;

    /**
     * P10用户
     */
    private String p10User;

    /**
     * orgCode and loginId have no setters, so they stay null and toString prints them as null.
     */
    private String orgCode;

    private String loginId;

    /**
     * The two extra fields are filled by the parser from split positions 18 and 19 (0-based), but
     * they have no getters and are left out of toString.
     */
    private String extraField1;

    private String extraField2;

    public void setExtraField1(String extraField1) {
        this.extraField1 = extraField1;
    }

    public void setExtraField2(String extraField2) {
        this.extraField2 = extraField2;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The only getter in the class, so icCard is the one value callers can read back directly.
     */
    public String getIcCard() {
        return icCard;
    }

    public void setIcCard(String icCard) {
        this.icCard = icCard;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setBranchComCode(String branchComCode) {
        this.branchComCode = branchComCode;
    }

    public void setBranchComName(String branchComName) {
        this.branchComName = branchComName;
    }

    public void setSecondComCode(String secondComCode) {
        this.secondComCode = secondComCode;
    }

    public void setSecondComName(String secondComName) {
        this.secondComName = secondComName;
    }

    public void setThirdComCode(String thirdComCode) {
        this.thirdComCode = thirdComCode;
    }

    public void setThirdComName(String thirdComName) {
        this.thirdComName = thirdComName;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setOaUser(String oaUser) {
        this.oaUser = oaUser;
    }

    public void setP07User(String p07User) {
        this.p07User = p07User;
    }

    public void setP10User(String p10User) {
        this.p10User = p10User;
    }


    @Override
    public String toString() {
        // Concatenation prints unset fields as the text null; fields filled by the parser are
        // never null, because it substitutes an empty string for missing positions.
        return "P13Info [loginName=" + loginName + ", userName=" + userName
                + ", icCard=" + icCard + ", companyType=" + companyType
                + ", branchComCode=" + branchComCode + ", branchComName="
                + branchComName + ", secondComCode=" + secondComCode
                + ", secondComName=" + secondComName + ", thirdComCode="
                + thirdComCode + ", thirdComName=" + thirdComName
                + ", deptCode=" + deptCode + ", deptName=" + deptName
                + ", mobile=" + mobile + ", email=" + email + ", createDate="
                + createDate + ", oaUser=" + oaUser + ", p07User=" + p07User
                + ", p10User=" + p10User + ", orgCode=" + orgCode
                + ", loginId=" + loginId + "]";
    }
}
