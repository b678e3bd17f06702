// Small working replacement for the maker's HTTP helper library (networkv2), which is not served:
// hears an upload's progress, then its answer or its failure.
package com.baijiahulian.common.networkv2;

public interface BJProgressCallback {
    void onProgress(long progress, long total);

    void onFailure(Exception e);

    void onResponse(BJResponse response);
}
