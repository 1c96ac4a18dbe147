/*
 * Adds no state of its own: the constructor hands its four arguments to BaseCatalogRequest
 * unchanged, and createParser supplies a new VideoListParser, which fixes the result type to
 * List<VideoDetail>.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.VideoDetail;

import java.util.HashMap;
import java.util.List;

import unnamed.Parser;
import unnamed.VideoListParser;

public class VideoListRequest extends BaseCatalogRequest<List<VideoDetail>> {

	public VideoListRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters,
			EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}

	@Override
	protected Parser<List<VideoDetail>> createParser(){
		return new VideoListParser();
	}

}
