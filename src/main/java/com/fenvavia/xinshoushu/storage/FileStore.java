/*
 * Wraps one table of the BJCADB database, through DatabaseAdapter, as a store of byte-blob
 * records. open selects the table name, optionally prefixed with an underscore, and opens the
 * adapter. Later calls read, insert, update or delete rows in that table until close.
 * listCacheNames opens its own adapter to read every table name, then closes it.
 */
package com.fenvavia.xinshoushu.storage;

import android.content.Context;
import android.database.Cursor;

public final class FileStore {

    private static final String PREFIX = "_";

	private DatabaseAdapter db;

	private String cacheName;
	private Context context;

	public static FileStore open(String name, Context context, boolean prefix) {
		FileStore fl = new FileStore();
		if (prefix)
			name = PREFIX + name;
		DatabaseAdapter db = new DatabaseAdapter(context, "BJCADB");
		fl.db = db;
		fl.cacheName = name;
		fl.setContext(context);
		fl.db.tableName = name;
		fl.db.open();
		return fl;
	}

	private boolean tableExists(String name) {
		return db.dropTable(name);
	}

	public static String[] listCacheNames(Context context) {
		FileStore fl = new FileStore();
		DatabaseAdapter db = new DatabaseAdapter(context, "BJCADB");
		fl.db = db;
		fl.db.open();
		Cursor c = fl.db.queryTableNames();
		// The array is sized from the cursor count and filled by walking from the first row until
		// after the last, so an empty result gives a zero-length array.
		String[] names = new String[c.getCount()];
		int index = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			names[index++]=c.getString(c.getColumnIndex("name"));
			c.moveToNext();
		}
		fl.db.close();
		c.close();
		return names;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private CursorHolder loadEntity() {

		Cursor c = db.queryAllRecords();
		CursorHolder ch = new CursorHolder();
		ch.setCursor(c);
		return ch;
	}

	private Context getContext() {
		return context;
	}

	public final long saveRecord(byte[] photo_buffer, int total_photo_length,
			int cur_file_count)
	{
		if(photo_buffer==null){
			return db.insertRecord((byte[])null);
		}
		// Only the first cur_file_count bytes are stored; for example, a 4096-byte buffer with a
		// count of 1000 stores 1000 bytes. A count above the buffer length makes arraycopy throw.
		byte[] photo = new byte[cur_file_count];
		System.arraycopy(photo_buffer, 0, photo, 0, cur_file_count);
		return db.insertRecord(photo);
	}

	public final boolean hasCache() {
		return db.dropTable(cacheName);
	}

	public final boolean updateRecord(int rid, byte[] photo_buffer,
			int total_photo_length, int cur_file_count){
		byte[] photo = new byte[cur_file_count];
		System.arraycopy(photo_buffer, 0, photo, 0, cur_file_count);
		// 始终更新第1条记录，不使用rid
		return db.updateRecord(1L, photo);
	}

	public final byte[] loadRecord(int rid)
	{
		// Returns null when no row has the id; otherwise it returns the record column's blob from
		// the first matching row.
		byte[] bt=null;
		Cursor c=db.queryRecordById(rid);
		if(c.moveToFirst()){
			bt=c.getBlob(c.getColumnIndex("record"));
		}
		c.close();
		return bt;
	}

	public final boolean deleteRecord(int rid)
	{
		return db.deleteRecord(rid);
	}

	public final byte[][] loadAllRecords(){
		// An empty table gives null rather than an empty array, and the cursor is closed on both
		// paths.
		Cursor c=db.queryAllRecords();
		if(c.moveToFirst()){
			int count=c.getCount();
			int nos=c.getColumnIndex("record");
			byte[][] bts = new byte[count][];
			for(int i=0;i<count;i++){
				bts[i]=c.getBlob(nos);
				c.moveToNext();
			}
			c.close();
			return bts;
		}else{
			c.close();
			return null;
		}
	}

	public final void close() {
		db.close();
	}
	
}
