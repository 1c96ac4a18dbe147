package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.VideoDetail;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Parser;
import unnamed.StringParser;

// Video list (easesdk.videolist): {"result":[{videoName, videoUrl, fileSize, videoPicUrl}]}
public class VideoListRequest extends BaseCatalogRequest<List<VideoDetail>> {

	public VideoListRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters, EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}

	@Override
	protected Parser<List<VideoDetail>> createParser() {
		return new StringParser<List<VideoDetail>>() {
			@Override
			protected List<VideoDetail> parseResult(String result) throws ParseException {
				List<VideoDetail> videos = new ArrayList<VideoDetail>();
				try {
					JSONArray array = new JSONObject(result).optJSONArray("result");
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						VideoDetail video = new VideoDetail();
						video.setVideoName(item.optString("videoName"));
						video.setVideoUrl(item.optString("videoUrl"));
						video.setFileSize(item.optString("fileSize"));
						video.setVideoPicUrl(item.optString("videoPicUrl"));
						videos.add(video);
					}
				} catch (JSONException e) {
					throw new ParseException(e.getLocalizedMessage(), result);
				}
				return videos;
			}
		};
	}
}
