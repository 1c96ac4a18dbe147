/*
 * Builds a catalog call that returns a List of PushMessageBean, decoded by PushMessageParser.
 * BaseCatalogRequest supplies the method string, the ordinal-plus-one id and protocol version 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.PushMessageBean;

import java.util.HashMap;
import java.util.List;

import unnamed.PushMessageParser;
import unnamed.Parser;

public class PushMessageListRequest extends BaseCatalogRequest<List<PushMessageBean>> {

	public PushMessageListRequest(String xmlRpcUrl,
			CatalogMethod catalogMethod, HashMap<String, ?> parameters,
			EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}
	
	@Override
	protected Parser<List<PushMessageBean>> createParser(){
		// Builds a new parser on every call.
		return new PushMessageParser();
	}

}
