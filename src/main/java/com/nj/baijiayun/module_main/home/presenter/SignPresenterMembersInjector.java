/*
 * Sets the HomeRequest and ShareApi fields on an existing SignPresenter. injectMembers takes one
 * value from each provider per call. The static helpers each set one field, and
 * SignPresenterFactory also uses them.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_main.api.HomeRequest;
import com.nj.baijiayun.module_public.api.ShareApi;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SignPresenterMembersInjector implements MembersInjector<SignPresenter> {
  private final Provider<HomeRequest> dataManagerProvider;

  private final Provider<ShareApi> userDataManagerProvider;

  public SignPresenterMembersInjector(
      Provider<HomeRequest> dataManagerProvider,
      Provider<ShareApi> userDataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.userDataManagerProvider = userDataManagerProvider;
  }

  @Override
  public void injectMembers(SignPresenter instance) {
        // The two fields are independent, so their order here does not matter.
        injectDataManager(instance, dataManagerProvider.get());
        injectUserDataManager(instance, userDataManagerProvider.get());
  }

  public static void injectDataManager(
      SignPresenter instance,
      HomeRequest dataManager) {
    // A direct field write works because the field is package-private and this class is in the
    // same package.
    instance.dataManager = dataManager;
    }

  public static void injectUserDataManager(
      SignPresenter instance,
      ShareApi userDataManager) {
    instance.userDataManager = userDataManager;
  }
}
