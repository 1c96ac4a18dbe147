/*
 * Builds a catalog call that yields a MyCardInfoDescriptor, decoded by MyCardInfoParser.
 * BaseCatalogAltRequest forwards the method string, the ordinal-plus-one id and protocol version
 * 1.1.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.appcatalog.model.MyCardInfoDescriptor;

import java.util.HashMap;

import unnamed.MyCardInfoParser;
import unnamed.Parser;

public class MyCardInfoRequest extends BaseCatalogAltRequest<MyCardInfoDescriptor> {

	public MyCardInfoRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ? extends Object> params,
			EASWebserviceMethod eweWebserviceMethod) {
		super(xmlRpcUrl, catalogMethod, params, eweWebserviceMethod);
	}

	@Override
	protected Parser<MyCardInfoDescriptor> createParser() {
		// Builds a new parser on each call.
		return new MyCardInfoParser();
	}

}
