/*
 * A list of EvidenceObj entries, filled by adding every element of the given list.
 */
package com.fenvavia.xinshoushu.beans;

import java.util.ArrayList;

/**
 * 取证数据结构体
 */
public class EvidenceJsonBean extends ArrayList<EvidenceObj> {
	public EvidenceJsonBean(ArrayList<EvidenceObj> evidenceList)
	{
		addAll(evidenceList);
	}
}
