/*
 * Builds a catalog call that returns a List of OperationModel, decoded by OperationParser. It goes
 * through BaseCatalogRequest with the method string, the numeric id and protocol version 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.OperationModel;

import java.util.HashMap;
import java.util.List;

import unnamed.OperationParser;
import unnamed.Parser;

public class OperationListRequest extends BaseCatalogRequest<List<OperationModel>> {

	public OperationListRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters, EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}
	
	@Override
	protected Parser<List<OperationModel>> createParser(){
		// Builds a new parser on each call.
		return new OperationParser();
	}

}
