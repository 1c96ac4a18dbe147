/*
 * Groups PageSummary objects by page name in a BoundedCache created with a bound of 15, skipping a
 * summary when one already stored under that name shares a timing with it. getInstance builds the
 * cache lazily, rechecking the volatile field inside the class lock. asJsonArray yields one inner
 * array per page name holding each summary's array, and clear empties both the cache and the
 * current PageSummary's timings and resources.
 */
package com.blueware.agent.android.extension;

import com.blueware.com.google.gson.JsonArray;
import com.pelrovo.agent.android.core.utils.BoundedCache;

import java.util.ArrayList;
import java.util.Map;

public class PageTimingCache {

	private BoundedCache<String, ArrayList<PageSummary>> pageCache;

	private static volatile PageTimingCache INSTANCE;

	private PageTimingCache() {
		pageCache = new BoundedCache<String, ArrayList<PageSummary>>(15);
	}

	public static PageTimingCache getInstance() {
		if (null == INSTANCE) {
			synchronized (PageTimingCache.class) {
				if (null == INSTANCE) {
					INSTANCE = new PageTimingCache();
				}
			}
		}

		return INSTANCE;
	}

	public void addPageTimingModel(PageSummary pageSummary) {
		if (pageSummary == null || pageSummary.pageName == null) {
			return;
		}
		ArrayList<PageSummary> summaryList = pageCache.get(pageSummary.pageName);

		if (summaryList != null) {
			for (PageSummary summary : summaryList) {
				if (summary != null) {
					// Because has compares timings, a new summary with no timings never matches
					// and is appended again on every call.
					if (summary.has(pageSummary)) {
						return;
					}
				}
			}
			summaryList.add(pageSummary);
		} else {
			ArrayList<PageSummary> summaries = new ArrayList<PageSummary>();
			summaries.add(pageSummary);
			pageCache.put(pageSummary.pageName, summaries);
		}
	}

	public JsonArray asJsonArray() {
		JsonArray json = new JsonArray();
		for (Map.Entry<String, ArrayList<PageSummary>> entries : pageCache.getAll()) {
			JsonArray tmpArray = new JsonArray();
			for (PageSummary summary : entries.getValue()) {
				tmpArray.add(summary.asJsonArray());
			}
			json.add(tmpArray);
		}
		return json;
	}

	public void clear() {
		if (pageCache != null) {
			pageCache.clear();
		}

		if (PageSummary.getInstance() != null) {
			PageSummary.getInstance().clearAll();
		}
	}
}
