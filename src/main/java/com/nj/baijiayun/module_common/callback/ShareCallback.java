/*
 * A one-method listener; this interface has no callback for failure or cancellation.
 */
package com.nj.baijiayun.module_common.callback;

/**
 * Told when a share has gone to its target.
 */
public interface ShareCallback {
    void onShareSuccess();
}
