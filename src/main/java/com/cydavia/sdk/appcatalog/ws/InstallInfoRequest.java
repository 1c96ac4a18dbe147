/*
 * Builds a catalog call that yields one InstallInfo object, decoded by InstallInfoParser.
 * BaseCatalogRequest passes the method string, the ordinal-plus-one id and version 1.1 to the core
 * request.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.InstallInfo;

import java.util.HashMap;

import unnamed.InstallInfoParser;
import unnamed.Parser;

public class InstallInfoRequest extends BaseCatalogRequest<InstallInfo>{

	public InstallInfoRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters, EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}

	@Override
	protected Parser<InstallInfo> createParser() {
		return new InstallInfoParser();
	}

}
