/*
 * Turns a service response whose "result" member is an array of objects into a list of HandleObj,
 * one per element in array order. parseResult hands the raw text to checkError, which tokenizes
 * it, reads the top-level object and passes each element to parseHandle. JSON syntax errors become
 * a ParseException that carries the raw text. A top level that is not an object raises a
 * ClassCastException, which is rethrown as a ParseException with only its message.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.HandleObj;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HandleListParser extends StringParser {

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

	protected List<HandleObj> checkError(String json1) throws ParseException{
		SdkUtil.log("HandleListParser", json1);
		List<HandleObj> list=new ArrayList<HandleObj>();
		try {
			JSONTokener jsonParser=new JSONTokener(json1);
			JSONObject mainObject=(JSONObject) jsonParser.nextValue();
			JSONArray result=mainObject.optJSONArray("result");
			for(int i=0;i<result.length();i++){
				JSONObject obj=result.optJSONObject(i);
				// Elements map one-to-one, so the list size equals the array length; for example,
				// three elements give three HandleObj.
				HandleObj myhobj = parseHandle(obj);
				list.add(myhobj);
			}
			return list;
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), json1);
		}catch(ArrayIndexOutOfBoundsException e1){
			throw new ParseException(e1.getLocalizedMessage());
		}catch(ClassCastException e2){
			throw new ParseException(e2.getLocalizedMessage());
		}
	}



	/**
	 * <p>描述：解析HandleObj对象</p>
	 * @param jo
	 * @return
	 */
	
	private HandleObj parseHandle(JSONObject jo) throws JSONException {
		
		// Every field is read with optString and an empty-string fallback, so a missing key never
		// throws and yields "" rather than null. The JSON key "coment" is read exactly as spelled.
		HandleObj mh=new HandleObj();		
		mh.setPsk(jo.optString("psk",""));
		mh.setBankname(jo.optString("bankname", ""));
		mh.setAccounttype(jo.optString("accounttype",""));
		mh.setCardinfo(jo.optString("cardinfo",""));
		mh.setBookinfo(jo.optString("bookinfo",""));
		mh.setArea(jo.optString("area",""));
		mh.setHandletime(jo.optString("handletime",""));
		mh.setOnetimelimit(jo.optString("onetimelimit",""));
		mh.setDaylimit(jo.optString("daylimit",""));
		mh.setComent(jo.optString("coment",""));
		mh.setUpdate(jo.optString("update",""));
		
		return mh;
	}
}
