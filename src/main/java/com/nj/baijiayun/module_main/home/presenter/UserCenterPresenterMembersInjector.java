package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;

public final class UserCenterPresenterMembersInjector implements f.b_2<CourseClassifyPresenter> {
    /**
     * Assigns the request directly to the presenter's dataManager field; no null check is made.
     */
    public static void injectModel(CourseClassifyPresenter instance, HomeRequest model) {
        instance.dataManager = model;
    }
}
