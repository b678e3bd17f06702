/*
 * Certificate section of the course detail page. It reuses BaseListHolder's titled list layout
 * with a certificate adapter and a certificate title from resources.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import android.content.Context;
import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.CertificateBean;
import com.nj.baijiayun.processor.CourseAdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;

public class CertListHolder extends BaseListHolder<CertificateBean> {
    public CertListHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected BaseMultipleTypeRvAdapter createAdapter(Context context) {
        // The inner adapter for certificate items comes from CourseAdapterFactory.
        return CourseAdapterFactory.createCertificateAdapter(context);
    }

    @Override
    protected CharSequence getTitle() {
        // Read from string resources each time the list is bound.
        return getContext().getString(R.string.course_detail_title_cert);
    }
}
