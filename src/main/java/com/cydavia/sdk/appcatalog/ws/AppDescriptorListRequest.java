/*
 * Builds a catalog call whose result is a List of AppDescriptor, decoded by AppDescriptorParser,
 * and passes it through BaseCatalogAltRequest.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.AppDescriptor;

import java.util.HashMap;
import java.util.List;

import unnamed.AppDescriptorParser;
import unnamed.Parser;

public class AppDescriptorListRequest extends
		BaseCatalogAltRequest<List<AppDescriptor>> {

	public AppDescriptorListRequest(String xmlRpcUrl,
			CatalogMethod catalogMethod, HashMap<String, ? extends Object> params,
			EASWebserviceMethod easEasWebserviceMethod) {
		// Forwards the arguments unchanged. The base turns catalogMethod into its method string
		// and the webservice enum into its ordinal-plus-one id.
		super(xmlRpcUrl, catalogMethod, params, easEasWebserviceMethod);
		
	}

	@Override
	protected Parser<List<AppDescriptor>> createParser() {
		return new AppDescriptorParser();
	}

}
