/*
 * Parses a profile response found at result.response into a MyCardInfoDescriptor. checkError first
 * reads "status". Only the exact string "ok" leads to copying the long list of profile fields and
 * the "myshow" array, while any other status copies just "errmsg". Every scalar field uses the
 * same guard: it becomes "" when the key is absent or holds JSON null, and otherwise takes its
 * optString value. A missing "result" or "response" object, malformed JSON or a non-object top
 * level ends in a ParseException.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;
import com.cydavia.sdk.appcatalog.model.MycardShow;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyCardInfoParser extends StringParser{
	
	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}
	protected MyCardInfoDescriptor checkError(String json1) throws ParseException{
		SdkUtil.log("MyCardInfoParser", json1);
		MyCardInfoDescriptor mainResult=new MyCardInfoDescriptor();
		// The list is collected here but attached only on the "ok" path, so an error response
		// leaves the descriptor's heshow unset.
		List<MycardShow> heshow=new ArrayList<MycardShow>();
		try {
			JSONTokener jsonParser=new JSONTokener(json1);
			JSONObject mainObject=(JSONObject) jsonParser.nextValue();
			JSONObject result = mainObject.getJSONObject("result");
			// Both levels are read with getJSONObject, so if either is missing a JSONException is
			// thrown and becomes a ParseException instead of an empty descriptor.
			JSONObject resp = result.getJSONObject("response");
			//status
			String status = resp.optString("status","");
			// Status defaults to "" when absent, and that falls into the error branch, because
			// only a case-sensitive "ok" matches.
			mainResult.setStatus(status);
			//判断status
			if(mainResult.getStatus().equals("ok")){
				//agentName
				String agentName = (resp.has("agentName") && !resp.get("agentName").equals(null)) ? resp.optString("agentName","") : "";
				// The has/equals(null) guard catches a key that is present but set to JSON null,
				// since org.json's NULL object reports equality with null. Such a value becomes ""
				// instead of whatever optString would render for it. The same pattern repeats for
				// each field below.
				mainResult.setAgentName(agentName);
				//cerNumber
				String cerNumber = (resp.has("cerNumber") && !resp.get("cerNumber").equals(null)) ? resp.optString("cerNumber","") : "";
				mainResult.setCerNumber(cerNumber);
				//birthday
				String birthday = (resp.has("birthday") && !resp.get("birthday").equals(null)) ? resp.optString("birthday","") : "";
				mainResult.setBirthday(birthday);
				//sex
				String sex = (resp.has("sex") && !resp.get("sex").equals(null)) ? resp.optString("sex","") : "";
				mainResult.setSex(sex);
				//getCertDate
				String getCertDate = (resp.has("getCertDate") && !resp.get("getCertDate").equals(null)) ? resp.optString("getCertDate","") : "";
				mainResult.setGetCertDate(getCertDate);
				//certValidate
				String certValidate = (resp.has("certValidate") && !resp.get("certValidate").equals(null)) ? resp.optString("certValidate","") : "";
				mainResult.setCertValidate(certValidate);
				//organization
				String organization = (resp.has("organization") && !resp.get("organization").equals(null)) ? resp.optString("organization","") : "";
				mainResult.setOrganization(organization);
				//branchOrgcode
				String branchOrgcode = (resp.has("branchOrgcode") && !resp.get("branchOrgcode").equals(null)) ? resp.optString("branchOrgcode","") : "";
				mainResult.setBranchOrgcode(branchOrgcode);
				//orgCode
				String orgCode = (resp.has("orgCode") && !resp.get("orgCode").equals(null)) ? resp.optString("orgCode","") : "";
				mainResult.setOrgCode(orgCode);
				//unitCode
				String unitCode = (resp.has("unitCode") && !resp.get("unitCode").equals(null)) ? resp.optString("unitCode","") : "";
				mainResult.setUnitCode(unitCode);
				//empNo
				String empNo = (resp.has("empNo") && !resp.get("empNo").equals(null)) ? resp.optString("empNo","") : "";
				mainResult.setEmpNo(empNo);
				//branchNo
				String branchNo = (resp.has("branchNo") && !resp.get("branchNo").equals(null)) ? resp.optString("branchNo","") : "";
				mainResult.setBranchNo(branchNo);
				//chaType
				String chaType = (resp.has("chaType") && !resp.get("chaType").equals(null)) ? resp.optString("chaType","") : "";
				mainResult.setChaType(chaType);
				//saleChannel
				String saleChannel = (resp.has("saleChannel") && !resp.get("saleChannel").equals(null)) ? resp.optString("saleChannel","") : "";
				mainResult.setSaleChannel(saleChannel);
				//preName
				String preName = (resp.has("preName") && !resp.get("preName").equals(null)) ? resp.optString("preName","") : "";
				mainResult.setPreName(preName);
				//qualificationNo
				String qualificationNo = (resp.has("qualificationNo") && !resp.get("qualificationNo").equals(null)) ? resp.optString("qualificationNo","") : "";
				mainResult.setQualificationNo(qualificationNo);
				//insuranceAgencyNo
				String insuranceAgencyNo = (resp.has("insuranceAgencyNo") && !resp.get("insuranceAgencyNo").equals(null)) ? resp.optString("insuranceAgencyNo","") : "";
				mainResult.setInsuranceAgencyNo(insuranceAgencyNo);
				//department
				String department = (resp.has("department") && !resp.get("department").equals(null)) ? resp.optString("department","") : "";
				mainResult.setDepartment(department);
				//team
				String team = (resp.has("team") && !resp.get("team").equals(null)) ? resp.optString("team","") : "";
				mainResult.setTeam(team);
				//tex
				String tex = (resp.has("tex") && !resp.get("tex").equals(null)) ? resp.optString("tex","") : "";
				mainResult.setTex(tex);
				//phone
				String phone = (resp.has("phone") && !resp.get("phone").equals(null)) ? resp.optString("phone","") : "";
				mainResult.setPhone(phone);
				//mobile
				String mobile = (resp.has("mobile") && !resp.get("mobile").equals(null)) ? resp.optString("mobile","") : "";
				mainResult.setMobile(mobile);
				//homePhone
				String homePhone = (resp.has("homePhone") && !resp.get("homePhone").equals(null)) ? resp.optString("homePhone","") : "";
				mainResult.setHomePhone(homePhone);
				//jobCode
				String jobCode = (resp.has("jobCode") && !resp.get("jobCode").equals(null)) ? resp.optString("jobCode","") : "";
				mainResult.setJobCode(jobCode);
				//pic
				String pic = (resp.has("pic") && !resp.get("pic").equals(null)) ? resp.optString("pic","") : "";
				mainResult.setPic(pic);
				//workAddress
				String workAddress = (resp.has("workAddress") && !resp.get("workAddress").equals(null)) ? resp.optString("workAddress","") : "";
				mainResult.setWorkAddress(workAddress);
				//loginRemindInfo
				String loginRemindInfo = (resp.has("loginRemindInfo") && !resp.get("loginRemindInfo").equals(null)) ? resp.optString("loginRemindInfo","") : "";
				mainResult.setLoginRemindInfo(loginRemindInfo);
				//joinDate
				String joinDate = (resp.has("joinDate") && !resp.get("joinDate").equals(null)) ? resp.optString("joinDate","") : "";
				mainResult.setJoinDate(joinDate);
				//creditStar
				String creditStar = (resp.has("creditStar") && !resp.get("creditStar").equals(null)) ? resp.optString("creditStar","") : "";
				// Non-string values come back as text because optString converts them; for
				// example, a numeric creditStar of 3 is stored as "3".
				mainResult.setCreditStar(creditStar);
				//netCode
				String netCode = (resp.has("netCode") && !resp.get("netCode").equals(null)) ? resp.optString("netCode","") : "";
				mainResult.setNetCode(netCode);
				//email
				String email = (resp.has("email") && !resp.get("email").equals(null)) ? resp.optString("email","") : "";
				mainResult.setEmail(email);
				//wechat
				String wechat = (resp.has("wechat") && !resp.get("wechat").equals(null)) ? resp.optString("wechat","") : "";
				mainResult.setWechat(wechat);
				//hesay
				String hesay = (resp.has("hesay") && !resp.get("hesay").equals(null)) ? resp.optString("hesay","") : "";
				mainResult.setHesay(hesay);
				
				//myshow
				if(resp.has("myshow")){
					// optJSONArray returns null when "myshow" is present but is not an array, so
					// only a real array is walked. The has check before it skips the block
					// entirely when the key is absent.
					JSONArray his=resp.optJSONArray("myshow");
					if(his!=null&&!"".equals(his)){
						for(int i=0;i<his.length();i++){
							// getJSONObject throws for any element that is not an object, which
							// aborts the whole parse with a ParseException rather than skipping
							// that element.
							JSONObject obj=his.getJSONObject(i);
							heshow.add(parseMyShow(obj));
						}
					}
				}
				// The list is set even when "myshow" was absent, so an "ok" response always
				// carries a list, possibly an empty one.
				mainResult.setHeshow(heshow);
			}else{
				//errmsg
				String errmsg = (resp.has("errmsg") && !resp.get("errmsg").equals(null)) ? resp.optString("errmsg","") : "";
				// On a non-ok status only the error message is copied and the profile fields keep
				// their defaults; for example, {"status":"fail","errmsg":"x"} sets status "fail"
				// and errmsg "x".
				mainResult.setErrmsg(errmsg);
			}
		
			return mainResult;
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), json1);
		}catch(ArrayIndexOutOfBoundsException e1){
			throw new ParseException(e1.getLocalizedMessage());
		}catch(ClassCastException e2){
			throw new ParseException(e2.getLocalizedMessage());
		}
	}
	private MycardShow parseMyShow(JSONObject obj){
		MycardShow ms=new MycardShow();
		if(obj!=null&&!"".equals(obj)){
		}
		return ms;
	}

}
