/*
 * A process-wide singleton whose public methods all lock on it. The default client is built lazily
 * and kept until setDefaultConfig replaces the config. Named clients are built once per name and
 * kept for the life of the manager. Each build reads AppConfig.getBaseUrl() at that moment, so the
 * base URL must be set before the first request.
 */
package com.nj.baijiayun.lib_http.core;

import com.nj.baijiayun.lib_http.config.BaseHttpConfig;
import com.nj.baijiayun.lib_http.config.HttpHandler;
import com.nj.baijiayun.module_public.config.AppConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the app's HTTP clients from their configs; the client is made on first use, against the
 * base URL that the app config has by then.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final Map<String, BaseHttpConfig> configs = new HashMap<>();
    private BaseHttpConfig defaultConfig;
    private final Map<String, Retrofit> namedClients = new HashMap<>();
    private Retrofit client;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaultConfig(BaseHttpConfig config) {
        defaultConfig = config;
        // Drops the built client, so the next getClient builds a new one from the new config.
        client = null;
    }

    public synchronized void addConfig(String name, BaseHttpConfig config) {
        configs.put(name, config);
    }

    public synchronized Retrofit getClient() {
        if (client == null) {
            // setDefaultConfig must have run before the first call, because build dereferences the
            // config.
            client = build(defaultConfig);
        }
        return client;
    }

    /** The client of the config added under the name, or the default one if there is none. */
    public synchronized Retrofit getClient(String name) {
        BaseHttpConfig config = configs.get(name);
        // An unknown name falls back to the default client instead of failing.
        return config == null ? getClient() : namedClients.computeIfAbsent(name, key -> build(config));
    }

    private static Retrofit build(BaseHttpConfig config) {
        HttpHandler handler = config.createHeaderProcessor();
        // Interceptors run in the order they are added, so the header handler wraps the retry
        // interceptor. Headers are added once, and checkResponse sees only the final response
        // after any retries.
        OkHttpClient.Builder http = new OkHttpClient.Builder()
                .addInterceptor(chain -> handler.checkResponse(
                        chain.proceed(handler.addHeaders(chain.request(), chain)), chain))
                .addInterceptor(retry(config.getMaxRetry()));
        for (Interceptor interceptor : config.getInterceptors()) {
            http.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .client(http.build())
                .addConverterFactory(config.createClientBuilder())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** Sends a request again, up to maxRetry more times, while it fails with an I/O error. */
    private static Interceptor retry(int maxRetry) {
        return chain -> {
            IOException failure = null;
            // A maxRetry of 0 makes one attempt, and a maxRetry of 2 makes up to three. Non-I/O
            // exceptions and HTTP error codes are not retried.
            for (int attempt = 0; attempt <= maxRetry; attempt++) {
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    failure = e;
                }
            }
            throw failure;
        };
    }
}
