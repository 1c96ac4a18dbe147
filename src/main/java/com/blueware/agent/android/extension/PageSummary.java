/*
 * Collects WebView page performance data for one page key: a device and app snapshot taken at
 * creation, a list of navigation timings, resource entries and an optional GUID. newInstance keeps
 * a single current instance and replaces it whenever a different key is asked for, so getInstance
 * returns whichever summary was built last, or null before any newInstance call. Timings are
 * de-duplicated and capped on insert, while resources are appended as given. asJsonArray emits
 * four nested arrays in fixed order, and has lets PageTimingCache tell whether two summaries share
 * a timing.
 */
package com.blueware.agent.android.extension;

import android.os.Build;
import android.text.TextUtils;

import com.blueware.agent.android.harvest.type.HarvestType;
import com.blueware.agent.android.util.BatteryUtils;
import com.blueware.agent.android.util.StreamUtils;
import com.blueware.com.google.gson.JsonArray;
import com.blueware.com.google.gson.JsonPrimitive;
import com.pelrovo.agent.android.PelroVoAgent;
import com.pelrovo.agent.android.core.service.AgentInfoService;
import com.pelrovo.agent.android.core.utils.NetworkUtils;
import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;

import java.util.ArrayList;
import java.util.UUID;

public class PageSummary extends HarvestType {

	private static PageSummary INSTANCE;
	private PageInfo pageInfo;
	public String pageName;
	/**
	 * Checked in addPageData before the add, so the list can hold 16 timings.
	 */
	private final int MAX_TIMINGS = 15;
	private ArrayList<PageTimingData> pageTimingModels = new ArrayList<PageTimingData>();
	private ArrayList<ResourceData> resourceData = new ArrayList<ResourceData>();

	/**
	 * Starts empty and is set right after construction in newInstance; compared with equals to
	 * decide whether the current instance can be reused.
	 */
	private String pageKey = "";

	private String blueWareGuid;

	private PageSummary(String pageName) {
		this.pageName = pageName;
		this.pageInfo = createPageInfo(pageName);
	}

	private PageInfo createPageInfo(String pageName) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.uuid = UUID.randomUUID().toString();
		pageInfo.local = AgentInfoService.getInstance().deviceInformation.getCountryName() + " " + AgentInfoService.getInstance().deviceInformation.getRegionName();
		pageInfo.power = "" + BatteryUtils.getBattertWithoutReceiver();
		pageInfo.name = pageName;

		if (PelroVoAgent.getContext() != null) {
			pageInfo.operator = NetworkUtils.collectNetworkStatus();
		}

