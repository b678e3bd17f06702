package com.nj.baijiayun.rn_interface.services;

import android.os.Bundle;

/**
 * Opens pages asked for by JS.
 */
public interface IRouterService {

    /** Opens a native route; the query is "a=1&b=x", possibly empty. */
    void toPage(String path, String query);

    /** Opens another React Native page with the given parameters. */
    void toRn(String path, Bundle params);

    /** Opens a web page; the query is "a=1&b=x", possibly empty. */
    void toWeb(String path, String query);
}
