/*
 * Maps the home page's top entries to holders: EntranceBean rows go to HomeTopEntranceHolder and
 * NavBean rows to HomeTopNavEntranceHolder, giving the two types reported.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_main.adapter.wx.HomeTopEntranceHolder;
import com.nj.baijiayun.module_main.adapter.wx.HomeTopNavEntranceHolder;
import com.nj.baijiayun.module_main.bean.EntranceBean;
import com.nj.baijiayun.module_main.bean.NavBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class HomeEntranceTypeFactory extends BaseTypeFactory {
	@Override
	public void registerHolders() {
		holderMap.put(EntranceBean.class, HomeTopEntranceHolder.class);
		holderMap.put(NavBean.class, HomeTopNavEntranceHolder.class);
	}

	@Override
	public int getTypeCount() {
		return 2;
	}
}
