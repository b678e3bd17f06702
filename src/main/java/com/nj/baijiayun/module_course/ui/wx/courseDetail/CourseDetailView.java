/*
 * Lists what CourseDetailPresenter and its callbacks can ask the detail page to show: page states,
 * an action's loading dialog, the course info and study state, and the group-buy, discount,
 * package, share and certificate sections.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.mvp.BaseView;
import com.nj.baijiayun.module_course.bean.CourseDetailWrapperBean;
import com.nj.baijiayun.module_course.bean.CoursePackageBean;
import com.nj.baijiayun.module_course.bean.response.ShareResponse;
import com.nj.baijiayun.module_course.bean.wx.AssembleCourseInfoBean;
import com.nj.baijiayun.module_course.bean.wx.AssembleJoinInfoBean;
import com.nj.baijiayun.module_course.bean.wx.DiscountBean;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;

import com.nj.baijiayun.module_course.bean.CertificateBean;

import java.util.List;

/**
 * The course detail page as its presenter drives it.
 */
public interface CourseDetailView extends BaseView {
    /**
     * The four page states: loading, content, no data and error.
     */
    void showLoadView();

    void showContentView();

    void showNoDataView();

    void showErrorDataView();

    /** Shows or closes the loading dialog of an action. */
    void showLoadV();

    /**
     * Pairs with showLoadV, which the presenter calls before the joinGroup and joinStudy requests.
     */
    void closeLoadV();

    void showToastMsg(String message);

    /** Empties the detail sections before they are filled again. */
    void initDetailViews();

    void setReminder(boolean show, String content);

    /**
     * Takes the coupon list and the course info in one call.
     */
    void setInfo(List<CourseDetailWrapperBean.Coupon> couponList, PublicCourseDetailBean info);

    void setShareProfit(CourseDetailWrapperBean.Distribution distribution);

    /** Offers studying when the course is bought, buying or joining when it is not. */
    void showStudyState(PublicCourseDetailBean info);

    void setSingleBuyEnable(boolean enable);

    /** Shows the detail sections: base info, teachers and description. */
    void showDetail(PublicCourseDetailBean info);

    /**
     * Gets assembleInfo as the presenter holds it, which can be null after initDetailViews.
     */
    void setAssembleInfo(AssembleCourseInfoBean assembleInfo);

    /**
     * joinNum is the group size from the group buy; show says whether to list the groups.
     */
    void setJoinInfo(List<AssembleJoinInfoBean> list, int joinNum, boolean show);

    /**
     * Carries the course id along with the new collect state.
     */
    void collectStateChange(int courseId, boolean collect);

    void showShare(ShareResponse.ShareBean share, int shareType);

    void showDisCount(List<DiscountBean> discounts);

    void showCoursePackage(List<CoursePackageBean> packages);

    /** Shows the certificates the course leads to. */
    void showCertList(List<CertificateBean> certificates);

    /** Shows the certificate section only when the course has certificates. */
    void setTab(int courseType, boolean hasCert);
}
