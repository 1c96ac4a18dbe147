/*
 * Builds a catalog call whose result is a String decoded by ServerTimeParser. CatalogStringRequest
 * also yields a String, but through RequestValidateParser.
 */
package com.cydavia.sdk.appcatalog.ws;

import java.util.HashMap;

import unnamed.ServerTimeParser;
import unnamed.Parser;

public class SimpleStringRequest extends BaseCatalogRequest<String>{

	public SimpleStringRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ? extends Object> parameters,
			EASWebserviceMethod eweWebServiceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebServiceMethod);
	}

	@Override
	protected Parser<String> createParser() {
		// Builds a new parser on every call.
		return new ServerTimeParser();
	}


}
