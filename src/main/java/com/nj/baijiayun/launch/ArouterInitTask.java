/*
 * Initializes the ARouter navigation library against the application, switching on its logging and
 * debug mode first in debug builds.
 */
package com.nj.baijiayun.launch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.BjyApp;

import org.jay.launchstarter.d_2;

public class ArouterInitTask extends d_2 {
    @Override
    public int i() {
        return 0;
    }

    @Override
    public boolean f() {
        return true;
    }

    @Override
    public void run() {
        // ARouter only honours openLog and openDebug when they come before init.
        if (BjyApp.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(b());

    }
}
