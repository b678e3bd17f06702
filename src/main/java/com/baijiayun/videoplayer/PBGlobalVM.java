/*
 * Holds a playback room's room-wide streams as PublishSubjects. The package-private fields let
 * code in this package push messages, and the public getters hand out the same subjects as plain
 * observables.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** A playback room's room-wide messages: broadcasts, media playing, cache clearing, user count. */
public class PBGlobalVM {
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the messages pushed after it
     * subscribes; a view that subscribes late misses earlier broadcasts.
     */
    final PublishSubject<LPJsonModel> customBroadcast = PublishSubject.create();
    final PublishSubject<Boolean> playMedia = PublishSubject.create();
    final PublishSubject<LPMockClearCacheModel> mockClearCache = PublishSubject.create();
    final PublishSubject<Integer> userCount = PublishSubject.create();

    public Observable<LPJsonModel> getObservableOfCustomBroadcast() {
        return customBroadcast;
    }

    public Observable<Boolean> getObservableOfPlayMedia() {
        return playMedia;
    }

    public Observable<LPMockClearCacheModel> getObservableOfMockClearCache() {
        return mockClearCache;
    }

    public Observable<Integer> getObservableOfUserCount() {
        return userCount;
    }
}
