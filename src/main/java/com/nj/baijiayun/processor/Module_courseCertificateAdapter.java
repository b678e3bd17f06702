/*
 * Recycler adapter for certificate rows that supplies a CertificateTypeFactory;
 * CourseAdapterFactory builds it reflectively under "certificate".
 */
package com.nj.baijiayun.processor;

import android.content.Context;

import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;
import com.nj.baijiayun.refresh.recycleview.TypeFactory;

public final class Module_courseCertificateAdapter extends BaseMultipleTypeRvAdapter {

	public Module_courseCertificateAdapter(Context context) {
		super(context);
	}

	@Override
	public TypeFactory createTypeFactory() {
		return new CertificateTypeFactory();
	}
}
