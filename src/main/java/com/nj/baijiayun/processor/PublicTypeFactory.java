/*
 * Type factory that registers no holders and reports zero types, so getItemType throws for any
 * item passed to it.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

/**
 * Row types of the public module's default list: the app's code names no holder for it, so it maps none.
 */
public final class PublicTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
	}

	@Override
	public int getTypeCount() {
		return 0;
	}
}
