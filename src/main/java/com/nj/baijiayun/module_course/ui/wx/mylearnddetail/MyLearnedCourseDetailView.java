/*
 * Declares the screen operations that the learned-course detail presenter and its subscribers
 * call: page states for loading, content and error, a loading dialog for single actions, toasts by
 * text or resource id, video playback by token and id or by a downloaded model, and display of
 * course info, certificates, comment, hide, validity and QR code.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.baijiayun.download.DownloadModel;
import com.nj.baijiayun.module_common.mvp.BaseView;
import com.nj.baijiayun.module_course.bean.SimpleCertBean;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;

import java.util.List;

public interface MyLearnedCourseDetailView extends BaseView {
    void showLoadView();

    void showContentView();

    void showErrorDataView();

    /** Shows or closes the loading dialog of an action. */
    void showLoadV();

    void closeLoadV();

    void showToastMsg(String message);

    void showToastMsg(int messageId);

    void setInfo(MyLearnedDetailWrapperBean bean);

    void playVideo(String playToken, String videoId);

    void playVideo(DownloadModel downloadProjection);

    void showCertDialog(List<SimpleCertBean> certList);

    void setCommentBtnText(boolean commented);

    void switchNextRefreshUi();

    void setCourseHideStatus(boolean hide);

    void hideCourseItemVisible(boolean isValid);

    void setQrCodeUi(String tip);
}
