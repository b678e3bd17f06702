/*
 * Supplies the bind-phone screen's intent extras to Dagger as an unqualified int and String. They
 * bind to BindPhonePresenter's type and unionId parameters by type alone.
 */
package com.nj.baijiayun.module_public.mvp.di;

import com.nj.baijiayun.module_public.ui.BindPhoneActivity;

import dagger.Module;
import dagger.Provides;

/**
 * What the bind-phone screen is opened with: the sign-in type that the binding completes
 * ("type") and the third-party account that is bound ("unionid").
 */
@Module
public class BindPhoneModule {
    @Provides
    static int provideIntValue(BindPhoneActivity activity) {
        return activity.getIntent().getIntExtra("type", 0);
    }

    @Provides
    static String provideStringValue(BindPhoneActivity activity) {
        String unionId = activity.getIntent().getStringExtra("unionid");
        // Null becomes "" because a Dagger provider may not return null unless it is marked
        // @Nullable.
        return unionId == null ? "" : unionId;
    }
}
