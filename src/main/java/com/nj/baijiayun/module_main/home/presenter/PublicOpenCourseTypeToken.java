/*
 * Gson TypeToken for List<PublicOpenCourseBean>, used by HomePresenter to re-parse open course
 * channel items before capping them at 3.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.module_main.bean.PublicOpenCourseBean;

import java.util.List;

class PublicOpenCourseTypeToken extends TypeToken<List<PublicOpenCourseBean>> {
    final HomePresenter presenter;

    PublicOpenCourseTypeToken(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }
}
