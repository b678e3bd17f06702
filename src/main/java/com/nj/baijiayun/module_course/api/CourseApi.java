package com.nj.baijiayun.module_course.api;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.CertificateBean;
import com.nj.baijiayun.module_course.bean.CourseLimitBean;
import com.nj.baijiayun.module_course.bean.response.AssembleCourseInfoResponse;
import com.nj.baijiayun.module_course.bean.response.AssembleJoinInfoResponse;
import com.nj.baijiayun.module_course.bean.response.CalendarCourseResponse;
import com.nj.baijiayun.module_course.bean.response.CalendarResponse;
import com.nj.baijiayun.module_course.bean.response.CertificateListResponse;
import com.nj.baijiayun.module_course.bean.response.CourseDetailResponse;
import com.nj.baijiayun.module_course.bean.response.CoursePackageResponse;
import com.nj.baijiayun.module_course.bean.response.DatumRealFileResponse;
import com.nj.baijiayun.module_course.bean.response.DiscountResponse;
import com.nj.baijiayun.module_course.bean.response.MyCourseResponse;
import com.nj.baijiayun.module_course.bean.response.MyLearnedDetailResponse;
import com.nj.baijiayun.module_course.bean.response.OutLineResponse;
import com.nj.baijiayun.module_course.bean.response.ShareResponse;
import com.nj.baijiayun.module_course.bean.response.SystemCourseListResponse;
import com.nj.baijiayun.module_course.bean.wx.CourseQrBean;
import com.nj.baijiayun.module_public.temple.BaseListPageWrapperResponse;

import g.a.r;

import l.c.d_2;
import l.c.e_2;
import l.c.m;
import l.c.q;

/**
 * Retrofit-style service for course endpoints; each call returns an r stream that the caller
 * subscribes to, and path or field names must match the server.
 */
public interface CourseApi {

    /**
     * The path is api/app/myStudy/{type}, and type is also fixed as the query value "open", so the
     * int argument only fills the path segment.
     */
    @e_2("api/app/myStudy/{type}?type=open")
    r<MyCourseResponse> getOpenCourses(@q("type") int type);

    /**
     * Same path as getOpenCourses with query type=hidden; the classify argument fills the {type}
     * segment.
     */
    @e_2("api/app/myStudy/{type}?type=hidden")
    r<MyCourseResponse> getHiddenCourses(@q("type") int classify);

    /**
     * The path segment is named id, but the argument passed here is an order id.
     */
    @e_2("api/app/cert/course/{id}")
    r<CertificateListResponse> getCourseCertificate(@q("id") int orderId);

    /**
     * Form-encoded POST; the course id is sent under the field name "id".
     */
    @d_2
    @m("api/app/courseChapterApp")
    r<OutLineResponse> postOutline(@l.c.b_2("id") int course_id);

    @d_2
    @m("api/app/myStudy/comment")
    r<DataResponse> postCourseComment(@l.c.b_2("grade") int grade, @l.c.b_2("content") String content, @l.c.b_2("course_id") int course_id, @l.c.b_2("type") int type);

    /**
     * 获取指定课节讲义
     */
    @e_2("api/app/chapterDatum/{datum_id}/{num}")
    r<DatumRealFileResponse> getChapterDatumFile(@q("datum_id") int datum_id, @q("num") int num, @l.c.r("system_course_id") int system_course_id);

    /**
     * Looks up one group-buy ("spell") record by its id.
     */
    @e_2("api/app/spellGroup/{spell_id}")
    r<AssembleJoinInfoResponse> getAssembleJoinInfo(@q("spell_id") int spell_id);

    @e_2("api/app/spellGroupInfo/{commodity_id}/course")
    r<AssembleCourseInfoResponse> getAssembleCourseInfo(@q("commodity_id") int id);

    /**
     * Both ids go in the path, so their order must match the server route.
     */
    @e_2("api/app/checkSpell/{spell_id}/{group_id}")
    r<DataResponse> checkSpellGroup(@q("spell_id") int spell_id, @q("group_id") int group_id);

    /**
     * The basis id is written as "basis_id=" inside the path rather than as a query parameter.
     */
    @e_2("api/app/courseInfo/basis_id={basis_id}")
    r<CourseDetailResponse> getCourseDetail(@q("basis_id") int basis_id);

    /**
     * Form-encoded POST; join_from and course_type are passed through as plain ints.
     */
    @d_2
    @m("api/app/joinStudy")
    r<DataResponse> postJoinStudy(@l.c.b_2("course_basis_id") int course_basis_id, @l.c.b_2("order_id") int order_id, @l.c.b_2("join_from") int join_from, @l.c.b_2("course_type") int course_type);


    @e_2("api/app/packageCourse/info/{id}")
    r<CoursePackageResponse> getCoursePackage(@q("id") int id);

    /**
     * Paged list; page is sent as a query parameter.
     */
    @e_2("api/app/user/cert/{type}")
    r<BaseListPageWrapperResponse<CertificateBean>> getUserCertificates(@q("type") int type, @l.c.r("page") int page);

    /**
     * yearMonth is sent unchanged as the "date" query value.
     */
    @e_2("api/app/study/schedule")
    r<CalendarResponse> getStudySchedule(@l.c.r("date") String yearMonth);

    @e_2("api/app/myStudy/courseQrcode/{course_basis_id}")
    r<DataResponse<CourseQrBean>> getCourseQrCode(@q("course_basis_id") int course_basis_id);

    @e_2("api/app/share/{course_basis_id}")
    r<ShareResponse> getCourseShare(@q("course_basis_id") int course_basis_id, @l.c.r("source") int source);

    /**
     * 验证课程访问限制需方法
     */
    @e_2("api/app/course/limit/visit/{id}")
    r<DataResponse<CourseLimitBean>> getCourseLimit(@q("id") int id);

    /**
     * 请假
     */
    @d_2
    @m("api/app/arrange/leave")
    r<DataResponse> postLeave(@l.c.b_2("type") int type, @l.c.b_2("student_times_id") int student_times_id);

    /**
     * DELETE on the same path that cancelLearnedCourse uses.
     */
    @l.c.a_2("api/app/myStudy/course/{course_id}")
    r<DataResponse> deleteLearnedCourse(@q("course_id") int course_id);

    /**
     * 获取直播课
     */
    @e_2("api/app/study/live/{time}")
    r<CalendarCourseResponse> getLiveCalendarCourses(@q("time") long time);

    /**
     * 获取学习课程
     */
    @e_2("api/app/myStudy/course/{course_id}")
    r<MyLearnedDetailResponse> getMyLearnedDetail(@q("course_id") int course_id);

    /**
     * The course system id is sent under the form field "id".
     */
    @d_2
    @m("api/app/sysCourseList")
    r<SystemCourseListResponse> postSystemCourseList(@l.c.b_2("id") int courseSystemId);

    /**
     * 获取可用优惠
     *
     * @param course_basis_id 课程id
     */
    @e_2("api/app/discount/course/discounts")
    r<DiscountResponse> getCourseDiscounts(@l.c.r("course_basis_id") int course_basis_id);

    /**
     * 取消学习课程
     */
    @l.c.a_2("api/app/myStudy/course/{course_id}")
    r<DataResponse> cancelLearnedCourse(@q("course_id") int course_id);

}
