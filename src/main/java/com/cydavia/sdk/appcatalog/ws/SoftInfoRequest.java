/*
 * Builds a catalog call that yields one SoftInfo, decoded by SoftInfoParser. It goes through
 * BaseCatalogRequest with the method string, the ordinal-plus-one id and version 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.SoftInfo;

import java.util.HashMap;

import unnamed.SoftInfoParser;
import unnamed.Parser;

public class SoftInfoRequest extends BaseCatalogRequest<SoftInfo> {

	public SoftInfoRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters,
			EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}

	@Override
	protected Parser<SoftInfo> createParser() {
		// Builds a new parser on each call.
		return new SoftInfoParser();
	}

}
