/*
 * Builds a catalog call whose MycardUploadReslut result is decoded by UploadStatusParser.
 * MycardUploadRequest and MycardUploadSimpleRequest produce the same type through
 * UploadResultParser and UploadImgsParser instead.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.MycardUploadReslut;

import java.util.HashMap;

import unnamed.UploadStatusParser;
import unnamed.Parser;

public class MycardUploadDescriptorRequest extends BaseCatalogAltRequest<MycardUploadReslut> {



	public MycardUploadDescriptorRequest(String xmlRpcUrl,
			CatalogMethod catalogMethod,
			HashMap<String, ? extends Object> params,
			EASWebserviceMethod eWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, params, eWebserviceMethod);
	}

	@Override
	protected Parser<MycardUploadReslut> createParser() {
		// Builds a new parser on each call.
		return new UploadStatusParser();
	}

}
