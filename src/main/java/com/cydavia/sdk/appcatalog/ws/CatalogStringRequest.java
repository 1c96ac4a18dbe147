/*
 * Builds a catalog call whose result is a plain String, decoded by RequestValidateParser, and
 * passes it through BaseCatalogAltRequest.
 */
package com.cydavia.sdk.appcatalog.ws;

import java.util.HashMap;

import unnamed.Parser;
import unnamed.RequestValidateParser;

public class CatalogStringRequest extends BaseCatalogAltRequest<String> {

	public CatalogStringRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ? extends Object> parameters,
			EASWebserviceMethod eweWebser) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebser);
	}

	@Override
	protected Parser<String> createParser() {
		// Builds a new RequestValidateParser on each call.
		return new RequestValidateParser();
	}

}
