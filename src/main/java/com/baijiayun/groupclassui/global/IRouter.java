package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * What the group class's windows share: the room, and one event stream per key, which keeps the
 * key's latest value.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    /** The key's stream, typed as its caller reads it. */
    <T> BehaviorSubject<T> getSubjectByKey(EventKey key);

    /** The stream of one-off orders of the code. */
    PublishSubject<Object> getPublishSubjectByKey(EventCode code);

    /** Keeps the value under the key (null clears it) and sends a non-null one on its stream. */
    void setObjectByKey(EventKey key, Object value);

    /** The value kept under the key, or null when there is none of that type. */
    <T> T getValueByKey(EventKey key, Class<T> type);

    /** The latest value on the key's stream, or the default when there is none of that type. */
    <T> T getSubjectValueByKey(EventKey key, Class<T> type, T defaultValue);
}
