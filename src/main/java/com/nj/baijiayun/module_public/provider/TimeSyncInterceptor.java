/*
 * Times each request and passes the server's Date header to ServerClock. This happens only when
 * the round trip is faster than every earlier one that synced, so the clock comes from the
 * least-delayed response seen so far. bestLatency belongs to each instance and starts at
 * Long.MAX_VALUE, so the first response with a parsable Date always syncs.
 */
package com.nj.baijiayun.module_public.provider;

import android.text.TextUtils;

import com.nj.baijiayun.module_public.helper.ServerClock;

import java.io.IOException;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

public class TimeSyncInterceptor implements Interceptor {
    long bestLatency = Long.MAX_VALUE;


    private void syncTime(long latency, Headers headers) {
        if (headers == null) {
            return;
        }
        if (latency >= bestLatency) {
            return;
        }
        String date = headers.get("Date");
        if (!TextUtils.isEmpty(date)) {
            Date d = HttpDate.parse(date);
            if (d != null) {
                ServerClock.getInstance().syncTime(d.getTime());
                bestLatency = latency;
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        // The value is in nanoseconds from System.nanoTime and is compared only with earlier
        // values in the same unit.
        long tookMs = System.nanoTime() - startNs;

        syncTime(tookMs, response.headers());

        return response;
    }
}
