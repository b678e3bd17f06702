/*
 * Registers the "course" route group with ARouter. When the router needs a path in this group, it
 * calls loadInto, which fills the supplied map with one RouteMeta per path, each pointing at an
 * Activity class. A lookup such as "/course/detail" then resolves straight to its target screen
 * and the named arguments it declares.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.nj.baijiayun.module_course.ui.wx.certicate.CertificateListActivity;
import com.nj.baijiayun.module_course.ui.wx.certicate.SaveCertActivity;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;
import com.nj.baijiayun.module_course.ui.wx.learnCalendar.LearnCalendarNewActivty;
import com.nj.baijiayun.module_course.ui.wx.mylearnddetail.MyLearnedCourseDetailActivity;
import com.nj.baijiayun.module_course.ui.wx.mylearnlist.MyCourseActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$course implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> map) {
        // Every entry passes -1 as priority and Integer.MIN_VALUE as extra. A null parameter map
        // means the route declares no typed arguments.
        map.put("/course/certificate", RouteMeta.build(RouteType.ACTIVITY, CertificateListActivity.class, "/course/certificate", "course", null, -1, Integer.MIN_VALUE));
        map.put("/course/certificate_save", RouteMeta.build(RouteType.ACTIVITY, SaveCertActivity.class, "/course/certificate_save", "course", null, -1, Integer.MIN_VALUE));
        // The anonymous HashMap maps argument names to ARouter type codes, which are used when
        // extras are injected into the target Activity. Here only courseId is declared.
        map.put("/course/detail", RouteMeta.build(RouteType.ACTIVITY, WxCourseDetailActivity.class, "/course/detail", "course", new HashMap<String, Integer>() {

            {
                put("courseId", 8);
            }
        }, -1, Integer.MIN_VALUE));
        map.put("/course/learn_calendar", RouteMeta.build(RouteType.ACTIVITY, LearnCalendarNewActivty.class, "/course/learn_calendar", "course", null, -1, Integer.MIN_VALUE));
        map.put("/course/my_course", RouteMeta.build(RouteType.ACTIVITY, MyCourseActivity.class, "/course/my_course", "course", null, -1, Integer.MIN_VALUE));
        // courseId and productId carry different type codes, so the router treats them as
        // different argument types.
        map.put("/course/my_learned_detail", RouteMeta.build(RouteType.ACTIVITY, MyLearnedCourseDetailActivity.class, "/course/my_learned_detail", "course", new HashMap<String, Integer>() {

            {
                put("courseId", 3);
                put("productId", 8);
            }
        }, -1, Integer.MIN_VALUE));
    }
}