		pageInfo.osversion = Build.VERSION.RELEASE;
		pageInfo.appversion = AgentInfoService.getInstance().applicationInformation.getAppVersion();
		pageInfo.memory = String.valueOf(StreamUtils.getDeviceUsableMemory(PelroVoAgent.getContext())) + "MB可用";
		return pageInfo;
	}

	public static PageSummary getInstance() {
		return INSTANCE;
	}

	public static PageSummary newInstance(String pageKey) {
		// The key test is repeated inside the class lock so two threads asking for the same new
		// key build only one summary; a different key replaces the current instance.
		if (null == INSTANCE || !INSTANCE.pageKey.equals(pageKey)) {
			synchronized (PageSummary.class) {
				if (null == INSTANCE || !INSTANCE.pageKey.equals(pageKey)) {
					INSTANCE = new PageSummary("Mobile/Summary/WebView/" + pageKey);
					INSTANCE.pageKey = pageKey;
				}
			}
		}
		return INSTANCE;
	}

	public boolean addBlueWareGuid(String id) {
		if (!TextUtils.isEmpty(id)) {
			blueWareGuid = id;
			return true;
		}

		return false;
	}

	public boolean addPageData(PageTimingData pageTimingData) {
		if (pageTimingData == null) {
			return false;
		}
		if (pageTimingModels == null) {
			pageTimingModels = new ArrayList<PageTimingData>();
		}
		int size = pageTimingModels.size();
		// When more than 15 timings are held, the last one is removed before the duplicate scan,
		// so the newest entry takes its slot; a rejected duplicate at that size still leaves one
		// fewer.
		if (size > MAX_TIMINGS) {
			AgentLogManager.getAgentLog().info("max pagetiming  excceed ,remove last one");
			pageTimingModels.remove(size - 1);
		}

		for (PageTimingData pageTimingData1 : pageTimingModels) {

			if (pageTimingData1 != null) {
				if (pageTimingData1.has(pageTimingData)) {
					return false;
				}
			}
		}

		// A copy is stored, so later changes to the caller's object do not reach this summary.
		pageTimingModels.add(pageTimingData.copy());
		return true;
	}


	public boolean addResourceData(ResourceData data) {
		if (data == null) {
			return false;
		}
		if (resourceData == null) {
			resourceData = new ArrayList<ResourceData>();
		}
		resourceData.add(data);
		return true;
	}

	public boolean addResourceData(ArrayList<ResourceData> data) {
		if (data == null) {
			return false;
		}
		if (resourceData == null) {
			resourceData = new ArrayList<ResourceData>();
		}
		resourceData.addAll(data);
		return true;
	}

	@Override
	public JsonArray asJsonArray() {
		JsonArray summary = new JsonArray();
		JsonArray pageArray = new JsonArray();
		if (pageInfo != null) {
			// Names built by newInstance keep only the text after the last slash, e.g. key "a/b"
			// gives "Mobile/Summary/WebView/a/b" and is sent as "b".
			if (pageInfo.name.contains("Mobile/Summary/WebView/")) {
				pageArray.add(new JsonPrimitive(pageInfo.name.substring(pageInfo.name.lastIndexOf('/') + 1)));
			} else {
				pageArray.add(new JsonPrimitive(pageInfo.name));
			}

			pageArray.add(new JsonPrimitive(pageInfo.local));     //local
			pageArray.add(new JsonPrimitive(pageInfo.os));        //OS
			pageArray.add(new JsonPrimitive(pageInfo.osversion)); //osversion
			pageArray.add(new JsonPrimitive(pageInfo.power));
			pageArray.add(new JsonPrimitive(pageInfo.uuid));
			// A missing operator is sent as an empty string so the page array keeps all nine
			// positions.
			if (pageInfo.operator != null) {
				pageArray.add(new JsonPrimitive(pageInfo.operator));
			} else {
				pageArray.add(new JsonPrimitive(""));
			}
			pageArray.add(new JsonPrimitive(pageInfo.appversion));
			pageArray.add(new JsonPrimitive(pageInfo.memory));
		}
		summary.add(pageArray);

		JsonArray pageTimings = new JsonArray();
		for (PageTimingData pageTimingData : pageTimingModels) {
			if (pageTimingData != null) {
				pageTimings.add(pageTimingData.asJsonArray());
			}
		}

		summary.add(pageTimings);

		JsonArray resources = new JsonArray();
		for (ResourceData resource : resourceData) {
			resources.add(resource.asJsonObject());
		}

		summary.add(resources);

		JsonArray guids = new JsonArray();

		// The GUID array holds zero or one element.
		if (!TextUtils.isEmpty(blueWareGuid)) {
			guids.add(new JsonPrimitive(blueWareGuid));
		}

		summary.add(guids);

		return summary;
	}

	/**
	 * Page info and the GUID are kept.
	 */
	public void clearAll() {
		if (pageTimingModels != null) {
			pageTimingModels.clear();
		}

		if (resourceData != null) {
			resourceData.clear();
		}
	}

	public ArrayList<PageTimingData> getPageTimingModelList() {
		return pageTimingModels;
	}

	/**
	 * target summary has one of the pagetiming
	 */
	public boolean has(PageSummary summary) {
		// True as soon as any timing here matches any timing of the other summary by
		// PageTimingData.has; if either summary has no timings the result is false.
		if (summary == null || pageTimingModels == null || summary.getPageTimingModelList() == null) {
			return false;
		}

		for (PageTimingData timingData : pageTimingModels) {
			for (PageTimingData sumData : summary.getPageTimingModelList()) {
				if (sumData.has(timingData)) {
					return true;
				}
			}
		}

		return false;
	}
}
