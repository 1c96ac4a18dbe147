/*
 * Builds a catalog call that yields one SxtbSubareaModel, decoded by SubareaParser.
 * BaseCatalogRequest passes on the method string, the ordinal-plus-one id and version 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.SxtbSubareaModel;

import java.util.HashMap;

import unnamed.SubareaParser;
import unnamed.Parser;

public class SxtbSubareaRequest extends BaseCatalogRequest<SxtbSubareaModel>{

	public SxtbSubareaRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters, EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebserviceMethod);
	}
	
	@Override
	protected Parser<SxtbSubareaModel> createParser(){
		// Builds a new parser on each call.
		return new SubareaParser();
	}

}
