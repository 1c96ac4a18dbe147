/*
 * Holds one database cursor set from outside and a counter starting at 1. Apart from setCursor
 * every member is private, so other classes can only replace the cursor.
 */
package com.fenvavia.xinshoushu.storage;

import android.database.Cursor;

/** 持有一个数据库游标 */
public final class CursorHolder {

    /** SQLiteCursor对象 */
    private Cursor cursor = null;

    /** 索引计数器 */
	@SuppressWarnings("unused")
	private int refCount = 1;

	/** 获取光标中的记录数 */
	@SuppressWarnings("unused")
	private int cursorCount() {

		// 如果光标对象存在
		if (cursor == null) {
			// A missing cursor counts as zero records.
			return 0;
		}
        return cursor.getCount();
	}

	/** 返回当前索引并递增计数器 */
	@SuppressWarnings("unused")
	private int nextIndex() {
		// Returns the value before incrementing: 1 on the first call, then 2.
		return refCount++;
	}

	/** 关闭光标 */
	@SuppressWarnings("unused")
	private void closeCursor() {
		// Needs a cursor to have been set first.
		cursor.close();
	}

	/** 获取光标 */
	@SuppressWarnings("unused")
	private Cursor getCursor() {
		return cursor;
	}

	/** 设置游标对象 */
	public final void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}
}
