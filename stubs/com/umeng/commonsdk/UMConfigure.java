// Stand-in for the Umeng common SDK (an analytics service, not rebuilt here).
package com.umeng.commonsdk;

public class UMConfigure {
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        // Only stored; Umeng's SDK turns on its log output.
        logEnabled = enabled;
    }
}
