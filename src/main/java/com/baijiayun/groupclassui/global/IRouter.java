package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.BehaviorSubject;

/**
 * What the group class's windows share: the room, and one event stream per key, which keeps the
 * key's latest value.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    BehaviorSubject<Object> getSubjectByKey(EventKey key);
}
