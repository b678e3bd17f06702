// Small working replacement for the maker's HTTP helper library (networkv2), which is not served:
// hears a call's answer or its failure.
package com.baijiahulian.common.networkv2;

public interface BJNetCallback {
    void onFailure(Exception e);

    void onResponse(BJResponse response);
}
