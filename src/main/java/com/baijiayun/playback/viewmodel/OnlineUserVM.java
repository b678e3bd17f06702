/*
 * The contract that exposes the replayed room's user count as a stream, plus destroy.
 */
package com.baijiayun.playback.viewmodel;

import io.reactivex.Observable;

/** The replayed room's users. */
public interface OnlineUserVM {
    Observable<Integer> getPublishSubjectUserCount();

    void destroy();
}
