/*
 * Handles the response of a chapter video-play request for MyLearnedCourseDetailPresenter. The
 * subscription goes to the presenter's addDisposable. A loading dialog shows before the request
 * and closes on success or failure. On success the returned video is saved against the presenter's
 * course id and the wrapper's chapter id, and the autoPlay flag picks the path: play inline in the
 * detail view, or else either VideoPlayHelper.play or a separate video activity, chosen by the
 * wrapper's isPlay.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import android.app.Activity;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_course.courseplay.CourseUtils;
import com.nj.baijiayun.module_course.bean.RoomApiWrapperBean;
import com.nj.baijiayun.module_public.helper.videoplay.bean.VideoPlayResponse;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayInfo;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayHelper;
import com.nj.baijiayun.sdk_player.manager.PlayerManager;

import io.reactivex.disposables.Disposable;

class ChapterPlaySubscriber extends BaseObserver<VideoPlayResponse> {

    final MyLearnedCourseDetailPresenter presenter;
    final RoomApiWrapperBean wrapper;
    final boolean autoPlay;

    ChapterPlaySubscriber(MyLearnedCourseDetailPresenter presenter, RoomApiWrapperBean wrapper, boolean autoPlay) {
        this.presenter = presenter;
        this.wrapper = wrapper;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onPreRequest() {
        ((MyLearnedCourseDetailView) presenter.view).showLoadV();
    }

    @Override
    public void onSuccess(VideoPlayResponse response) {
        // The video info is saved before any branch, so it is stored whether the video plays
        // inline, plays through the helper or opens another activity.
        VideoPlayHelper.saveVideoInfo(response.getData().getVideo(), presenter.courseId, wrapper.getChapterId());
        ((MyLearnedCourseDetailView) presenter.view).closeLoadV();
        if (autoPlay) {
            // currentChapterId is set only on the autoPlay path, which marks the chapter now
            // playing inside the detail view.
            presenter.currentChapterId = wrapper.getChapterId();
            // User info is passed to the player only when a PlayerManager instance exists;
            // playVideo below is called either way.
            if (PlayerManager.getInstance() != null) {
                VideoPlayInfo.AuthInfo authApiBean = response.getData().getAuthInfo();
                PlayerManager.getInstance().setUserInfo(authApiBean.getUserName(), authApiBean.getUserNumber());
            }
            ((MyLearnedCourseDetailView) presenter.view).playVideo(response.getData().getVideo().getToken(), response.getData().getVideo().getVideo_id());
        } else {
            if (wrapper.isPlay()) {
                VideoPlayHelper.play(response.getData(), presenter.course.getCourseType());
            } else {
                // The presenter's view is cast to Activity here, so this branch needs that view to
                // be an Activity.
                VideoPlayHelper.startVideoActivity((Activity) presenter.view, response.getData().getVideo(), CourseUtils.createSectionVideoInfo(wrapper, presenter.dataList), CourseUtils.createLearnedVideoInfo(presenter.course));
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        ((MyLearnedCourseDetailView) presenter.view).closeLoadV();
        ((MyLearnedCourseDetailView) presenter.view).showToastMsg(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
