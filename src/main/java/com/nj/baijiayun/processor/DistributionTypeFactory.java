/*
 * Picks row types for distribution lists, with fixed holders for books, channels and public
 * courses. A DtbCourseBean has no pair of its own. It is routed through DistributionTypeResolver,
 * whose result is fed back into getItemType.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_distribution.bean.ChannelBean;
import com.nj.baijiayun.module_distribution.bean.DtbBookBean;
import com.nj.baijiayun.module_distribution.bean.DtbCourseBean;
import com.nj.baijiayun.module_distribution.holder.DistributionTypeResolver;
import com.nj.baijiayun.module_distribution.holder.DtbBookHolder;
import com.nj.baijiayun.module_distribution.holder.DtbChannelHolder;
import com.nj.baijiayun.module_distribution.holder.DtbCourseWIthCoverHolder;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class DistributionTypeFactory extends BaseTypeFactory {
	private final DistributionTypeResolver distributionTypeResolver = new DistributionTypeResolver();

	@Override
	public int getItemType(Object data) {
		if (data instanceof DtbCourseBean) {
			// This runs before the base lookup, and instanceof also matches subclasses, so this
			// branch handles every DtbCourseBean.
			return getItemType(distributionTypeResolver.resolve((DtbCourseBean) data));
		}
		return super.getItemType(data);
	}

	@Override
	public void registerHolders() {
		holderMap.put(DtbBookBean.class, DtbBookHolder.class);
		holderMap.put(ChannelBean.class, DtbChannelHolder.class);
		holderMap.put(PublicCourseBean.class, DtbCourseWIthCoverHolder.class);
	}

	@Override
	public int getTypeCount() {
		// Equals the three pairs registered above.
		return 3;
	}
}
