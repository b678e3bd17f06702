/*
 * Dagger factory whose get and newInstance each build a new AdPresenter with a plain constructor
 * call.
 */
package com.nj.baijiayun.module_main.home.presenter;

import dagger.internal.Factory;

public final class AdPresenterFactory implements Factory<AdPresenter> {
  @Override
  public AdPresenter get() {
        return newInstance();
  }

  public static AdPresenter newInstance() {
        return new AdPresenter();
  }
}
