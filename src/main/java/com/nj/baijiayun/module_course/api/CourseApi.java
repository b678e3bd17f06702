/*
 * Declares the course module's server calls: study lists, chapter outlines and handouts, course
 * detail and packages, group-buy groups, certificates, the study calendar, sharing, QR codes,
 * discounts, leave requests, chapter video and hiding or removing learned courses. Reads are GET
 * requests with path or query values. Writes are form-encoded POSTs or DELETEs, and all of them
 * return RxJava Observables.
 */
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
import com.nj.baijiayun.module_public.helper.videoplay.bean.VideoPlayResponse;
import com.nj.baijiayun.module_public.temple.BaseListPageWrapperResponse;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for course endpoints; each call returns an Observable that the caller
 * subscribes to, and path or field names must match the server.
 */
public interface CourseApi {

    /**
     * The int fills the {type} path segment, while the fixed query type=open picks the visible
     * list. getHiddenCourses differs only in sending type=hidden.
     */
    @GET("api/app/myStudy/{type}?type=open")
    Observable<MyCourseResponse> getOpenCourses(@Path("type") int type);

    @GET("api/app/myStudy/{type}?type=hidden")
    Observable<MyCourseResponse> getHiddenCourses(@Path("type") int classify);

    @GET("api/app/cert/course/{id}")
    Observable<CertificateListResponse> getCourseCertificate(@Path("id") int orderId);

    @FormUrlEncoded
    @POST("api/app/courseChapterApp")
    Observable<OutLineResponse> postOutline(@Field("id") int course_id);

    /**
     * Posts a rating and text for a course; grade, content, course_id and type are all sent as
     * form fields.
     */
    @FormUrlEncoded
    @POST("api/app/myStudy/comment")
    Observable<DataResponse> postCourseComment(@Field("grade") int grade, @Field("content") String content, @Field("course_id") int course_id, @Field("type") int type);

    /**
     * 获取指定课节讲义
     */
    @GET("api/app/chapterDatum/{datum_id}/{num}")
    Observable<DatumRealFileResponse> getChapterDatumFile(@Path("datum_id") int datum_id, @Path("num") int num, @Query("system_course_id") int system_course_id);

    /**
     * Fetches the join state of one group-buy by its spell id; the response feeds
     * AssembleJoinInfoAdapter's rows.
     */
    @GET("api/app/spellGroup/{spell_id}")
    Observable<AssembleJoinInfoResponse> getAssembleJoinInfo(@Path("spell_id") int spell_id);

    @GET("api/app/spellGroupInfo/{commodity_id}/course")
    Observable<AssembleCourseInfoResponse> getAssembleCourseInfo(@Path("commodity_id") int id);

    /**
     * Checks whether the given group within a group-buy can be joined; the result comes back as a
     * plain DataResponse.
     */
    @GET("api/app/checkSpell/{spell_id}/{group_id}")
    Observable<DataResponse> checkSpellGroup(@Path("spell_id") int spell_id, @Path("group_id") int group_id);

    /**
     * The placeholder sits inside its segment, so id 42 requests api/app/courseInfo/basis_id=42.
     */
    @GET("api/app/courseInfo/basis_id={basis_id}")
    Observable<CourseDetailResponse> getCourseDetail(@Path("basis_id") int basis_id);

    /**
     * Adds a course to the user's study list, using the order id and the join_from and course_type
     * codes in the form body.
     */
    @FormUrlEncoded
    @POST("api/app/joinStudy")
    Observable<DataResponse> postJoinStudy(@Field("course_basis_id") int course_basis_id, @Field("order_id") int order_id, @Field("join_from") int join_from, @Field("course_type") int course_type);


    @GET("api/app/packageCourse/info/{id}")
    Observable<CoursePackageResponse> getCoursePackage(@Path("id") int id);

    /**
     * A paged list; page is sent as a query value and the result is wrapped in
     * BaseListPageWrapperResponse.
     */
    @GET("api/app/user/cert/{type}")
    Observable<BaseListPageWrapperResponse<CertificateBean>> getUserCertificates(@Path("type") int type, @Query("page") int page);

    /**
     * The date query carries a year-month string chosen by the caller.
     */
    @GET("api/app/study/schedule")
    Observable<CalendarResponse> getStudySchedule(@Query("date") String yearMonth);

    /**
     * The response is typed as DataResponse of CourseQrBean, so its payload arrives already
     * parsed.
     */
    @GET("api/app/myStudy/courseQrcode/{course_basis_id}")
    Observable<DataResponse<CourseQrBean>> getCourseQrCode(@Path("course_basis_id") int course_basis_id);

    /**
     * The course id goes into the path, and source is added as a query value.
     */
    @GET("api/app/share/{course_basis_id}")
    Observable<ShareResponse> getCourseShare(@Path("course_basis_id") int course_basis_id, @Query("source") int source);

    /**
     * 验证课程访问限制需方法
     */
    @GET("api/app/course/limit/visit/{id}")
    Observable<DataResponse<CourseLimitBean>> getCourseLimit(@Path("id") int id);

    /**
     * 请假
     */
    @FormUrlEncoded
    @POST("api/app/arrange/leave")
    Observable<DataResponse> postLeave(@Field("type") int type, @Field("student_times_id") int student_times_id);

    /**
     * Sends a DELETE to the same path as cancelLearnedCourse, so both calls make an identical
     * request.
     */
    @DELETE("api/app/myStudy/course/{course_id}")
    Observable<DataResponse> deleteLearnedCourse(@Path("course_id") int course_id);

    /**
     * 获取直播课
     */
    @GET("api/app/study/live/{time}")
    Observable<CalendarCourseResponse> getLiveCalendarCourses(@Path("time") long time);

    /**
     * 获取学习课程
     */
    @GET("api/app/myStudy/course/{course_id}")
    Observable<MyLearnedDetailResponse> getMyLearnedDetail(@Path("course_id") int course_id);

    /**
     * The course system id is posted as a form field named id.
     */
    @FormUrlEncoded
    @POST("api/app/sysCourseList")
    Observable<SystemCourseListResponse> postSystemCourseList(@Field("id") int courseSystemId);

    /**
     * 获取可用优惠
     *
     * @param course_basis_id 课程id
     */
    @GET("api/app/discount/course/discounts")
    Observable<DiscountResponse> getCourseDiscounts(@Query("course_basis_id") int course_basis_id);

    /**
     * 取消学习课程
     */
    @DELETE("api/app/myStudy/course/{course_id}")
    Observable<DataResponse> cancelLearnedCourse(@Path("course_id") int course_id);

    /**
     * 获取课节视频
     */
    @GET("api/app/myStudy/chapter/video/{chapter_id}")
    Observable<VideoPlayResponse> getChapterVideo(@Path("chapter_id") int chapter_id);

    /**
     * Hides a learned course (is_hide 1) or shows it again (is_hide 0).
     */
    @FormUrlEncoded
    @POST("api/app/myStudy/course/hide")
    Observable<DataResponse> postCourseHide(@Field("course_id") int course_id, @Field("is_hide") int is_hide);

}
