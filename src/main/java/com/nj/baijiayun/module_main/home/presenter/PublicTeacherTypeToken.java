/*
 * Gson TypeToken for List<PublicTeacherBean>, chosen by HomePresenter when re-parsing teacher
 * channel items; the presenter is only stored.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;

import java.util.List;

class PublicTeacherTypeToken extends TypeToken<List<PublicTeacherBean>> {
    final HomePresenter presenter;

    PublicTeacherTypeToken(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }
}
