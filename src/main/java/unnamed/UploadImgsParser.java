/*
 * Collects image names into a MycardUploadReslut from a "result" array of objects, each of which
 * holds its name under its own "result" key. Backslashes are stripped from every name before it is
 * added. An empty array leaves the image list untouched.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;
import com.cydavia.sdk.core.ws.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UploadImgsParser extends StringParser{

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}
	protected MycardUploadReslut checkError(String str) throws ParseException{
		MycardUploadReslut reslut=new MycardUploadReslut();
		try {
			JSONTokener jsonParser=new JSONTokener(str);
			JSONObject mainObject=(JSONObject) jsonParser.nextValue();
			// getJSONArray throws when "result" is missing or is not an array, and that becomes a
			// ParseException.
			JSONArray array = mainObject.getJSONArray("result");
			if(array!=null&&!"".equals(array)&&array.length()>0){
				for(int i=0;i<array.length();i++){
					JSONObject obj=array.getJSONObject(i);
					String imgName=obj.getString("result");
					// Every backslash character is removed, so a decoded name such as dir\x.png
					// becomes dirx.png.
					imgName = imgName.replace("\\", "");
					reslut.getImgs().add(imgName);
				}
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
