/*
 * Callback for the JS bundle's load report. BundleLoader calls it on the thread that reported the
 * load.
 */
package com.nj.baijiayun.rn_interface.services;

/**
 * Told when the JS bundle reports that it has loaded.
 */
public interface RnLoadListener {
    void onSuccess();
}
