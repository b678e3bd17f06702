/*
 * Gson TypeToken for List<Object>, HomePresenter's fallback for channels that match no known type.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ObjectListTypeToken extends TypeToken<List<Object>> {
    final HomePresenter presenter;

    ObjectListTypeToken(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }
}
