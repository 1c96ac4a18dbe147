/*
 * Base for callbacks that consume a query cursor, with one result slot.
 */
package com.alipay.wireless.database;

import android.database.Cursor;

abstract class SqliteDbCursorReader {

	private Object result;

	abstract void readCursor(Cursor cursor);

	final Object getResult() {
		return result;
	}

	final void setResult(Object result) {
		this.result = result;
	}

}
