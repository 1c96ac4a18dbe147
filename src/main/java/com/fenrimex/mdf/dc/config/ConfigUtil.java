/*
 * Loads the data-collection settings once per process into static fields that every ConfigUtil
 * instance reads, so constructing one is how loading is triggered. Values that are missing from
 * the file or are not numbers keep their defaults, and a url set through setServerUrl takes
 * priority over the file's.
 */
package com.fenrimex.mdf.dc.config;

import android.content.Context;
import android.util.Log;

import com.fenrimex.mdf.dc.utils.DataCollectionUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 数据采集配置：assets/dc_config.properties（url、serverCategory、zipSizeLimit、encryptionType、keyIndex），
 * 服务器地址可由 setServerUrl 修改
 */
public class ConfigUtil {

	private static final String CONFIG_FILE = "dc_config.properties";

	private static boolean loaded = false;
	private static String url;
	private static int serverCategory = -1;
	/**
	 * 512 * 1024 = 524288 bytes unless the file overrides it.
	 */
	private static int zipSizeLimit = 512 * 1024;
	private static int encryptionType = 0;
	private static int keyIndex = 0;

	public ConfigUtil() {
		this(DataCollectionUtils.getMyApplicationContext());
	}

	public ConfigUtil(Context context) {
		load(context);
	}

	private static synchronized void load(Context context) {
		// A null context returns without setting loaded, so a later call with a context can still
		// load.
		if (loaded || context == null) {
			return;
		}
		// loaded is set before reading, so a missing or unreadable file is not retried and the
		// defaults remain.
		loaded = true;
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w("ConfigUtil", "no " + CONFIG_FILE);
			return;
		}
		// Keeps a url already set through setServerUrl; otherwise takes the file's value, which is
		// null if the key is absent.
		if (url == null) {
			url = p.getProperty("url");
		}
		serverCategory = toInt(p.getProperty("serverCategory"), serverCategory);
		zipSizeLimit = toInt(p.getProperty("zipSizeLimit"), zipSizeLimit);
		encryptionType = toInt(p.getProperty("encryptionType"), encryptionType);
		keyIndex = toInt(p.getProperty("keyIndex"), keyIndex);
	}

	private static int toInt(String value, int def) {
		try {
			// " 1024 " gives 1024; null or "abc" throws inside the try and returns def unchanged.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public String getUrl() {
		return url;
	}

	public static void setServerUrl(String serverUrl) {
		url = serverUrl;
	}

	public int getServerCategory() {
		return serverCategory;
	}

	public int getZipSizeLimit() {
		return zipSizeLimit;
	}

	public int getEncryptionType() {
		return encryptionType;
	}

	public int getKeyIndex() {
		return keyIndex;
	}
}
