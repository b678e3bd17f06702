/*
 * Loads course classification data at most once: loadData returns early once firstLoad is false,
 * and CourseClassifySubscriber clears that flag after a successful response.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_main.mvp.contract.CategoryPresenter;

import javax.inject.Inject;

public class CourseClassifyPresenter extends CategoryPresenter {

    /**
     * Package-private so the subscriber can read and clear it.
     */
    boolean firstLoad = true;

    @Inject
    HomeRequest dataManager;

    @Inject
    public CourseClassifyPresenter() {
    }

    @Override
    public void loadData() {
        if (!firstLoad) {
            return;
        }
        subscribe(dataManager.getCourseClassify(), new CourseClassifySubscriber(this));
    }
}
