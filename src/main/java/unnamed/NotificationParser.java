/*
 * Converts a response into a list of NotificationDescriptor, one per object in the "result" array.
 * The optBoolean gate lets a literal false result mean there are no notifications and return an
 * empty list. An array value falls back to the default true and is walked. Each element goes
 * through parseNotification, which copies only the keys present.
 */
package unnamed;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.NotificationDescriptor;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationParser extends StringParser {

	@Override
	protected Object parseResult(String resultStr) throws ParseException {
		return checkError(resultStr);
	}

	protected List<NotificationDescriptor> checkError(String json) throws ParseException {
		LoggerUtil.Logd("abc--NotificationDescriptor:" + json);
		List<NotificationDescriptor> notificationList = new ArrayList<NotificationDescriptor>();
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject mainObject = (JSONObject) jsonParser.nextValue();
			// For {"result":false} this is false and the empty list is returned. For
			// {"result":[...]} optBoolean cannot read a boolean and returns the default true. A
			// missing "result" also yields true, after which getJSONArray throws and the call ends
			// in a ParseException.
			if(mainObject.optBoolean("result", true)){
				JSONArray result = mainObject.getJSONArray("result");
				for(int i=0;i<result.length();i++){
					JSONObject obj = result.getJSONObject(i);
					NotificationDescriptor id = parseNotification(obj);
					notificationList.add(id);
				}
			}

			return notificationList;
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), json);
		} catch (ArrayIndexOutOfBoundsException e1) {
			throw new ParseException(e1.getLocalizedMessage());
		} catch (ClassCastException e2) {
			throw new ParseException(e2.getLocalizedMessage());
		}
	}

	private NotificationDescriptor parseNotification(JSONObject obj) throws JSONException {
		NotificationDescriptor bean = new NotificationDescriptor();
		// Each field is copied only when its key exists, so absent keys leave the descriptor's
		// defaults. The JSON names differ from the setters: "context" feeds content and "picurl"
		// feeds imgurl.
		if(obj.has("title")){
			bean.setTitle(obj.getString("title"));
		}
		// The log call uses optString, so a missing title logs "" instead of throwing.
		LoggerUtil.Logd("NotificationInfoParser",obj.optString("title"));
		if(obj.has("context")){
			bean.setContent(obj.getString("context"));
		}
		if(obj.has("author")){
			bean.setAuthor(obj.getString("author"));
		}
		if(obj.has("createtime")){
			bean.setCreatetime(obj.getString("createtime"));
		}
		if(obj.has("picurl")){
			bean.setImgurl(obj.getString("picurl"));
		}
		if(obj.has("bgcolor")){
			bean.setBgcolor(obj.getString("bgcolor"));
		}
		if(obj.has("linkurl")){
			bean.setLinkurl(obj.getString("linkurl"));
		}
		if(obj.has("linktext")){
			bean.setLinktext(obj.getString("linktext"));
		}
		if(obj.has("htmlUrl")){
			bean.setHtmlUrl(obj.getString("htmlUrl"));
		}
		return bean;
	}
}
