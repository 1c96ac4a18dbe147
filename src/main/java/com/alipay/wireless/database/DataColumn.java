/*
 * Describes a table column (name, type, declared length, nullability) and renders its fragment of
 * a CREATE TABLE statement. The shorter constructors default the length to 0 and allow nulls.
 */
package com.alipay.wireless.database;

public final class DataColumn {
    private String colName = null;
    private DataColumnTypeEnum colType = DataColumnTypeEnum.COL_STRING;
    private int length = 0;
    private boolean allowNull = true;
    
    public DataColumn(String colName , DataColumnTypeEnum colType , int length , boolean allowNull) {
        this.colName = colName;
        this.colType = colType;
        this.length = length;
        this.allowNull = allowNull;
        
    }
    
    public DataColumn(String colName , DataColumnTypeEnum colType , int length) {
        this(colName , colType , length , true);
    }
    
    public DataColumn(String colName , DataColumnTypeEnum colType) {
        this(colName , colType , 0);
    }
    
    public final String getColName () {
        return this.colName;
    }
    
    public final DataColumnTypeEnum getColType () {
        return this.colType;
    }
    
    public final int getLength () {
        return this.length;
    }
    
    public final boolean getAllowNull () {
        return this.allowNull;
    }
    
    /**
     * For example, a COL_STRING column "title" of length 20 with allowNull false yields "title
     * varchar(20) not null ". COL_NUMERIC and COL_REAL append no type keyword.
     */
    protected final String buildDeclareSql() {
        StringBuilder declaresql = new StringBuilder();
        declaresql.append(this.colName);
        
        switch (this.colType) {
        case COL_INT:
            declaresql.append(" INTEGER ");
            break;
        case COL_STRING:
            // A length of 0, the default, produces varchar(0).
            declaresql.append(" varchar("+this.length+") ");
            break;
        case COL_BLOB:
            declaresql.append(" BLOB ");
            break;
        case COL_TEXT:
            declaresql.append(" TEXT ");
            break;
        }
        
        if (this.allowNull == false) {
            declaresql.append("not null ");
        }
        return declaresql.toString();
    }
}
