/*
 * Settings JS reads synchronously from the native side: the eye-protect switch, single named app
 * settings, and the named base URLs.
 */
package com.nj.baijiayun.rn_interface.services;

import java.util.Map;

/**
 * App settings read by JS.
 */
public interface IConfigService {

    boolean isEyeProtectOn();

    /** The value of one app setting, or null when there is none. */
    String getAppConfig(String key);

    /** The base URLs JS sends its requests to, by name. */
    Map<String, Object> getBaseUrlConfig();
}
