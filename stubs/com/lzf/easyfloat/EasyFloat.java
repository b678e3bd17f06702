// Stand-in for the EasyFloat floating-window library (not served): no floating window is shown here.
package com.lzf.easyfloat;

import android.app.Application;

public class EasyFloat {
    private static Application application;
    private static boolean debug;

    public static void init(Application app, boolean isDebug) {
        // Only stored here; nothing else is set up.
        application = app;
        debug = isDebug;
    }
}
