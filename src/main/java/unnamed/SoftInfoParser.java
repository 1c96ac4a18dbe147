/*
 * Parses an update and configuration response from the "result" object into a SoftInfo. As a side
 * effect it stores two server flags in local preferences. checkError returns null on a literal
 * false result. Otherwise parseSoftInfoDetail copies the fields with empty-string fallbacks.
 * Because preferences are written during parsing, each successful parse overwrites the stored
 * flags.
 */
package unnamed;

import com.cydavia.ease.appcatalog.AppCatalog;
import com.cydavia.sdk.appcatalog.model.SoftInfo;
import com.cydavia.sdk.core.ws.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SoftInfoParser extends StringParser {

	/**
	 * <p>
	 * 描述：子类需实现的业务逻辑解析器
	 * </p>
	 * 
	 * @param resultStr
	 *            服务端返回的result字符串
	 * @return result解析后的一个对象
	 */

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}
	
	protected SoftInfo checkError(String json1) throws ParseException {

		SdkUtil.log("SoftInfoParser", json1);
		
		try {
			JSONTokener jsonParser = new JSONTokener(json1);
			JSONObject mainObject = (JSONObject) jsonParser.nextValue();
			// For {"result":false} the method returns null without touching preferences; an object
			// value passes this gate with the default true.
			if(mainObject.optBoolean("result", true)){
				JSONObject result = mainObject.getJSONObject("result");
				SoftInfo soft = parseSoftInfoDetail(result);
				return soft;
			}else{
				return null;
			}
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), json1);
		} catch (ArrayIndexOutOfBoundsException e1) {
			throw new ParseException(e1.getLocalizedMessage());
		} catch (ClassCastException e2) {
			throw new ParseException(e2.getLocalizedMessage());
		}
	
	}
	private SoftInfo parseSoftInfoDetail(JSONObject rs) throws JSONException {
		SoftInfo soft = new SoftInfo();
		// String fields fall back to "" when missing.
		soft.setVersion(rs.optString("version",""));
		soft.setUpdate(rs.optString("update",""));// 是否更新
		soft.setSofturl(rs.optString("url",""));// 网址
		soft.setSoftmessage(rs.optString("message",""));//信息
		soft.setServertime(rs.optString("servertime",""));
		soft.setTimeinterval(rs.optString("timeinterval",""));
		// The delay arrives as text and is converted here. A missing key uses "0", giving a delay
		// of 0, while "1500" gives 1500.
		soft.setLoginDelay(Integer.parseInt(rs.optString("loginDelay","0")));//延迟登录
		// 保存服务端下发的开关到本地配置
		LocalData.savePreference(AppCatalog.appContext,"gmFlag",rs.optString("gmFlag"));
		// optString without a fallback yields an empty string when the flag is absent, and that
		// empty value replaces any previously stored one.
		LocalData.savePreference(AppCatalog.appContext,"validateCert",rs.optString("validateCert"));//是否进行证书验证
		return soft;
	}
}
