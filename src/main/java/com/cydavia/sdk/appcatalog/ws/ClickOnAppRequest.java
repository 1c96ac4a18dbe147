/*
 * Builds a catalog call that yields a single ClickOnApp, decoded by ClickOnAppParser.
 * BaseCatalogRequest passes the method string, the numeric webservice id and version 1.1 to the
 * core request.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.ClickOnApp;

import java.util.HashMap;

import unnamed.ClickOnAppParser;
import unnamed.Parser;

public class ClickOnAppRequest extends BaseCatalogRequest<ClickOnApp> {

	public ClickOnAppRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ? extends Object> parameters,
			EASWebserviceMethod eweWebser) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebser);
	}

	@Override
	protected Parser<ClickOnApp> createParser() {
		return new ClickOnAppParser();
	}

}
