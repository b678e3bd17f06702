/*
 * Compile-time build constants for this library. Static final primitives and strings like these
 * are copied into the code that reads them when it is compiled.
 */
package com.baijiayun.livecore;

public final class LiveBuildConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.baijiayun.livecore";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_ENABLED = true;
    public static final int FLAVOR_CODE = 1;
    public static final String VERSION_NAME = "2.6.9";
    public static final int VERSION_CODE = 20210608;
}
