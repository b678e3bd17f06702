/*
 * Gson TypeToken for List<PublicOpenListWrapperBean>, returned by HomePresenter's type lookup for
 * open course channels; the presenter reference is only stored.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.module_main.bean.PublicOpenListWrapperBean;

import java.util.List;

class PublicOpenListTypeToken extends TypeToken<List<PublicOpenListWrapperBean>> {
    final HomePresenter presenter;

    PublicOpenListTypeToken(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }
}
