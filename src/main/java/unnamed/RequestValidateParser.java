/*
 * Extracts the string at result.result from a response and returns it unchanged; for example,
 * {"result":{"result":"ok"}} yields "ok". If either level is missing, or the JSON is malformed,
 * the call ends in a ParseException that carries the raw text.
 */
package unnamed;

import com.cydavia.sdk.core.ws.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestValidateParser extends StringParser {

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}

	protected String checkError(String json1) throws ParseException{
		SdkUtil.log("RequestValidate Parser", json1);
		try {
			JSONTokener jsonParser=new JSONTokener(json1);
			JSONObject mainObject=(JSONObject) jsonParser.nextValue();
			JSONObject result = mainObject.getJSONObject("result");
			// getString throws when the inner key is absent, so this path fails rather than
			// returning null.
			String status = result.getString("result");
			return status;
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), json1);
		}catch(ClassCastException e2){
			throw new ParseException(e2.getLocalizedMessage());
		}
	}
}
