/*
 * Holds one table row as DataCells keyed by column name, with the column list used to resolve
 * indices and names. A cell is created on the first assignment to its column; a later assignment
 * of a different value flags that cell as edited. The row's own state byte records edit or delete
 * requests. write and read stream the row state, the cell count and then each cell in
 * first-assignment order.
 */
package com.alipay.wireless.database;

import com.alipay.wireless.exception.AppErrorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据库表中的一行数据
 */
public final class DataRow {
	public static final byte CELL_NORMAL = 0;
	public static final byte CELL_EDIT = 1;
	
	//datarow 状态
	protected static final byte NORMAL = 0;
	protected static final byte EDIT = 1;
	protected static final byte ADD = 2;
	protected static final byte DELETE = 3;

	private ArrayList<DataColumn> cols = null;
	private HashMap<String, DataCell> values = null;
	private byte state = 0;
	/**
	 * valuesList keeps cells in first-assignment order so serialization order is stable, while
	 * values gives lookup by name; every insertion adds to both.
	 */
	private ArrayList<DataCell> valuesList = null;
	private DataTable table;

	/**
	 * The column list is stored by reference, not copied.
	 */
	protected DataRow(ArrayList<DataColumn> cols , DataTable table) {
		this.cols = cols;
		this.values = new HashMap<String, DataCell>(cols.size());
		this.valuesList = new ArrayList<DataCell>();
		this.table=table;
	}
//数据表
	public DataTable getDataTable(){
		
return this.table;		
	}

	public final Object getValueAt(int index) throws AppErrorException {
		if (index < 0 || index >= this.cols.size()) {
			throw new AppErrorException(this.getClass() , "table is not have column" + String.valueOf(index));
		}
		DataColumn col = this.cols.get(index);

		return this.getValueAt(col.getColName());
	}

	/**
	 * Exact, case-sensitive map lookup, unlike setValueAt(String), which matches names ignoring
	 * case; a column with no cell returns null.
	 */
	public final Object getValueAt(String colName) {
		Object value = null;
		if (!this.values.containsKey(colName)) {
			return value;
		}
		DataCell o = this.values.get(colName);
		value = o.getValue();
		return value;
	}

	public final void setValueAt(int index, Object value) throws AppErrorException {
		if (index < 0 || index >= this.cols.size()) {
			throw new AppErrorException(this.getClass() , "table is not have column" + String.valueOf(index));
		}
		
		DataColumn col = this.cols.get(index);
		
		this.setValueAt(col , value);
	}
	
	/**
	 * Unknown column names are ignored silently.
	 */
	public final void setValueAt(String colName , Object value) {
		DataColumn col = this.getCol(colName);
		if (col != null) {
			this.setValueAt(col , value);
		}
	}
	
	public final void edit() {
		this.state = DataRow.EDIT;
	}
	
	public final void delete() {
		this.state = DataRow.DELETE;
	}
	
	protected final void setValueAt(DataColumn col , Object value) {
		DataCell dr = this.values.get(col.getColName());
		if (dr == null) {
			dr = new DataCell();
			dr.setValue(value);
			dr.setColumn(col);
			this.values.put(col.getColName(), dr);
			this.valuesList.add(dr);
		} else if ((dr.getValue() != null && !dr.getValue().equals(value))
				|| (dr.getValue() == null && dr.getValue() != value)) {
			dr.setState(DataRow.CELL_EDIT);
			dr.setValue(value);
		}
	}
	
	protected final byte cellStateAt(String colName){
		DataCell dr = this.values.get(colName);
		if (dr == null) {
			return DataRow.CELL_NORMAL;
		}
		return dr.getState();
	}
	
	protected byte getState() {
		return this.state;
	}
	
	protected void setState(byte state) {
		this.state = state;
	}
	
	/**
	 * Case-insensitive match; the first column with that name wins.
	 */
	private DataColumn getCol(String colName) {
		for (DataColumn c : this.cols) {
			if (c.getColName().equalsIgnoreCase(colName)) {
				return c;
			}
		}
		return null;
	}
	
	protected static void write(DataOutputStream out , DataRow row) throws AppErrorException {
		try {
			out.writeByte(row.state);
			int count = row.valuesList.size();
			out.writeInt(count);
			
			for (int i = 0; i < count; i ++) {
				DataCell cell = row.valuesList.get(i);
				DataCell.write(out , cell);
			}
		} catch (Exception e) {
			throw new AppErrorException(DataRow.class , row.getDataTable().getTableName()+"write datarow to bytearray error" , e);
		}
	}
	
	/**
	 * Appends to the existing map and list, so it expects a freshly constructed row; each cell's
	 * column is looked up by its stored name.
	 */
	protected static void read(DataInputStream in , DataRow row) throws AppErrorException {
		try {
			DataCell cell;
			
			row.state = in.readByte();
			int count = in.readInt();
			
			for (int i = 0; i < count; i ++) {
				cell = new DataCell();
				DataCell.read(in, cell);
				DataColumn col = row.getCol(cell.getColName());
				
				cell.setColumn(col);
				row.values.put(cell.getColName() , cell);
				row.valuesList.add(cell);
			}
		} catch (IOException e) {
			throw new AppErrorException(DataRow.class , "read datarow from bytearray error" , e);
		}
	}
	
}
