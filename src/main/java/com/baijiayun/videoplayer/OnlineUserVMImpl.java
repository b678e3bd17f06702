/*
 * Serves a replayed room's user count by handing out the user-count stream of the PBGlobalVM it is
 * given. It holds no state of its own, so destroy has nothing to release.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.OnlineUserVM;

import io.reactivex.Observable;

/** The user count, as the replayed room told it. */
public class OnlineUserVMImpl implements OnlineUserVM {
    private final PBGlobalVM globalVM;

    public OnlineUserVMImpl(LPSDKContext context, PBGlobalVM globalVM) {
        this.globalVM = globalVM;
    }

    @Override
    public Observable<Integer> getPublishSubjectUserCount() {
        return globalVM.getObservableOfUserCount();
    }

    @Override
    public void destroy() {
    }
}
