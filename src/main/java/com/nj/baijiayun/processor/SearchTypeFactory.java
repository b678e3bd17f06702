/*
 * Binds plain String list items to SearchRelativeHolder for the search adapter; one registered
 * pair and one reported type.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_course.adapter.holder.SearchRelativeHolder;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class SearchTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(String.class, SearchRelativeHolder.class);
	}

	@Override
	public int getTypeCount() {
		return 1;
	}
}
