/*
 * Maps CertCondition rows to CertConditionHolder for a recycler adapter; the type count of one
 * matches the single registered pair.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_course.adapter.holder.CertConditionHolder;
import com.nj.baijiayun.module_course.bean.CertCondition;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class CertConditionTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(CertCondition.class, CertConditionHolder.class);
	}

	@Override
	public int getTypeCount() {
		return 1;
	}
}
