/*
 * Parses a carousel response into a list of CarouselInfo items, one per object in the "result"
 * array. Parse failures become ParseException, while a missing or non-array "result" yields an
 * empty list.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.CarouselInfo;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CarouselParser extends StringParser{

	@Override
	protected Object parseResult(String parseMe) throws ParseException {
		return checkError(parseMe);
	}

	/**
	 * 解析
	 * @param parseMe
	 * @return List<CarouselInfo>
	 * @throws ParseException
	 */
	protected List<CarouselInfo> checkError(String parseMe)
			throws ParseException {
		List<CarouselInfo> res = new ArrayList<CarouselInfo>();
		try {
			JSONTokener tokener = new JSONTokener(parseMe);
			// A non-object root fails this cast and is reported through the ClassCastException
			// handler.
			JSONObject jsonRoot = (JSONObject) tokener.nextValue();
			if (jsonRoot.has("result")) {
				// optJSONArray returns null when the value is not an array, and the null check
				// below turns that into an empty result.
				JSONArray carouselInfos = jsonRoot.optJSONArray("result");
				if(carouselInfos != null){
					for (int i = 0; i < carouselInfos.length(); i++) {
						res.add(parseCarousel(carouselInfos.getJSONObject(i)));
					}
				}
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

	/**
	 * 解析出CarouselInfo
	 * @param json
	 * @return CarouselInfo
	 */
	private CarouselInfo parseCarousel(JSONObject json) {
		CarouselInfo res = new CarouselInfo();
		if(json != null && !"".equals(json)){
			// optString without a fallback gives "" for a missing key; the turn URL is read from
			// the "video_url" key.
			res.setPicUrl(json.optString("pic_url"));
			res.setTurnUrl(json.optString("video_url"));
		}
		return res;
	}
	
}
