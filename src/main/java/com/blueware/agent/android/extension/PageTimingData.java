/*
 * Holds one page's navigation timing values plus a name and URL, and serializes them as a flat
 * JSON array. copy duplicates every field for PageSummary, which stores only copies, and has is
 * the duplicate test that PageSummary and PageTimingCache rely on. The array is url, then the 21
 * timing fields in declaration order, then name, 23 elements in all.
 */
package com.blueware.agent.android.extension;

import com.blueware.com.google.gson.JsonArray;
import com.blueware.com.google.gson.JsonPrimitive;

import com.blueware.agent.android.harvest.type.HarvestType;

public class PageTimingData extends HarvestType {

	/**
	 * Default to empty rather than null, so has can call equals on them for freshly created
	 * objects.
	 */
	public String name = "";
	public String url = "";
	/**
	 * Timing values are written as JSON numbers exactly as stored; no unit conversion or ordering
	 * check is done here.
	 */
	public long connectStart;
	public long connectEnd;
	public long domComplete;
	public long domContentLoadedEventEnd;
	public long domContentLoadedEventStart;
	public long domInteractive;
	public long domLoading;
	public long domainLookupEnd;
	public long domainLookupStart;
	public long fetchStart;
	public long loadEventEnd;
	public long loadEventStart;
	public long navigationStart;
	public long redirectEnd;
	public long redirectStart;
	public long requestStart;
	public long responseEnd;
	public long responseStart;
	public long secureConnectionStart;
	public long unloadEventEnd;
	public long unloadEventStart;

	@Override
	public JsonArray asJsonArray() {
		JsonArray array = new JsonArray();
		try {
			// Only url is checked; if the inherited validate throws, the whole record becomes null
			// rather than an array.
			validate(url);
		} catch (Exception e) {
			return null;
		}

		// Positions are fixed: url at 0, timings at 1 to 21 in declaration order, name at 22;
		// changing the order changes what each index means in the output.
		array.add(new JsonPrimitive(url));       // URL
		array.add(new JsonPrimitive(connectStart)); // 连接建立开始时间
		array.add(new JsonPrimitive(connectEnd)); // 连接建立结束时间
		array.add(new JsonPrimitive(domComplete)); // domComplete当前文档解析完成时间
		array.add(new JsonPrimitive(domContentLoadedEventEnd));
		array.add(new JsonPrimitive(domContentLoadedEventStart));
		array.add(new JsonPrimitive(domInteractive));
		array.add(new JsonPrimitive(domLoading)); // 当前文档开始解析时间
		array.add(new JsonPrimitive(domainLookupEnd));
		array.add(new JsonPrimitive(domainLookupStart)); //域名查询开始的UNIX时间戳
		array.add(new JsonPrimitive(fetchStart));// 如果没有任何重定向，和navigationStart属性一致,否则是开始抓取文档(domain解析完成)的UNIX时间戳
		array.add(new JsonPrimitive(loadEventEnd));  // load结束
		array.add(new JsonPrimitive(loadEventStart));  // load开始
		array.add(new JsonPrimitive(navigationStart));  // 相同浏览器上一个页面的unload事件执行的时间
		array.add(new JsonPrimitive(redirectEnd));  // redirect结束
		array.add(new JsonPrimitive(redirectStart));  // redirect开始
		array.add(new JsonPrimitive(requestStart));
		array.add(new JsonPrimitive(responseEnd));  // response结束的时间
		array.add(new JsonPrimitive(responseStart));  // response开始的时间
		array.add(new JsonPrimitive(secureConnectionStart));  // https加密这个点
		array.add(new JsonPrimitive(unloadEventEnd));  //前一个文档卸载的结束时间
		array.add(new JsonPrimitive(unloadEventStart));  //前一个文档卸载的开始时间
		array.add(new JsonPrimitive(name));  //名称

		return array;
	}

	/**
	 * Copies all 23 fields one by one; a field added to the class must be added here too, or
	 * copies will hold its default.
	 */
	public PageTimingData copy() {
		PageTimingData pageTimingData = new PageTimingData();
		pageTimingData.name = this.name;
		pageTimingData.url = this.url;
		pageTimingData.connectStart = this.connectStart;
		pageTimingData.connectEnd = this.connectEnd;
		pageTimingData.domComplete = this.domComplete;
		pageTimingData.domContentLoadedEventEnd = this.domContentLoadedEventEnd;
		pageTimingData.domContentLoadedEventStart = this.domContentLoadedEventStart;
		pageTimingData.domInteractive = this.domInteractive;
		pageTimingData.domLoading = this.domLoading;
		pageTimingData.domainLookupEnd = this.domainLookupEnd;
		pageTimingData.domainLookupStart = this.domainLookupStart;
		pageTimingData.fetchStart = this.fetchStart;
		pageTimingData.loadEventEnd = this.loadEventEnd;
		pageTimingData.loadEventStart = this.loadEventStart;
		pageTimingData.navigationStart = this.navigationStart;
		pageTimingData.redirectEnd = this.redirectEnd;
		pageTimingData.redirectStart = this.redirectStart;
		pageTimingData.requestStart = this.requestStart;
		pageTimingData.responseEnd = this.responseEnd;
		pageTimingData.responseStart = this.responseStart;
		pageTimingData.secureConnectionStart = this.secureConnectionStart;
		pageTimingData.unloadEventEnd = this.unloadEventEnd;
		pageTimingData.unloadEventStart = this.unloadEventStart;
		return pageTimingData;
	}

	/**
	 * Compares name, url and 15 of the 21 timings; domInteractive, responseStart, responseEnd,
	 * secureConnectionStart and both unload fields are not compared, so two records differing only
	 * there count as the same and the second is rejected by PageSummary.addPageData.
	 */
	public boolean has(PageTimingData pageTimingData) {
		return this.name.equals(pageTimingData.name)
				&& this.url.equals(pageTimingData.url)
				&& this.connectStart == pageTimingData.connectStart
				&& this.connectEnd == pageTimingData.connectEnd
				&& this.domComplete == pageTimingData.domComplete
				&& this.domContentLoadedEventEnd == pageTimingData.domContentLoadedEventEnd
				&& this.domContentLoadedEventStart == pageTimingData.domContentLoadedEventStart
				&& this.domLoading == pageTimingData.domLoading
				&& this.domainLookupEnd == pageTimingData.domainLookupEnd
				&& this.domainLookupStart == pageTimingData.domainLookupStart
				&& this.fetchStart == pageTimingData.fetchStart
				&& this.loadEventEnd == pageTimingData.loadEventEnd
				&& this.navigationStart == pageTimingData.navigationStart
				&& this.loadEventStart == pageTimingData.loadEventStart
				&& this.redirectEnd == pageTimingData.redirectEnd
				&& this.redirectStart == pageTimingData.redirectStart
				&& this.requestStart == pageTimingData.requestStart;
	}

	public void setName(String name) {
		this.name = name;
	}
}
