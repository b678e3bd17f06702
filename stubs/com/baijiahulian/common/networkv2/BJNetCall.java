// Small working replacement for the maker's HTTP helper library (networkv2), which is not served:
// one OkHttp call, run on the calling thread and tagged so that its manager can cancel it.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BJNetCall {
    private final BJNetRequestManager manager;
    private final OkHttpClient client;
    private final Request request;

    BJNetCall(BJNetRequestManager manager, OkHttpClient client, Request request) {
        this.manager = manager;
        this.client = client;
        this.request = request;
    }

    public BJResponse executeSync(Object tag) throws IOException {
        Call call = client.newCall(request.newBuilder().tag(tag).build());
        manager.track(tag, call);
        return new BJResponse(call.execute());
    }
}
