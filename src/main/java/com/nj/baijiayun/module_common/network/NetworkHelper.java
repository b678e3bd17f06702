/*
 * isSuccessful covers codes 200 to 299. Any other code is logged with the request URL, and the
 * response itself is left untouched.
 */
package com.nj.baijiayun.module_common.network;

import com.nj.baijiayun.logger.core.AppLogger;

import okhttp3.Response;

/**
 * Looks at every response the app gets; failed ones are logged with their request.
 */
public class NetworkHelper {
    public static void handleResponse(Response response) {
        if (!response.isSuccessful()) {
            AppLogger.log("request failed: " + response.code() + " " + response.request().url());
        }
    }
}
