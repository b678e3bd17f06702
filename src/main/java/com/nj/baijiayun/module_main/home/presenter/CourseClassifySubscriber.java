/*
 * Handles the course classification response for CourseClassifyPresenter by sending its attribute
 * classifies, course types and classifies to the CategoryView. Errors are ignored, so firstLoad
 * stays true and a later loadData call requests again.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_main.bean.CourseClassifyWrapperBean;
import com.nj.baijiayun.module_main.bean.res.CourseClassifyResponse;
import com.nj.baijiayun.module_main.mvp.contract.CategoryView;

import io.reactivex.disposables.Disposable;

class CourseClassifySubscriber extends BaseObserver<CourseClassifyResponse> {
    final CourseClassifyPresenter presenter;

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
    }

    CourseClassifySubscriber(CourseClassifyPresenter courseClassifyPresenter) {
        this.presenter = courseClassifyPresenter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.presenter.addDisposable(disposable);
    }

    @Override
    public void onSuccess(CourseClassifyResponse courseClassifyResponse) {
        // Two loads started before either response arrives both pass the presenter's check; this
        // second check stops the later success from filling the view again.
        if (this.presenter.firstLoad) {
            ((CategoryView) this.presenter.view).showAttrClassifies(((CourseClassifyWrapperBean) courseClassifyResponse.getData()).getAttrClassify());
            ((CategoryView) this.presenter.view).showCourseTypes(((CourseClassifyWrapperBean) courseClassifyResponse.getData()).getAppCourseType());
            ((CategoryView) this.presenter.view).showClassifies(((CourseClassifyWrapperBean) courseClassifyResponse.getData()).getClassify());
        }
        // Cleared whether or not the view was filled, so every later loadData call returns at
        // once.
        this.presenter.firstLoad = false;
    }

    @Override
    public void onError(Exception exception) {
    }
}
