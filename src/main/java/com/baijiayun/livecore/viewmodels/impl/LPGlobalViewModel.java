package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.viewmodels.GlobalVM;

/**
 * Keeps whether the class has started: as the room server says on login, and from its word that
 * the class started, whoever started it.
 */
public class LPGlobalViewModel extends LPBaseViewModel implements GlobalVM {
    private volatile boolean classStarted;

    public LPGlobalViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        compositeDisposable.add(sdkContext.getRoomServer().getObservableOfLogin()
                .subscribe(login -> classStarted = login.started));
        compositeDisposable.add(sdkContext.getRoomServer().getObservableOfClassStart()
                .subscribe(classStart -> classStarted = true));
    }

    @Override
    public boolean isClassStarted() {
        return classStarted;
    }
}
