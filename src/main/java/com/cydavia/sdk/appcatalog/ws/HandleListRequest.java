/*
 * Builds a catalog call that returns a List of HandleObj, decoded by HandleListParser.
 * BaseCatalogRequest supplies the method string, the numeric id and version 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.HandleObj;

import java.util.HashMap;
import java.util.List;

import unnamed.HandleListParser;
import unnamed.Parser;

public class HandleListRequest extends BaseCatalogRequest<List<HandleObj>> {

	public HandleListRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters, EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}
	
	@Override
	protected Parser<List<HandleObj>> createParser(){
		// Builds a new parser instance on each call.
		return new HandleListParser();
	}

}
