/*
 * Holds one column's value inside a DataRow and converts it to and from a binary stream. setColumn
 * copies the column's name and type code into the cell, and write needs that column set, since it
 * picks the value encoding from the column's type. Each record is a type byte, a state byte, the
 * column name in modified UTF-8, then the value. read decodes the same order but picks the
 * encoding from the stored type byte instead.
 */
package com.alipay.wireless.database;

import com.alipay.wireless.exception.AppErrorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 数据库中的一个单元格
 */
final class DataCell {
	private String colName;
	private byte columnType;
	private byte state;
	private DataColumn column;
	private Object value = null;
	
	public DataCell() {
		this.state = DataRow.CELL_NORMAL;
		this.value = null;
	}
	
	protected final String getColName() {
		return this.colName;
	}
	
	protected final byte getState() {
		return this.state;
	}
	
	protected final void setState(byte state) {
		this.state = state;
	}
	
	protected final DataColumn getColumn() {
		return this.column;
	}
	
	protected final void setColumn(DataColumn column) {
		this.colName = column.getColName();
		this.columnType = column.getColType().getCode();
		this.column = column;
	}
	
	protected final Object getValue() {
		return this.value;
	}
	
	protected final void setValue(Object value) {
		this.value = value;
	}
	
	/**
	 * Before writing, a null value is replaced in the cell itself by a default: 0, an empty string
	 * or a one-byte array. A later getValue therefore returns that default.
	 */
	protected static void write(DataOutputStream out , DataCell cell) throws AppErrorException {
		try {
			out.writeByte(cell.columnType);
			out.writeByte(cell.state);
			out.writeUTF(cell.colName);
			
			switch (cell.column.getColType()) {
			case COL_INT:
				if (cell.value == null) {
					cell.value = 0;
				}
				// The value goes through toString, so the String "42" is written the same as the
				// Integer 42.
				out.writeInt(Integer.valueOf(cell.value.toString()));
				break;
			case COL_STRING:
			case COL_TEXT:
				if (cell.value == null) {
					cell.value = "";
				}
				out.writeUTF(cell.value.toString());
				break;
			case COL_BLOB:
				if (cell.value == null) {
					cell.value = new byte[1];
				}
				// Blobs are length-prefixed: a 4-byte count followed by the raw bytes.
				byte[] buf = (byte[])cell.value;
				out.writeInt(buf.length);
				out.write(buf);
				break;
			case COL_NUMERIC:
				if (cell.value == null) {
					cell.value = 0;
				}
				out.writeDouble(Double.valueOf(cell.value.toString()));
				break;
			case COL_REAL:
				if (cell.value == null) {
					cell.value = 0;
				}
				out.writeFloat(Float.valueOf(cell.value.toString()));
				break;
			default:
				break;
			}
		} catch (IOException e) {
			throw new AppErrorException(DataCell.class , "database row transfer to bytearray error" , e);
		}
	}
	
	protected static DataCell read(DataInputStream in , DataCell cell) throws AppErrorException {
		try {
			
			cell.columnType = in.readByte();
			cell.state = in.readByte();
			cell.colName = in.readUTF();
			
			
			// The field order here has to match write exactly; reordering either side breaks every
			// stored row.
			DataColumnTypeEnum datatype = DataColumnTypeEnum.getDataTypeByCode(cell.columnType);
			switch (datatype) {
			case COL_INT:
				cell.value = in.readInt();
				break;
			case COL_STRING:
			case COL_TEXT:
				cell.value = in.readUTF();
				break;
			case COL_BLOB:
				int len = in.readInt();
				byte[] buffers = new byte[len];
				int readcount = in.read(buffers, 0, len);
				if (readcount != len) {
					AppErrorException.printException(DataCell.class, "read blob data error" , null);
				}
				cell.value = buffers;
				break;
			case COL_NUMERIC:
				cell.value = in.readDouble();
				break;
			case COL_REAL:
				cell.value = in.readFloat();
				break;
			default:
				break;
			}
		} catch (IOException e) {
			throw new AppErrorException(DataCell.class , "read database row form bytearray error" , e);
		}
		return cell;
	}
}
