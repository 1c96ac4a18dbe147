/*
 * Builds a catalog call that returns a List of CarouselInfo, decoded by CarouselParser, through
 * BaseCatalogRequest with protocol version 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.CarouselInfo;

import java.util.HashMap;
import java.util.List;

import unnamed.CarouselParser;
import unnamed.Parser;

public class CarouselInfoRequest extends BaseCatalogRequest<List<CarouselInfo>> {

	public CarouselInfoRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters,
			EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}

	@Override
	protected Parser<List<CarouselInfo>> createParser(){
		// Builds a new CarouselParser on each call, so no parser instance is reused here.
		return new CarouselParser();
	}

}
