/*
 * Measures and clears the app's cache directory and the private directory returned by
 * getDir("database", 0), recursing through subdirectories, and formats byte counts as readable
 * sizes. Errors while listing or deleting are caught and dropped, so callers get partial results
 * instead of exceptions.
 */
package com.cydavia.ease.appcatalog.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
	/**
	 * Only files are deleted; the cache directory, the database directory and every subdirectory
	 * under them are kept.
	 */
	public static void clearCache(Context context){
		try{
			/** 记录数据库路径 */
			String localFile = context.getDir("database", 0).getPath();
			// 删除缓存
			deleteFolderContents(context.getCacheDir());
			// 删除数据库
			deleteFolderContents(new File(localFile));
		}catch (Exception e){}
	}

    public static void deleteDatabase(Context context,String dbname) {
		context.deleteDatabase(dbname);
	}

	public static String getCacheSize(Context context){
		double size = 0.0;
		/** 记录数据库路径 */
		String localFile = context.getDir("database", 0).getPath();
		try{
			size = getFolderSize(context.getCacheDir()) + getFolderSize(new File(localFile));
		}catch (Exception e){}
		return formatSize(size);
	}

	/**
	 * @Title: getFolderSize
	 * @Description: 获取指定File的字节大小
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception{
		long size = 0;
		try{
			// If the listing fails or returns null, the catch ends the walk and the bytes summed
			// so far are returned.
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++){
				if (fileList[i].isDirectory()) size += getFolderSize(fileList[i]);
				else size = size + fileList[i].length();
			}
		} catch (Exception e){}
		return size;
	}

	/**
	 * @Description: 删除指定File目录下的所有文件（文件夹本身保留）
	 * @param file
	 * @throws Exception
	 */
	public static void deleteFolderContents(File file) throws Exception{
		try{
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++){
				if (files[i].isDirectory()) deleteFolderContents(files[i]);
				else files[i].delete();
			}
		} catch (Exception e) {}
	}

	/**
	 * Divides by 1024 step by step and reports the first unit whose value is under 1024, rounded
	 * half-up to two decimals. Bytes are shown unrounded: 500 gives 500.0Byte, while 1536 gives
	 * 1536/1024 = 1.5, shown as 1.50KB.
	 */
	public static String formatSize(double size){
		String result = null;
		double sizeTemp = size / 1024;
		if (sizeTemp < 1) {
			result = size + "Byte";
			return result;
		}
		size = sizeTemp / 1024;
		if (size < 1) {
			BigDecimal b = new BigDecimal(Double.toString(sizeTemp));
			result = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		else {
			sizeTemp = size / 1024;
			if (sizeTemp < 1) {
				BigDecimal b = new BigDecimal(Double.toString(size));
				result = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
			} else {
				size = sizeTemp / 1024;
				if (size < 1) {
					BigDecimal b = new BigDecimal(Double.toString(sizeTemp));
					result = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
				}else {
					// Any value of 1024 GB or more is shown in TB, however large it is.
					result = BigDecimal.valueOf(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
				}
			}
		}
		return result;
	}
}
