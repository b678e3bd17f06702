/*
 * Type factory with no holders and zero types, so getItemType throws for any item.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

/**
 * Row types of the user list: the app's code names no holder for it, so it maps none.
 */
public final class UserTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
	}

	@Override
	public int getTypeCount() {
		return 0;
	}
}
