/*
 * Applies the result of adding the course to favorites or removing it, as chosen by the collect
 * flag at construction. A success updates the view, shows the matching toast and announces the
 * change on the app-wide bus.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.google.gson.JsonElement;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.DataResponse;

import io.reactivex.disposables.Disposable;

class CollectCallback extends BaseObserver<DataResponse<JsonElement>> {
    final CourseDetailPresenter presenter;
    final boolean collect;

    CollectCallback(CourseDetailPresenter presenter, boolean collect) {
        this.presenter = presenter;
        this.collect = collect;
    }

    @Override
    public void onFail(Exception e) {
        ((CourseDetailView) presenter.view).showToastMsg(e.getMessage());
    }

    @Override
    public void onSuccess(DataResponse<JsonElement> jsonElementDataResponse) {
        ((CourseDetailView) presenter.view).collectStateChange(presenter.courseId, collect);
        ((CourseDetailView) presenter.view).showToastMsg(collect ? "收藏成功" : "取消收藏成功");
        if (collect) {
            // Only an add stores a new favorite id on courseInfo. For getAsInt to succeed, the
            // reply data must be a JSON number or a string holding one.
            presenter.courseInfo.setCollectId(jsonElementDataResponse.getData().getAsInt());
        }
        // Posts true under the "collection_status_change" key, so any observer of that key learns
        // that the favorite state changed.
        LiveDataBus.get().with("collection_status_change").postValue(true);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onPreRequest() {
    }
}
