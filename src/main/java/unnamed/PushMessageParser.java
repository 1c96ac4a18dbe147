/*
 * Reads push messages from result.data into a list of PushMessageBean, filling the bean's public
 * fields directly. checkError requires "result", when present, to be an object and walks its
 * "data" array. parsePushMessage copies each known key only if it exists, reading "psk" and
 * "newtype" as integers and the rest as strings. An absent "result" gives an empty list.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.PushMessageBean;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PushMessageParser extends StringParser{

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}

	protected List<PushMessageBean> checkError(String json1) throws ParseException{
		SdkUtil.log("PushMessageParser", json1);
		List<PushMessageBean> PushMessageBeanList=new ArrayList<PushMessageBean>();
		try {
			JSONTokener jsonParser=new JSONTokener(json1);
			JSONObject mainObject=(JSONObject) jsonParser.nextValue();
			// Without a "result" key the method returns an empty list instead of failing; with
			// one, the value must be an object or getJSONObject throws.
			if(mainObject.has("result")){
				JSONObject result=mainObject.getJSONObject("result");
				JSONArray data=result.optJSONArray("data");
				for(int i=0;i<data.length();i++){
					// Each element must be an object; otherwise getJSONObject throws and the whole
					// list is lost to a ParseException.
					PushMessageBeanList.add(parsePushMessage(data.getJSONObject(i)));
				}
			}
			return PushMessageBeanList;
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), json1);
		}catch(ArrayIndexOutOfBoundsException e1){
			throw new ParseException(e1.getLocalizedMessage());
		}catch(ClassCastException e2){
			throw new ParseException(e2.getLocalizedMessage());
		}
	}

	private PushMessageBean parsePushMessage(JSONObject jsonObject) throws JSONException {
		PushMessageBean obj=new PushMessageBean();
		if(jsonObject.has("psk")){
			// getInt accepts a number or a numeric string, so 12 and "12" both give 12, while a
			// non-numeric value throws JSONException.
			obj.psk=(jsonObject.getInt("psk"));
		}
		if(jsonObject.has("title")){
			obj.title=(jsonObject.getString("title"));
		}
		if(jsonObject.has("context")){
			obj.context=(jsonObject.getString("context"));
		}
		if(jsonObject.has("pushtime")){
			obj.pushtime=(jsonObject.getString("pushtime"));
		}
		if(jsonObject.has("corpid")){
			obj.corpid=(jsonObject.getString("corpid"));
		}
		if(jsonObject.has("status")){
			obj.status=(jsonObject.getString("status"));
		}
		if(jsonObject.has("pushtype")){
			obj.pushtype=(jsonObject.getString("pushtype"));
		}
		if(jsonObject.has("pushuser")){
			obj.pushuser=(jsonObject.getString("pushuser"));
		}
		if(jsonObject.has("newtype")){
			// The same integer rule applies to "newtype".
			obj.newtype=(jsonObject.getInt("newtype"));
		}
		if(jsonObject.has("pushurl")){
			obj.pushurl=(jsonObject.getString("pushurl"));
		}
		if(jsonObject.has("title_blg")){
			obj.title_blg=(jsonObject.getString("title_blg"));
		}
		if(jsonObject.has("orgcode")){
			obj.orgcode=(jsonObject.getString("orgcode"));
		}
		return obj;
	}
}
