/*
 * Caches one created DataSet per DataSet class and orders writes of DataTables that share a
 * database class. getDataset builds and creates a dataset when none is cached or its file is gone,
 * and updateDataTable first ensures that dataset, then marks the table's database class busy,
 * writes it and clears the mark.
 */
package com.alipay.wireless.database;

import android.content.Context;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.sys.ApplicationGlobal;
import com.alipay.wireless.util.ObjectUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 数据库缓存对象
 */
final class DataSetCache {
    /**
     * Keyed by DataSet class; an entry is replaced when its database file no longer exists.
     */
    private Map<Class<? extends DataSet> , DataSet> databases = new HashMap<Class<? extends DataSet>, DataSet>();
    /**
     * Database classes with a write in progress, added before writeDatabase and removed after it.
     */
    Set<Class<? extends DataSet>> opeatorTable=new HashSet<Class<? extends DataSet>>();
    
    private DataSetCache () {
    }
    
    private static DataSetCache instance;
    
    /**
     * Creates the shared cache on the first call.
     */
    public static DataSetCache instance() {
        if(DataSetCache.instance == null) {
            DataSetCache.instance = new DataSetCache();
        }
        return DataSetCache.instance;
    }
    
    public DataSet getDataset( Class<? extends DataSet> cl) throws AppErrorException {
        // A cached entry whose file was deleted counts as absent, so the database is created
        // again.
        if(this.hasDataset(cl) == false) {
            synchronized (this) {
                DataSet ds = (DataSet)ObjectUtil.newInstance(cl);
                if(ds == null) {
                    throw new AppErrorException(this.getClass() , "can not create database" , null);
                }
                
                Context context = ApplicationGlobal.getInstance().getApplicationContext();
                ds.create(context , ds.getDbName() , ds.getCursoFactory(), ds.getVersion());
                this.databases.put(cl, ds);
            }
        }
        return this.databases.get(cl);
    }
    
    private boolean hasDataset (Class<? extends DataSet> cl) {
        boolean hasDataset = false;
        if(this.databases.containsKey(cl)) {
            // Checks the file at applicationPath/databases/dbName.
            File dbFile = new File(ApplicationGlobal.getInstance().getApplicationPath()+File.separator+"databases"+File.separator+this.databases.get(cl).getDbName());
            hasDataset = dbFile.exists();
        }
        return hasDataset;
    }
    
    private void synchronizedDataTable(DataTable dt) throws AppErrorException {
        synchronized (this) {
            if(opeatorTable.contains(dt.getDatabase())) {  //当前的数据表正在操作中
                // Polls every 2 ms until the class is unmarked; an interrupt is ignored and
                // polling continues.
                do {
                     try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                    }
                } while(opeatorTable.contains(dt.getDatabase()));
            }
            opeatorTable.add(dt.getDatabase());
        }
    }
    
    public void updateDataTable(DataTable dt) throws AppErrorException {
        // Makes sure the table's database exists before writing.
        this.getDataset(dt.getDatabase());
        
        this.synchronizedDataTable(dt);
        dt.writeDatabase();
        // Clears the mark so a waiting caller can go on.
        this.opeatorTable.remove(dt.getDatabase());
    }
}
