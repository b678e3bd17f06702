// Small working replacement for the maker's HTTP helper library (networkv2), which is not served:
// an OkHttp response under the name the app calls.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

public class BJResponse {
    private final Response response;

    BJResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public Response getResponse() {
        return response;
    }

    public String getResponseString() throws IOException {
        return response.body().string();
    }
}
