/*
 * Drives the course detail page through CourseApi and ShareApi: refreshCourseDetail loads the
 * course through CourseDetailCallback, and the follow-up requests, each with its own callback
 * class, write back into the package-private fields and call the view. The group-buy chain needs
 * an order: AssembleInfoCallback stores assembleInfo, and only after that may requestJoinInfo and
 * joinGroup read its id. buy, joinStudy and collect read courseInfo, so they assume the detail has
 * loaded.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_common.mvp.BasePresenter;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.wx.AssembleCourseInfoBean;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;
import com.nj.baijiayun.module_public.helper.RouteHelper;

/**
 * Drives the course detail page: loads the course and what goes with it (group buy, discounts,
 * packages), and runs the page's actions. Its fields are set through CourseDetailMembersInjector.
 */
public class CourseDetailPresenter extends BasePresenter<CourseDetailView> {
    /** The payType of the order form: the course bought alone, or in a group. */
    static final int BUY_SINGLE = 0;
    static final int BUY_ASSEMBLE = 1;
    /** The share source: a plain share, or one that earns share profit. */
    static final int SHARE_NORMAL = 1;
    static final int SHARE_PROFIT = 2;
    /** The join_from of a free course joined from its detail page. */
    private static final int JOIN_FROM_DETAIL = 1;

    /**
     * Every request goes through these two, so they must be set before the first call.
     */
    CourseApi courseRepository;
    ShareApi publicRepository;
    int courseId;
    int pageSize;
    PublicCourseDetailBean courseInfo;
    /**
     * Null when the course has no group buy or the page was just reset; requestJoinInfo and
     * joinGroup need it set.
     */
    AssembleCourseInfoBean assembleInfo;
    boolean isAssemble;
    /**
     * Read only by share here; true picks SHARE_PROFIT.
     */
    boolean hasDistribution;

    public PublicCourseDetailBean getCourseInfo() {
        return courseInfo;
    }

    /** Loads, or loads again, the whole page. */
    public void refreshCourseDetail() {
        // Unlike the other requests, this one applies the schedulers itself and subscribes
        // directly rather than through subscribe.
        courseRepository.getCourseDetail(courseId)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new CourseDetailCallback(this));
    }

    void initDetailViews() {
        // Clearing the group-buy state first keeps a reload from showing a group buy the course no
        // longer has, since AssembleInfoCallback sets these only when data arrives.
        assembleInfo = null;
        isAssemble = false;
        view.initDetailViews();
    }

    void startPlayOrInfo(PublicCourseDetailBean info) {
        view.showStudyState(info);
    }

    void createDetailFragment() {
        view.showDetail(courseInfo);
    }

    /**
     * The course's group buy (a course without one answers with no data or an error) and its
     * certificates.
     */
    void requestExtraInfo() {
        // The two requests run independently; the join-info request is chained from
        // AssembleInfoCallback, not started here.
        subscribe(courseRepository.getAssembleCourseInfo(courseId), new AssembleInfoCallback(this));
        subscribe(courseRepository.getCourseCertificate(courseId), new CertificateListCallback(this));
    }

    void requestJoinInfo() {
        // AssembleInfoCallback calls this right after it sets assembleInfo, whose id it reads.
        subscribe(courseRepository.getAssembleJoinInfo(assembleInfo.getId()), new AssembleJoinCallback(this));
    }

    void requestPromotionInfo() {
        subscribe(courseRepository.getCourseDiscounts(courseId), new DiscountCallback(this));
        subscribe(courseRepository.getCoursePackage(courseId), new CoursePackageCallback(this));
    }

    void refreshAssembleInfo() {
        view.setAssembleInfo(assembleInfo);
    }

    /** Joins the open group groupId, or starts a new group with 0, once the server allows it. */
    public void joinGroup(int groupId) {
        view.showLoadV();
        // groupId 0 starts a new group; BUY_ASSEMBLE tells OrderSubmitCallback that this is a
        // group order.
        subscribe(courseRepository.checkSpellGroup(assembleInfo.getId(), groupId), new OrderSubmitCallback(this, BUY_ASSEMBLE));
    }

    public void buy() {
        // Goes straight to the order form with no server check; the third argument is 0 and
        // payType is BUY_SINGLE.
        RouteHelper.goSubmitOrder(courseId, courseInfo.getCourseType(), 0, BUY_SINGLE);
    }

    /** Enrols in a free course; the page then loads again. */
    public void joinStudy() {
        view.showLoadV();
        // showLoadV comes first so the dialog is up before the request; LoadingCallback handles
        // the answer.
        subscribe(courseRepository.postJoinStudy(courseId, 0, JOIN_FROM_DETAIL, courseInfo.getCourseType()), new LoadingCallback(this));
    }

    public void collect(boolean add) {
        // Adding needs only the course id, while cancelling needs the collect id in courseInfo;
        // CollectCallback gets add to know which way the state moved.
        subscribe(add ? publicRepository.postCollect(courseId) : publicRepository.cancelCollect(courseInfo.getCollectId()),
                new CollectCallback(this, add));
    }

    /** Shares the course; when sharing it earns profit, the share says so. */
    public void share() {
        // hasDistribution true gives type 2, false gives 1; the same value goes to both the
        // request and ShareCallback.
        int shareType = hasDistribution ? SHARE_PROFIT : SHARE_NORMAL;
        subscribe(courseRepository.getCourseShare(courseId, shareType), new ShareCallback(this, shareType));
    }

    /** The page plays no video itself, so there is no play progress to report. */
    public int getCurrentProgress() {
        return 0;
    }
}
