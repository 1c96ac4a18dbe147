/*
 * Keeps one id in the private shared-preferences file "client_data" and caches it in a field.
 * create reads it once, saveMposId updates both the field and the file, and deleteMposId removes
 * it from the file only, so the cached field keeps its old value.
 */
package com.talsaria.xgx.mpos;

import android.content.Context;

public class ClientData {

	public static final String DATA = "client_data";
	private final String MPOS_ID = "mposid"; // 实时代扣ID
	private String mposid = "";

	private Context context;

	public ClientData() {

	}

	public static ClientData create(Context context) {
		ClientData data = new ClientData();
		data.context = context;
		data.readData();
		return data;
	}

	private void readData() {
		// getString returns null when the key is absent, so the field starts as null rather than
		// the empty string it was initialised with.
		mposid = context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
				.getString(MPOS_ID, null);
	}
	
	/**
	 * 删除手机标识
	 */
	public void deleteMposId(){
		context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
		.edit().remove(MPOS_ID).commit();
	}

	public String getMposid() {
		return mposid;
	}

	public void saveMposId(String mposid) {
		this.mposid = mposid;
		context.getSharedPreferences(DATA, Context.MODE_PRIVATE)
		.edit().putString(MPOS_ID, mposid).commit();
	}
}
