/*
 * Builds a catalog call that returns a List of NotificationDescriptor, decoded by
 * NotificationParser. BaseCatalogRequest forwards the method string, the ordinal-plus-one
 * webservice id and version 1.1 to the core request.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.NotificationDescriptor;

import java.util.HashMap;
import java.util.List;

import unnamed.NotificationParser;
import unnamed.Parser;

public class NotificationListRequest extends BaseCatalogRequest<List<NotificationDescriptor>> {

	public NotificationListRequest(String xmlRpcUrl,
			CatalogMethod catalogMethod, HashMap<String, ?> parameters,
			EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}
	
	@Override
	protected Parser<List<NotificationDescriptor>> createParser(){
		// Builds a new parser on each call.
		return new NotificationParser();
	}

}
