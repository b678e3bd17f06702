/*
 * Writes a HomeRequest into an existing AdPresenter's dataManager field. injectMembers takes one
 * value from the provider on each call, and the static helper lets callers set the field directly.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AdPresenterMembersInjector implements MembersInjector<AdPresenter> {
  private final Provider<HomeRequest> dataManagerProvider;

  public AdPresenterMembersInjector(Provider<HomeRequest> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(AdPresenter instance) {
    // Each injection asks the provider again, so the provider decides whether instances are
    // shared.
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(
      AdPresenter instance,
      HomeRequest dataManager) {
        instance.dataManager = dataManager;
    }
}
