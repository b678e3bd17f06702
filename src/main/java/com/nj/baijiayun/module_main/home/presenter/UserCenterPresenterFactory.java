/*
 * Dagger-style factory that builds a CourseClassifyPresenter and fills its dataManager with a
 * HomeRequest from the provider through UserCenterPresenterMembersInjector. Each get call creates
 * a new presenter and calls provider.get again.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserCenterPresenterFactory implements Factory<CourseClassifyPresenter> {
    private final Provider<HomeRequest> provider;

    public UserCenterPresenterFactory(Provider<HomeRequest> provider) {
        this.provider = provider;
    }

    public static UserCenterPresenterFactory create(Provider<HomeRequest> provider) {
        return new UserCenterPresenterFactory(provider);
    }

    public static CourseClassifyPresenter newInstance(Provider<HomeRequest> provider) {
        CourseClassifyPresenter object = new CourseClassifyPresenter();
        // Injection happens right after construction, so the returned presenter already has
        // dataManager set.
        UserCenterPresenterMembersInjector.injectModel(object, provider.get());
        return object;
    }

    @Override
    public CourseClassifyPresenter get() {
        return newInstance(provider);
    }
}
