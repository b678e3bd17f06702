/*
 * Passes debug to HttpConfig and overrides only getMaxRetry, which returns 0.
 */
package com.nj.baijiayun.module_public.provider;

/**
 * The HTTP config for uploads: the default one, without retries, since an upload is too large to
 * send twice.
 */
public class UploadProvider extends HttpConfig {
    public UploadProvider(boolean debug) {
        super(debug);
    }

    @Override
    public int getMaxRetry() {
        return 0;
    }
}
