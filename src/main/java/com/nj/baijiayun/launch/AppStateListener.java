/*
 * Receives app-state changes from the activity lifecycle manager; each return to the foreground
 * refreshes ModuleManager, while moving to the background triggers nothing.
 */
package com.nj.baijiayun.launch;

import com.nj.baijiayun.module_public.manager.ActivityLifecycleManager;
import com.nj.baijiayun.module_public.manager.ModuleManager;

class AppStateListener implements ActivityLifecycleManager.OnAppStateListener {
    final AppServicesTask owner;

    AppStateListener(AppServicesTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        ModuleManager.getInstance().refresh();
    }
}
