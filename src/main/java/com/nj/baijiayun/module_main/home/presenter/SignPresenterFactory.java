/*
 * Dagger factory for SignPresenter. It holds providers for HomeRequest and ShareApi, and each get
 * builds a new presenter and sets both fields through SignPresenterMembersInjector. create wraps
 * the providers in a factory, and newInstance can be called directly with them.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_public.api.ShareApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SignPresenterFactory implements Factory<SignPresenter> {
  private final Provider<HomeRequest> dataManagerProvider;

  private final Provider<ShareApi> userDataManagerProvider;

  public SignPresenterFactory(
      Provider<HomeRequest> dataManagerProvider,
      Provider<ShareApi> userDataManagerProvider) {
     this.dataManagerProvider = dataManagerProvider;
        this.userDataManagerProvider = userDataManagerProvider;
  }

  public static SignPresenterFactory create(
       Provider<HomeRequest> dataManagerProvider,
      Provider<ShareApi> userDataManagerProvider) {
    return new SignPresenterFactory(dataManagerProvider, userDataManagerProvider);
  }

  public static SignPresenter newInstance(
       Provider<HomeRequest> dataManagerProvider,
      Provider<ShareApi> userDataManagerProvider) {
        // SignPresenter's constructor is package-private, so it can be built only from code in
        // this package.
        SignPresenter instance = new SignPresenter();
        // Both providers are asked once for each new presenter, so each presenter gets whatever
        // its providers return at that moment.
        SignPresenterMembersInjector.injectDataManager(instance, dataManagerProvider.get());
        SignPresenterMembersInjector.injectUserDataManager(instance, userDataManagerProvider.get());
        return instance;
  }

  @Override
  public SignPresenter get() {
        return newInstance(dataManagerProvider, userDataManagerProvider);
  }
}
