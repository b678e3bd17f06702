/*
 * Dagger factory for HomePresenter. It holds providers for HomeRequest and ShareApi, and each get
 * builds a new presenter and sets both fields through HomePresenterMembersInjector. create wraps
 * the providers in a factory, and newInstance can be called directly with them.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_public.api.ShareApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final Provider<HomeRequest> dataManagerProvider;

  private final Provider<ShareApi> userDataManagerProvider;

  public HomePresenterFactory(
      Provider<HomeRequest> dataManagerProvider,
      Provider<ShareApi> userDataManagerProvider) {
     this.dataManagerProvider = dataManagerProvider;
        this.userDataManagerProvider = userDataManagerProvider;
  }

  public static HomePresenterFactory create(
       Provider<HomeRequest> dataManagerProvider,
      Provider<ShareApi> userDataManagerProvider) {
    return new HomePresenterFactory(dataManagerProvider, userDataManagerProvider);
  }

  public static HomePresenter newInstance(
       Provider<HomeRequest> dataManagerProvider,
      Provider<ShareApi> userDataManagerProvider) {
        // HomePresenter's constructor is package-private, so it can be built only from code in
        // this package.
        HomePresenter instance = new HomePresenter();
        // Both providers are asked once for each new presenter, so each presenter gets whatever
        // its providers return at that moment.
        HomePresenterMembersInjector.injectDataManager(instance, dataManagerProvider.get());
        HomePresenterMembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        return instance;
  }

  @Override
  public HomePresenter get() {
        return newInstance(dataManagerProvider, userDataManagerProvider);
  }
}
