/*
 * Builds a catalog call that produces a MycardUploadReslut through UploadResultParser. The sibling
 * upload requests share this result type but use different parsers, so the class you choose
 * decides which parser reads the response.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;

import java.util.HashMap;

import unnamed.UploadResultParser;
import unnamed.Parser;

public class MycardUploadRequest extends BaseCatalogRequest<MycardUploadReslut> {

	public MycardUploadRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ?> parameters, EASWebserviceMethod easWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, parameters, easWebserviceMethod);
	}

	@Override
	protected Parser<MycardUploadReslut> createParser() {
		return new UploadResultParser();
	}

}
