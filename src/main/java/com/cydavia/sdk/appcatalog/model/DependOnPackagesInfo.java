/*
 * Groups the dependency packages of one app with its name and a count; cloneObj gives a copy whose
 * list can be changed on its own.
 */
package com.cydavia.sdk.appcatalog.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:缓存依赖包表
 */
public class DependOnPackagesInfo implements Serializable {
	/**
	 * 所属应用名称
	 */
	private String appname;
	/**
	 * 应用依赖的依赖列表
	 */
	private List<DependOnPackagesDescriptor> result;
	/**
	 * 依赖应用数量
	 */
	private int size;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public List<DependOnPackagesDescriptor> getResult() {
		return result;
	}

	public void setResult(List<DependOnPackagesDescriptor> result) {
		this.result = result;
	}

	/**
	 * size is set independently and is not kept in step with result.size().
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Makes a shallow copy: the clone gets a new ArrayList but holds the same descriptor objects,
	 * so editing a descriptor through the clone also changes the original. A null result stays
	 * null in the clone.
	 */
	public DependOnPackagesInfo cloneObj() {
		DependOnPackagesInfo cloneobj = new DependOnPackagesInfo();
		cloneobj.setAppname(this.getAppname());
		cloneobj.setSize(this.getSize());
		if (this.getResult() != null) {
			List<DependOnPackagesDescriptor> appresult = new ArrayList<>();
			appresult.addAll(this.getResult());
			cloneobj.setResult(appresult);

		}

		return cloneobj;
	}
}
