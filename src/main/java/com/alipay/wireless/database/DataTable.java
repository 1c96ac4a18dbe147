/*
 * Holds one table's column layout and an in-memory list of rows, and moves them to and from an
 * attached DataSet. Subclasses describe the table. The select methods fill rows through an inner
 * cursor reader that clears the list first. writeDatabase walks the rows and turns each row's
 * state byte into an update (1), insert (2) or delete (3), setting it to 0 on success. attach must
 * hand in a DataSet before rows can be read or written.
 */
package com.alipay.wireless.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class DataTable {
	/**
	 * Called from a field initializer while DataTable is being constructed, before any subclass
	 * field is set, so it must not depend on subclass instance state; getKeyFields is called the
	 * same way.
	 */
	public abstract String getTableName();

	protected abstract String getKeyFields();

	/**
	 * Called from the constructor with the empty list; the order added here is the column order of
	 * selects and of the create statement.
	 */
	protected abstract void onCreateColumns(ArrayList<DataColumn> cols);

	protected abstract Class<? extends DataSet> getDatabase();

	private boolean identity = false;


	protected boolean isIdentity() {
		return false;
	}

	protected int getVer() {
		return 1;
	}

	private String tableName = getTableName();


	private ArrayList<DataColumn> cols;

	private ArrayList<DataRow> rows;

	protected DataTable() {
		identity = isIdentity();
		cols = new ArrayList<DataColumn>();

		onCreateColumns(cols);

		rows = new ArrayList<DataRow>();

		if (StringUtil.isEmpty(tableName)) {
			AppErrorException.printException(DataTable.class, "Table struct is fail", null);
		}

	}

	/**
	 * The row starts in state 2 (insert) but is not put in rows; addRow is needed before
	 * writeDatabase will see it.
	 */
	public final DataRow newRow() {
		DataRow dr = new DataRow(cols, this);
		dr.setState((byte) 2);
		return dr;
	}

	public final void removeAt(int index) {
		if (index >= 0 && index < rows.size()) {
			rows.remove(index);
		} else {
			AppErrorException.printException(DataTable.class, "error at removeAt(index): index over", null);
		}
	}

	public final void addRow(DataRow dr) {
		rows.add(dr);
	}

	public final int getRowsCount() {
		return rows.size();
	}

	/**
	 * Returns the live list, not a copy, so changes through it alter what writeDatabase writes.
	 */
	public final List<DataRow> getRows() {
		return rows;
	}

	public final int getColumnsSize() {
		return cols.size();
	}

	public final ArrayList<DataColumn> getColumns() {
		return cols;
	}

	public void updateAsynchronous() {
		DbManager.update(this);
	}

	public void update() {
		if (db == null) {
			AppErrorException.printException(this.getClass(), "no attach database!", null);

		} else {
			try {
				DataSetCache.instance().updateDataTable(this);
			} catch (AppErrorException e) {

			}
		}
	}

	public void select(String sql) {
		select(sql, null);
	}

	public void select(String sql, String[] selectionArgs) {
		if (db == null) {
			AppErrorException.printException(this.getClass(), "no attach database!", null);
		} else {
			// The reader clears rows and rebuilds them from the cursor, so in-memory rows and
			// their pending changes are dropped once the query runs.
			DataRowReader reader = new DataRowReader();
			db.query(reader, sql, selectionArgs);
		}
	}


	public void select(boolean distinct, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) throws AppErrorException {
		// Throws where the raw-SQL select only reports; rows are cleared only after both checks
		// pass.
		int colNumber = cols.size();
		if (colNumber == 0) {
			throw new AppErrorException(this.getClass(), "table " + tableName + " has none column");
		}
		if (db == null) {
			throw new AppErrorException(this.getClass(), "database is not exist");
		}
		rows.clear();
		String[] columns = new String[colNumber];
		for (int i = 0; i < colNumber; i++) {
			columns[i] = cols.get(i).getColName();
		}

		DataRowReader reader = new DataRowReader();
		db.query(reader, distinct, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	private DataSet db;

	private String keyFields = getKeyFields();

	void attach(DataSet db) {
		this.db = db;
	}

	/**
	 * Rows whose write fails keep their state and are retried on a later call; rows in state 0 are
	 * skipped, and deleted rows stay in the list.
	 */
	void writeDatabase() {
		int keyid = -1;
		byte state = 0;
		final int size = rows.size();

		if (size == 0) {
			return;
		}
		// a single, non-identity key gets its ids assigned here
		if (!identity) {
			if (keyFields.indexOf(',') < 0) {
				// If getKeyMaxID returns 7, the first new row gets 8 and the next 9; composite or
				// identity keys leave keyid at -1.
				keyid = db.getKeyMaxID(tableName, keyFields) + 1;
			}
		}

		for (DataRow dr : rows) {
			state = dr.getState();
			switch (state) {
			case 1:
				if (updateInner(dr)) {
					dr.setState((byte) 0);
				}
				break;
			case 2:
				if (insertInner(keyid, dr)) {
					dr.setState((byte) 0);
				}
				// keyid advances after every insert attempt, successful or not; -1 stays -1.
				if (keyid == -1) {
					keyid = -1;
				} else {
					keyid++;
				}
				break;
			case 3:
				if (deleteInner(dr)) {
					dr.setState((byte) 0);
				}

				break;
			default:
			}
		}
	}

	/**
	 * With columns id and name and key id, this gives create table T ( <id declaration> primary
	 * key,<name declaration>), since the last comma is cut before the closing parenthesis; each
	 * column of a composite key gets its own primary key clause.
	 */
	String buildCreateSql() {
		StringBuilder sbs = new StringBuilder();
		sbs.append("create table ");
		sbs.append(tableName);
		sbs.append(" ( ");

		for (DataColumn dc : cols) {
			String field = dc.getColName();
			sbs.append(dc.buildDeclareSql());

			if (isKeyField(field)) {
				if (identity) {
					sbs.append(" identity(1,1)");
				}
				sbs.append(" primary key");
			}
			sbs.append(",");
		}
		String sql = sbs.substring(0, sbs.length() - 1);
		sql += ")";
		return sql;
	}

	private boolean isKeyField(String field) {
		for (String key : keyFields.split(",")) {
			if (key.trim().equals(field)) {
				return true;
			}
		}
		return false;
	}

	private class DataRowReader extends SqliteDbCursorReader {
		@Override
		void readCursor(Cursor cursor) {
			rows.clear();
			if (cursor.getCount() != 0) {
				String[] valueNames = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					DataRow temp = newRow();
					// newRow marks rows for insert, so rows read from the database are reset to 0
					// to keep writeDatabase from writing them back.
					temp.setState((byte) 0);
					for (String valuename : valueNames) {
						temp.setValueAt(valuename, cursor.getString(cursor.getColumnIndex(valuename)));
					}
					rows.add(temp);
				}
			}
		}
	}

	/**
	 * Builds a literal WHERE clause: each key value is quoted with single quotes doubled, so a
	 * value a'b becomes id='a''b', and a null value becomes the text 'null'; substring(5) removes
	 * the leading " and ".
	 */
	private boolean deleteInner(DataRow dr) {
		String[] keys = keyFields.split(",");
		StringBuilder keyb = new StringBuilder();
		for (String key : keys) {
			keyb.append(" and ");
			keyb.append(key);
			keyb.append("=");
			keyb.append("'").append(String.valueOf(dr.getValueAt(key)).replace("'", "''")).append("'");
		}
		try {
			db.delete(tableName, keyb.toString().substring(5));
			return true;
		} catch (Exception ex) {
			AppErrorException.printException(this.getClass(), ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * With keyid -1, a column named exactly as keyFields is left out so the database fills it;
	 * otherwise a missing key value is set on the row itself first. Null values are omitted and
	 * everything is sent as text.
	 */
	private boolean insertInner(int keyid, DataRow dr) {
		ContentValues smvs = new ContentValues();
		for (DataColumn co : cols) {
			String field = co.getColName();

			if (keyid == -1 && keyFields.equals(field)) {
				continue;
			}
			if (keyid != -1 && keyFields.equals(field) && dr.getValueAt(field) == null) {
				dr.setValueAt(field, String.valueOf(keyid));
			}
			Object value = dr.getValueAt(field);
			if (value != null) {
				smvs.put(field, value.toString());
			}
		}
		try {
			db.insert(tableName, smvs);
			return true;
		} catch (Exception ex) {
			AppErrorException.printException(this.getClass(), ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Sends only non-key columns whose cell state is not 0 and whose value is not null, with key
	 * values bound as ?; keyFields id,ver gives id=? and ver=?.
	 */
	private boolean updateInner(DataRow dr) {

		ContentValues smvs = new ContentValues();
		StringBuilder keyb = new StringBuilder();
		String[] keys = keyFields.split(",");
		String[] keyValues = new String[keys.length];
		for (int index = 0; index < keys.length; index++) {
			if (index == 0) {
				keyb.append(keys[index]);
			} else {
				keyb.append(" and ").append(keys[index]);
			}
			keyb.append("=?");
			keyValues[index] = String.valueOf(dr.getValueAt(keys[index]));
		}
		for (DataColumn co : cols) {
			String field = co.getColName();

			if (isKeyField(field)) {
				continue;
			}
			if (dr.cellStateAt(field) == 0) {
				continue;
			}
			Object value = dr.getValueAt(field);
			if (value != null) {
				String valueie = value.toString();
				switch (co.getColType()) {
				case COL_BLOB:
					smvs.put(field, valueie);
					break;
				case COL_INT:
					// A non-numeric value here throws NumberFormatException outside the try, so it
					// leaves writeDatabase.
					smvs.put(field, Integer.valueOf(valueie));
					break;
				case COL_STRING:
				case COL_TEXT:
					smvs.put(field, valueie);
					break;
				default:
				}
			}
		}

		// IllegalArgumentException returns false without a report, other exceptions are reported;
		// either way the row stays in state 1.
		try {
			db.update(tableName, smvs, keyb.toString(), keyValues);
			return true;
		} catch (IllegalArgumentException e) {

		} catch (Exception ex) {
			AppErrorException.printException(this.getClass(), ex.getMessage(), ex);
		}
		return false;

	}
}
