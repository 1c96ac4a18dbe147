/*
 * Parses a subarea API response into SxtbSubareaModel, taking the url and channel from the
 * "result" object after StringParser has ruled out a top-level error key. JSON, cast and index
 * failures are rethrown as ParseException.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.SxtbSubareaModel;
import com.cydavia.sdk.core.ws.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extract the subarea url from subarea API
 */
public class SubareaParser extends StringParser {
	
    @Override
	protected Object parseResult(String response) throws ParseException {


        return checkError(response);


	}

    protected SxtbSubareaModel checkError(String result)
            throws ParseException {
        SdkUtil.log("SxtbsubareaParser", result);
        SxtbSubareaModel info = new SxtbSubareaModel();
        try {
            JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

            JSONObject infoJson1 = (JSONObject) json.getJSONObject("result");
            if (infoJson1 != null) {
                // A missing url becomes "".
                info.setSubareaurl(infoJson1.optString("url", ""));
                // If channel is a JSON object, it is dropped as null; otherwise its value as text
                // is used, or null when the key is absent.
                String channel=infoJson1.optJSONObject("channel")!=null?null:infoJson1.optString("channel",null);
                info.setChannel(channel);
            }

            return info;
        } catch (JSONException e) {
            throw new ParseException(e.getLocalizedMessage(), result);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ParseException(e.getLocalizedMessage());
        } catch (ClassCastException e) {
            throw new ParseException(e.getLocalizedMessage());
        }

    }


}
