/*
 * Reads result.servertime from a response as a string. A literal false "result" returns null, and
 * a missing "servertime" inside the object returns "". A missing or non-object "result" ends in a
 * ParseException.
 */
package unnamed;

import com.cydavia.sdk.core.ws.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerTimeParser extends StringParser {

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}
	protected String checkError(String json1) throws ParseException {
		try {
			JSONTokener jsonParser = new JSONTokener(json1);
			JSONObject mainObject = (JSONObject) jsonParser.nextValue();
			// An object value cannot be read as a boolean, so optBoolean returns the default true
			// and the object branch runs.
			if(mainObject.optBoolean("result", true)){
				JSONObject result = mainObject.getJSONObject("result");
				String serverTime = result.optString("servertime", "");
				return serverTime;
			}else{
				// Callers must tell null, meaning the server sent false, apart from "", meaning
				// the object had no time field.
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
}
