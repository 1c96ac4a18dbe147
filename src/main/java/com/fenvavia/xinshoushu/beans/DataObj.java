/*
 * Carries one customer data part: a DataType code, its string payload, a name and whether the part
 * is required. The one-argument constructor leaves the payload and name null and required false.
 */
package com.fenvavia.xinshoushu.beans;

public class DataObj{//客户部分操作结果存储对象

    public int data_type;

    public  String mData=null;

    public String name;

    public boolean nessesary=false;


    public DataObj(int data_type,String data,String name,boolean nessesary){
        this.data_type=data_type;
        this.mData= data;
        this.name=name;
        this.nessesary=nessesary;
    }

    public DataObj(int data_type){
        this.data_type=data_type;
    }

}
