/*
 * Static entry points to the table layer: update hands a table's update to TaskQueue as a task,
 * and getDataTable finds a table through DataSetCache.
 */
package com.alipay.wireless.database;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.task.TaskProcessor;
import com.alipay.wireless.task.TaskQueue;

public final class DbManager {

	public static void update(final DataTable table) {
		TaskProcessor processor = new TaskProcessor() {

			@Override
			protected void doProcess(ITaskCallback callback) {

				table.update();
			}
		};

		TaskQueue.getInstance().addTask(processor);
	}


	public DataTable getDataTable(Class<? extends DataSet> dbClass, Class<? extends DataTable> tbClass) {
		try {
			return DataSetCache.instance().getDataset(dbClass).getTable(tbClass);
		} catch (AppErrorException e) {

		}
		// Reached when the lookup throws.
		return null;
	}
}
