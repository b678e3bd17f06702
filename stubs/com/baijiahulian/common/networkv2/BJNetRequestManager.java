// Small working replacement for the maker's HTTP helper library (networkv2), which is not served:
// makes OkHttp calls (form posts, downloads) and cancels the calls of one tag.
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BJNetRequestManager {
    private final OkHttpClient client;
    private final List<Object[]> calls = new ArrayList<>();

    public BJNetRequestManager(OkHttpClient client) {
        this.client = client;
    }

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).post(body.body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return new BJNetCall(this, client, builder.build());
    }

    /** The caller writes the body to the file; the file and the headers are not used here. */
    public BJNetCall newDownloadCall(String url, File file, Map<String, String> headers) {
        return new BJNetCall(this, client, new Request.Builder().url(url).build());
    }

    public synchronized void cancelCalls(Object tag) {
        for (Object[] entry : new ArrayList<>(calls)) {
            if (entry[0] == tag) {
                ((Call) entry[1]).cancel();
                calls.remove(entry);
            }
        }
    }

    synchronized void track(Object tag, Call call) {
        calls.removeIf(entry -> ((Call) entry[1]).isExecuted() && ((Call) entry[1]).isCanceled());
        calls.add(new Object[]{tag, call});
    }
}
