/*
 * Sends reports as JSON POSTs, each on a new thread of its own, so callers never wait on the
 * network. ReportLogger and SDKReporter both go through this one instance and its shared
 * OkHttpClient.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.util.PBJsonUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts reports (as JSON) on a background thread; a failed one is tried once more when asked. */
public class ReportSender {
    private static final ReportSender INSTANCE = new ReportSender();
    private final OkHttpClient client = new OkHttpClient();

    public static ReportSender getInstance() {
        return INSTANCE;
    }

    public void send(String url, Object report, boolean retry) {
        // A null URL, or one that doesn't start with "http" (https included), is dropped without
        // any request.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        // The report is serialised on the caller's thread, before the sending thread starts.
        String json = PBJsonUtils.gson.toJson(report);
        new Thread(() -> {
            // With retry true there are at most two attempts, and with false only one. The loop
            // stops at the first successful response, and an IOException counts as a failed
            // attempt.
            for (int i = retry ? 2 : 1; i > 0; i--) {
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.get("application/json"), json)).build();
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        return;
                    }
                } catch (IOException ignored) {
                }
            }
        }).start();
    }
}
