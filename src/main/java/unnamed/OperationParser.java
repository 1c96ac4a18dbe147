/*
 * Turns a response whose "result" is an array of objects into a list of OperationModel, one per
 * element. A literal false result returns an empty list, and an array is walked element by
 * element. Malformed JSON, a non-object element or a missing array ends in a ParseException.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.OperationModel;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OperationParser extends StringParser{

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}

	protected List<OperationModel> checkError(String json1) throws ParseException{
		SdkUtil.log("OperationParser", json1);
		List<OperationModel> OperationList=new ArrayList<OperationModel>();
		try {
			JSONTokener jsonParser=new JSONTokener(json1);
			JSONObject mainObject=(JSONObject) jsonParser.nextValue();
			// A missing "result" passes this gate with the default true and then fails in
			// getJSONArray.
			if(mainObject.optBoolean("result",true)){
				JSONArray result=mainObject.getJSONArray("result");
				for(int i=0;i<result.length();i++){
					JSONObject obj=result.getJSONObject(i);
					OperationModel id=parseOperation(obj);
					OperationList.add(id);
				}
			}
			return OperationList;
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), json1);
		}catch(ArrayIndexOutOfBoundsException e1){
			throw new ParseException(e1.getLocalizedMessage());
		}catch(ClassCastException e2){
			throw new ParseException(e2.getLocalizedMessage());
		}
	}
	private OperationModel parseOperation(JSONObject child) throws JSONException {
		OperationModel op=new OperationModel();
		// JSON keys are renamed on the way in: "corpname" becomes organization, "name" becomes
		// contacts and "contact" becomes contacts_phone. Absent keys leave the field unset.
		if(child.has("corpname")){
			op.setOrganization(child.getString("corpname"));
		}
		if(child.has("name")){
			op.setContacts(child.getString("name"));
		}
		if(child.has("contact")){
			op.setContacts_phone(child.getString("contact"));
		}

		return op;
	}

}
