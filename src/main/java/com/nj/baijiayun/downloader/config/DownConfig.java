/*
 * An immutable settings object built through its nested Builder, which collects the context, user
 * id, domain and download path. build() copies these into final fields. Each setter returns the
 * builder for chaining, and any value never set stays null.
 */
package com.nj.baijiayun.downloader.config;

import android.content.Context;

/**
 * Whose downloads these are, from which video domain, and where they are kept.
 */
public class DownConfig {
    /**
     * These fields are package-private, so classes in this package can read the context and
     * domain, which have no getters.
     */
    final Context context;
    final String uid;
    final String domain;
    final String downloadPath;

    private DownConfig(Builder builder) {
        context = builder.context;
        uid = builder.uid;
        domain = builder.domain;
        downloadPath = builder.downloadPath;
    }

    public String getUid() {
        return uid;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public static class Builder {
        private final Context context;
        private String uid;
        private String domain;
        private String downloadPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public DownConfig build() {
            return new DownConfig(this);
        }
    }
}
