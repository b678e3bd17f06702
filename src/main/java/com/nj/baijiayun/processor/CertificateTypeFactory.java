/*
 * Picks row types for certificate lists. It registers no fixed pairs and reports zero types. A
 * CertificateBean's type comes from the holder class CertificateTypeSelector picks for it, and any
 * other object falls back to the base lookup.
 */
package com.nj.baijiayun.processor;

import com.nj.baijiayun.module_course.adapter.holder.CertificateTypeSelector;
import com.nj.baijiayun.module_course.bean.CertificateBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

public final class CertificateTypeFactory extends BaseTypeFactory {
	private final CertificateTypeSelector certificateTypeResolver = new CertificateTypeSelector();

	@Override
	public int getItemType(Object data) {
		if (data instanceof CertificateBean) {
			return getItemType(certificateTypeResolver.getHolderClass((CertificateBean) data));
		}
		return super.getItemType(data);
	}

	@Override
	public void registerHolders() {
	}

	@Override
	public int getTypeCount() {
		return 0;
	}
}
