/*
 * Dagger MembersInjector that assigns a HomeRequest to the dataManager field of a
 * CourseClassifyPresenter. injectMembers pulls a value from the provider on each call. The static
 * injectModel lets UserCenterPresenterFactory inject without holding an injector instance.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class UserCenterPresenterMembersInjector implements MembersInjector<CourseClassifyPresenter> {
    private final Provider<HomeRequest> modelProvider;

    public UserCenterPresenterMembersInjector(Provider<HomeRequest> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public void injectMembers(CourseClassifyPresenter instance) {
        injectModel(instance, modelProvider.get());
    }

    public static void injectModel(CourseClassifyPresenter instance, HomeRequest model) {
        instance.dataManager = model;
    }
}
