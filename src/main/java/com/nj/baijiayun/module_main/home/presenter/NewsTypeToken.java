/*
 * Gson TypeToken for List<NewsBean>, chosen by HomePresenter for news channels; the presenter
 * reference is only stored.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.module_main.bean.NewsBean;

import java.util.List;

class NewsTypeToken extends TypeToken<List<NewsBean>> {
    final HomePresenter presenter;

    NewsTypeToken(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }
}
