/*
 * Reads the top-level "result" value as a string and stores it as the status of a new
 * MycardUploadReslut. A missing "result", malformed JSON or a non-object top level ends in a
 * ParseException instead of an empty result.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;
import com.cydavia.sdk.core.ws.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UploadResultParser extends StringParser{

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}
	protected MycardUploadReslut checkError(String str) throws ParseException{
		MycardUploadReslut reslut=new MycardUploadReslut();
		try {
			JSONTokener jsonParser=new JSONTokener(str);
			JSONObject mainObject=(JSONObject) jsonParser.nextValue();
			// Unlike the optString used by UploadStatusParser, getString requires the key, so an
			// absent status makes the parse fail.
			String status = mainObject.getString("result");
			reslut.setStatus(status);
			return reslut;
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(),str);
		}catch(ArrayIndexOutOfBoundsException e1){
			throw new ParseException(e1.getLocalizedMessage());
		}catch(ClassCastException e2){
			throw new ParseException(e2.getLocalizedMessage());
		}
	}

}
