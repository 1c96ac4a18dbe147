package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.core.ws.JsonRpcRequest;

import java.util.HashMap;

import unnamed.Parser;

// Passes the catalog method name and its webservice id to the core request, protocol version 1.1.
abstract class BaseCatalogAltRequest<T> extends
		JsonRpcRequest<T> {

	public BaseCatalogAltRequest(String xmlRpcUrl, CatalogMethod catalogMethod,
			HashMap<String, ? extends Object> params,
			EASWebserviceMethod eweWebser) {
		// A null catalogMethod or webservice method throws NullPointerException here; the id sent
		// is the ordinal plus one.
		super(xmlRpcUrl, catalogMethod.toString(), params, eweWebser.toInt(),1.1f);
	}

	@Override
	protected abstract Parser<T> createParser();

}
