// Small working replacement for the maker's HTTP helper library (networkv2), which is not served:
// hears a download's progress, then the file it wrote or its failure.
package com.baijiahulian.common.networkv2;

import java.io.File;

public interface BJDownloadCallback {
    void onProgress(long progress, long total);

    void onDownloadFinish(BJResponse response, File file);

    void onFailure(Exception e);
}
