/*
 * Builds a catalog call that produces a MycardUploadReslut, decoded by UploadImgsParser. It goes
 * through BaseCatalogRequest with the method string, the ordinal-plus-one id and version 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;

import java.util.HashMap;

import unnamed.UploadImgsParser;
import unnamed.Parser;

public class MycardUploadSimpleRequest extends BaseCatalogRequest<MycardUploadReslut>{
	
	public MycardUploadSimpleRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters, EASWebserviceMethod eweWebServiceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, eweWebServiceMethod);
	}

	@Override
	protected Parser<MycardUploadReslut> createParser() {
		// Builds a new parser on each call.
		return new UploadImgsParser();
	}

}
