/*
 * Plain holder that Gson fills from the course detail response. It has only getters, so values
 * come solely from parsing, and any field missing from the response stays null.
 */
package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;

import java.util.List;

/**
 * What the course detail request answers: the course, its teachers, the coupons that apply and
 * the share profit, when sharing the course earns any.
 */
public class CourseDetailWrapperBean {
    private PublicCourseDetailBean info;
    private List<PublicTeacherBean> teachers;
    /**
     * The JSON keys differ from the field names, so the annotations map "coupon" and
     * "distribution" onto these fields.
     */
    @SerializedName("coupon")
    private List<Coupon> couponList;
    @SerializedName("distribution")
    private Distribution distributionBean;

    public PublicCourseDetailBean getInfo() {
        return info;
    }

    public List<PublicTeacherBean> getTeachers() {
        return teachers;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public Distribution getDistributionBean() {
        return distributionBean;
    }

    /** A coupon the buyer can use on the course. */
    public static class Coupon {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /** What sharing the course earns. */
    public static class Distribution {
        /**
         * Held as text, so callers must parse it before computing with it.
         */
        private String commission;

        public String getCommission() {
            return commission;
        }
    }
}
