/*
 * View contract for the category screen. It receives classify lists, attribute classify lists and
 * course types through separate methods, so each list can be delivered on its own.
 */
package com.nj.baijiayun.module_main.mvp.contract;

import com.nj.baijiayun.module_common.mvp.BaseView;
import com.nj.baijiayun.module_main.bean.CourseTypeBean;
import com.nj.baijiayun.module_public.bean.PublicAttrClassifyBean;
import com.nj.baijiayun.module_public.bean.PublicClassifyBean;

import java.util.List;

public interface CategoryView extends BaseView {
    void showClassifies(List<PublicClassifyBean> datas);

    void showAttrClassifies(List<PublicAttrClassifyBean> datas);

    void showCourseTypes(List<CourseTypeBean> datas);
}
