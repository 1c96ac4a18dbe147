/*
 * Reads the server's reply to an app-click report and returns a ClickOnApp holding the "status"
 * string from the nested "result" object. Any JSON, cast or index failure is rethrown as
 * ParseException.
 */
package unnamed;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.ClickOnApp;
import com.cydavia.sdk.core.ws.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ClickOnAppParser extends StringParser {

	@Override
	protected Object parseResult(String parseMe) throws ParseException {
		return checkError(parseMe);
	}

	protected ClickOnApp checkError(String parseMe) throws ParseException {

		SdkUtil.log("ClickOnAppParser", parseMe);
		ClickOnApp res = new ClickOnApp();
		try {
			JSONTokener tokener = new JSONTokener(parseMe);
			// getJSONObject throws when "result" is missing or not an object, so that case fails
			// as ParseException before the log line runs.
			JSONObject result = ((JSONObject) tokener.nextValue()).getJSONObject("result");
			LoggerUtil.Logd("ClickOnAppParser", "" + result.opt("url"));
			if (result != null) {
				// A result without "status" throws JSONException here, which becomes a
				// ParseException.
				res.setResult(result.getString("status"));
			}
		} catch (JSONException e) {

			throw new ParseException(e.getLocalizedMessage(), parseMe);
		} catch (ArrayIndexOutOfBoundsException e) {

			throw new ParseException(e.getLocalizedMessage());
		} catch (ClassCastException e) {

			throw new ParseException(e.getLocalizedMessage());
		}
		return res;
	}
}
