/*
 * Lists the cell value types, each with the byte code that DataCell writes into serialized rows
 * and the Java type its values take.
 */
package com.alipay.wireless.database;

 /**
  * 定义Cell的数据类型
  */
public enum DataColumnTypeEnum {
	COL_INT(1 , int.class),  //int
	COL_STRING(2 , String.class),  //字符串
	COL_BLOB(3 , byte[].class),  //二进制流
	COL_TEXT(4 , String.class),  //多行字符串
	COL_NUMERIC(5 , double.class),  //小数
	COL_REAL(6 , float.class);  //小数
	
	private byte code;
	private Class<?> dataType;
	
	
	private DataColumnTypeEnum(int code , Class<?> dataType) {
		this.code = (byte)code;
		this.dataType = dataType;
	}
	
	public final byte getCode() {
		return code;
	}
	
	public final Class<?> getDataType() {
		return this.dataType;
	}
	
	/**
	 * Linear scan over the constants; an unknown code returns null rather than throwing.
	 */
	public static DataColumnTypeEnum getDataTypeByCode(byte code) {
		for (DataColumnTypeEnum v : DataColumnTypeEnum.values()) {
			if (v.getCode() == code) {
				return v;
			}
		}
		return null;
	}
}
