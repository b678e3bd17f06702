/*
 * Gson TypeToken for List<PublicCourseBean>, chosen by HomePresenter for course channels when
 * re-parsing their items; the presenter is only stored.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;

import java.util.List;

class PublicCourseTypeToken extends TypeToken<List<PublicCourseBean>> {
    final HomePresenter presenter;

    PublicCourseTypeToken(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }
}
