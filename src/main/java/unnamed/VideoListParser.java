/*
 * Parses a JSON reply into a list of VideoDetail. The name, URL and file size come from each
 * element of the top-level "result" array.
 */
package unnamed;

import com.cydavia.sdk.appcatalog.model.VideoDetail;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VideoListParser extends StringParser{

	@Override
	protected Object parseResult(String parseMe) throws ParseException {
		List<VideoDetail> res = new ArrayList<VideoDetail>();
		try {
			// A reply whose top level is not an object fails the cast. That becomes a
			// ParseException, which in this case does not carry the text.
			JSONObject jsonRoot = (JSONObject) new JSONTokener(parseMe).nextValue();
			// A missing array yields an empty list rather than an error, and missing fields become
			// empty strings.
			JSONArray videos = jsonRoot.optJSONArray("result");
			if (videos != null) {
				for (int i = 0; i < videos.length(); i++) {
					JSONObject json = videos.getJSONObject(i);
					VideoDetail video = new VideoDetail();
					video.setVideoName(json.optString("videoName"));
					video.setVideoUrl(json.optString("videoUrl"));
					video.setFileSize(json.optString("fileSize"));
					res.add(video);
				}
			}
		} catch (JSONException e) {
			throw new ParseException(e.getLocalizedMessage(), parseMe);
		} catch (ClassCastException e) {
			throw new ParseException(e.getLocalizedMessage());
		}
		return res;
	}
}
