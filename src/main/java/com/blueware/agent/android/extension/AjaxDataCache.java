/*
 * Keeps one process-wide list of AjaxModel records that add fills, asJsonArray turns into a JSON
 * array of their JSON objects, and clear empties, with all three locking on the same instance so
 * they can run on different threads.
 */
package com.blueware.agent.android.extension;

import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class AjaxDataCache {

	private static AjaxDataCache INSTANCE = new AjaxDataCache();

	private static final int MAX_SIZE = 30;

	private ArrayList<AjaxModel> models = null;

	private AjaxDataCache() {

	}

	public static AjaxDataCache getInstance() {
		return AjaxDataCache.INSTANCE;
	}

	public void add(AjaxModel model) {
		if (model == null || !model.valid()) {
			AgentLogManager.getAgentLog().debug("ajax model is null or not valid !");
			return;
		}

		synchronized (this) {

			if (models == null) {
				models = new ArrayList<AjaxModel>();
			}

			// The size is checked before the add, so a model is still accepted at size 30 and the
			// list stops growing at 31 entries.
			if (MAX_SIZE < models.size()) {
				AgentLogManager.getAgentLog().debug("ajax data list is :" + models.size() + " return;");
				return;
			}

			models.add(model);
		}
	}

	public JSONArray asJsonArray() {

		JSONArray array = new JSONArray();

		synchronized (this) {
			if (models != null) {
				for (AjaxModel model : models) {
					JSONObject jsonObject = model.getJsonObject();
					array.put(jsonObject);
				}
			}
		}

		return array;
	}

	public void clear() {
		synchronized (this) {
			if (models != null) {
				models.clear();
			}
		}
	}
}
