/*
 * Sets the HomeRequest and ShareApi fields on an existing HomePresenter. injectMembers takes one
 * value from each provider per call. The static helpers each set one field, and
 * HomePresenterFactory also uses them.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_public.api.ShareApi;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class HomePresenterMembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<HomeRequest> dataManagerProvider;

  private final Provider<ShareApi> userDataManagerProvider;

  public HomePresenterMembersInjector(
      Provider<HomeRequest> dataManagerProvider,
      Provider<ShareApi> userDataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  @Override
  public void injectMembers(HomePresenter instance) {
        // The two fields are independent, so their order here does not matter.
        injectDataManager(instance, dataManagerProvider.get());
        injectUserDataManager(instance, userDataManagerProvider.get());
  }

  public static void injectDataManager(
      HomePresenter instance,
      HomeRequest dataManager) {
    // A direct field write works because the field is package-private and this class is in the
    // same package.
    instance.dataManager = dataManager;
    }

  public static void injectUserDataManager(
      HomePresenter instance,
      ShareApi userDataManager) {
    instance.userDataManager = userDataManager;
  }
}
