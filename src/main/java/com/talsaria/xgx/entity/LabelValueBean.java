/*
 * Models one option of a select control as a label/value pair, with an optional related value, a
 * default-selected flag and an optional list of child options that can nest further.
 */
package com.talsaria.xgx.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 项目名称：XGX
 * 类名称：LabelValueBean   
 * 类描述：<br>
 * <label-name>Select类型控件名称</label-name>
 * <value-name>Select类型控件值</value-name>
 * <isSelected>是否是默认选中项</isSelected>
 */
public final class LabelValueBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * label and value default to "", and the constructors turn null arguments into "".
	 */
	public String label = "";

	public String value = "";
	
	public String relateValue;
	// 默认是否选中
	public boolean isSelected;
	// 子类
	public ArrayList<LabelValueBean> subOpts;
	
	public LabelValueBean() {
		super();
	}
	public LabelValueBean(String label, String value) {
		this(label, value, false);
	}
	
	/**
	 * Chains through the two-argument constructor, so isSelected is false; relateValue is stored
	 * as given, null included.
	 */
	public LabelValueBean(String label, String value, String relateValue) {
		this(label, value);
		this.relateValue = relateValue;
	}
	
	public LabelValueBean(String label, String value, boolean isSelected) {
		this.label = (label == null) ? "" : label;
		this.value = (value == null) ? "" : value;
		this.isSelected = isSelected;
	}
	/**
	 * Creates the child list on the first non-null item; null items are ignored, so subOpts stays
	 * null until a real child is added.
	 */
	public void addSubDropListItem(LabelValueBean item) {
		if (item != null) {
			if (this.subOpts == null) {
				this.subOpts = new ArrayList<LabelValueBean>();
			}
			this.subOpts.add(item);
		}
	}
	/**
	 * Equality depends on value alone: two beans with the same value but different label,
	 * relateValue, flag or children are equal, so a Set keeps only one of them.
	 */
	@Override
	public boolean equals(Object paramObject) {
		boolean bResult;
		if (this == paramObject) {
			bResult = true;
		}else if (paramObject == null) {
			bResult = false;
		}else if (getClass() != paramObject.getClass()) {
			bResult = false;
		}else {
			LabelValueBean other = (LabelValueBean) paramObject;
			if (this.value == null) {
				if (other.value != null) {
					bResult = false;
				}else {
					bResult = true;
				}
			}else if (this.value.equals(other.value)) {
				bResult = true;
			}else {
				bResult = false;
			}
		}
		return bResult;
	}
	/**
	 * Hashes only value, matching equals; a null value hashes to 31.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = 31 * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}
}
