/*
 * Builds a catalog call that returns a List of VocationInfo, decoded by VocationParser. It goes
 * through BaseCatalogRequest with the method string, the numeric id and protocol version 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.VocationInfo;

import java.util.HashMap;
import java.util.List;

import unnamed.VocationParser;
import unnamed.Parser;

public class VocationInfoListRequest extends BaseCatalogRequest<List<VocationInfo>>{

	public VocationInfoListRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters, EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}
	
	@Override
    protected Parser<List<VocationInfo>> createParser(){
		// Builds a new parser on every call.
		return new VocationParser();
	}

}
