/*
 * JSON data of the course-classify reply, carried by CourseClassifyResponse.
 */
package com.nj.baijiayun.module_main.bean;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_public.bean.PublicAttrClassifyBean;
import com.nj.baijiayun.module_public.bean.PublicClassifyBean;

import java.util.List;

/**
 * The filters of the course list: attributes, kinds of course and categories.
 */
public class CourseClassifyWrapperBean {
    /**
     * attr_classify and app_course_type are mapped by SerializedName, while classify matches its
     * key by field name. Gson leaves any list that is absent from the JSON null.
     */
    @SerializedName("attr_classify")
    private List<PublicAttrClassifyBean> attrClassify;
    @SerializedName("app_course_type")
    private List<CourseTypeBean> appCourseType;
    private List<PublicClassifyBean> classify;

    public List<PublicAttrClassifyBean> getAttrClassify() {
        return attrClassify;
    }

    public List<CourseTypeBean> getAppCourseType() {
        return appCourseType;
    }

    public List<PublicClassifyBean> getClassify() {
        return classify;
    }
}
