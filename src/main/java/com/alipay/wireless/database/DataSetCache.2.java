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

final class DataSetCache {
	private Map<Class<? extends DataSet>, DataSet> databases = new HashMap<Class<? extends DataSet>, DataSet>();

	Set<Class<? extends DataSet>> opeatorTable = new HashSet<Class<? extends DataSet>>();


	private static DataSetCache queue = null;

	private DataSetCache() {

	}

	public static DataSetCache instance() {
		if (queue == null) {
			queue = new DataSetCache();
		}
		return queue;
	}

	public DataSet getDataset(Class<? extends DataSet> dbClass) throws AppErrorException {
		if (!hasDataset(dbClass)) {
			synchronized (this) {
				DataSet db = (DataSet) ObjectUtil.newInstance(dbClass);
				if (db != null) {
					Context context = ApplicationGlobal.getInstance().getApplicationContext();
					db.create(context, db.getDbName(), db.getCursoFactory(), db.getVersion());
					databases.put(dbClass, db);
				} else {
					throw new AppErrorException(this.getClass(), "can not create database", null);
				}
			}
		}
		return databases.get(dbClass);
	}

	private boolean hasDataset(Class<? extends DataSet> dbClass) {
		boolean has = false;
		if (databases.containsKey(dbClass)) {
			File file = new File(ApplicationGlobal.getInstance().getApplicationPath() + File.separator + "databases"
					+ File.separator + databases.get(dbClass).getDbName());
			has = file.exists();
		}
		return has;
	}

	private void synchronizedDataTable(DataTable dt) throws AppErrorException {
		synchronized (this) {
			if (opeatorTable.contains(dt.getDatabase())) {
				while (true) {
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
					}
					if (opeatorTable.contains(dt.getDatabase())) {
						break;
					}
				}
			}
			opeatorTable.add(dt.getDatabase());
		}

	}

	public void updateDataTable(DataTable dt) throws AppErrorException {
		getDataset(dt.getDatabase());
		synchronizedDataTable(dt);
		dt.writeDatabase();
		opeatorTable.remove(dt.getDatabase());
	}

}
