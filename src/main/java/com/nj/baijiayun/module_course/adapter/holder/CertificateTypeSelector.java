/*
 * Picks the row holder for each certificate: un-get certificates use the plain row, any other
 * certificate uses the full row with the save action and number and time lines.
 */
package com.nj.baijiayun.module_course.adapter.holder;

import com.nj.baijiayun.module_course.bean.CertificateBean;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;
import com.nj.baijiayun.refresh.recycleview.TypeHolderSelector;

public class CertificateTypeSelector extends TypeHolderSelector<CertificateBean> {


    @Override
    public Class<? extends BaseTypeViewHolder> getHolderClass(CertificateBean model) {
        if (model.isUnGet()) {
            return CertificateUnGetHolder.class;
        }
        return CertificateHolder.class;
    }
}
