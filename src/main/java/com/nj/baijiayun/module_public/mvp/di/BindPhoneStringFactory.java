/*
 * Supplies a String from BindPhoneModule.provideStringValue for the activity its provider returns.
 * Every get call asks the provider again. provideValue rejects a null result through
 * Preconditions.checkNotNull, which throws a NullPointerException carrying the message shown, so
 * callers never receive null.
 */
package com.nj.baijiayun.module_public.mvp.di;

import com.nj.baijiayun.module_public.ui.BindPhoneActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BindPhoneStringFactory implements Factory<String> {
  private final Provider<BindPhoneActivity> provider;

  public BindPhoneStringFactory(Provider<BindPhoneActivity> provider) {
    this.provider = provider;
  }

  @Override
  public String get() {
    return provideInstance(provider);
  }

  public static String provideInstance(Provider<BindPhoneActivity> provider) {
    return provideValue(provider.get());
  }

  public static BindPhoneStringFactory create(Provider<BindPhoneActivity> provider) {
    return new BindPhoneStringFactory(provider);
  }

  public static String provideValue(BindPhoneActivity activity) {
    return Preconditions.checkNotNull(BindPhoneModule.provideStringValue(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
