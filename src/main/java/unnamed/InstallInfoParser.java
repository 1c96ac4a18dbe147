/*
 * Reads the "result" member of a response, which must be a JSON object, and stores it back as JSON
 * text in an InstallInfo. parseResult hands the raw string to checkError. A missing or non-object
 * "result", or malformed JSON, is turned into a ParseException.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.InstallInfo;
import com.cydavia.sdk.core.ws.ParseException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@NBSInstrumented
public class InstallInfoParser extends StringParser{

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}
	
	protected InstallInfo checkError(String str) throws ParseException{
		SdkUtil.log("SxtbsubareaParser", str);
		InstallInfo reslut=new InstallInfo();
		try {
			JSONTokener jsonParser=new JSONTokener(str);
			JSONObject mainObject=(JSONObject) jsonParser.nextValue();
			// getJSONObject throws JSONException when the key is absent or is not an object, so
			// that case ends in the catch below rather than returning an empty InstallInfo.
			JSONObject obj=mainObject.getJSONObject("result");
			if(obj!=null){
				// The object is serialized again through the instrumentation helper's toString, so
				// the caller receives the nested object as a string, not as parsed fields.
				reslut.setResult(!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj));
				
			}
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
