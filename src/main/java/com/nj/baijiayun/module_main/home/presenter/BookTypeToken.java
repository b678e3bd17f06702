/*
 * Gson TypeToken for List<BookBean>, which HomePresenter uses to re-parse a book channel's items;
 * the presenter reference is only stored.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.google.gson.reflect.TypeToken;
import com.nj.baijiayun.module_main.bean.BookBean;

import java.util.List;

class BookTypeToken extends TypeToken<List<BookBean>> {
    final HomePresenter presenter;

    BookTypeToken(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }
}
