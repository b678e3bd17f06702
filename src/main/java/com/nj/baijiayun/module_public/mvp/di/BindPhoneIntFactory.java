/*
 * Supplies an Integer from BindPhoneModule.provideIntValue for the activity its provider returns.
 * Every get call asks the provider again and caches nothing. create and provideInstance are static
 * entry points that let callers build the factory or obtain the value without an instance.
 */
package com.nj.baijiayun.module_public.mvp.di;

import com.nj.baijiayun.module_public.ui.BindPhoneActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BindPhoneIntFactory implements Factory<Integer> {
  private final Provider<BindPhoneActivity> provider;

  public BindPhoneIntFactory(Provider<BindPhoneActivity> provider) {
    this.provider = provider;
  }

  @Override
  public Integer get() {
    return provideInstance(provider);
  }

  public static Integer provideInstance(Provider<BindPhoneActivity> provider) {
    return provideValue(provider.get());
  }

  public static BindPhoneIntFactory create(Provider<BindPhoneActivity> provider) {
    return new BindPhoneIntFactory(provider);
  }

  public static int provideValue(BindPhoneActivity activity) {
    return BindPhoneModule.provideIntValue(activity);
  }
}
