/*
 * Windows reach shared state through one object. A key's BehaviorSubject replays its last value to
 * each new subscriber. A code's PublishSubject reaches only the subscribers it already has. The
 * keyed value store is read back directly, without any stream.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.List;
import java.util.Map;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * What the group class's windows share: the room, one event stream per key, which keeps the
 * key's latest value, one command stream per code, and a value per key that is kept without
 * being announced.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    /** The key's stream, of the values the key carries. */
    <T> BehaviorSubject<T> getSubjectByKey(EventKey key);

    /** The stream of one-off orders of the code. */
    PublishSubject<Object> getPublishSubjectByKey(EventCode code);

    /** The key's stream's latest value if it is of the type, else the default. */
    <T> T getSubjectValueByKey(EventKey key, Class<T> type, T defaultValue);

    /** Keeps the value under the key (null clears it) and sends a non-null one on its stream. */
    void setObjectByKey(EventKey key, Object value);

    /** The value set for the key if it is of the type, else null. */
    <T> T getValueByKey(EventKey key, Class<T> type);

    @SuppressWarnings("unchecked")
    default <K, V> Map<K, V> getMapValueByKey(EventKey key, Class<K> keyType, Class<V> valueType) {
        // The stored value is checked only as a raw Map, and the cast to the key and value types
        // is unchecked. A wrong entry type shows up as a ClassCastException only when an entry is
        // used.
        return (Map<K, V>) getValueByKey(key, Map.class);
    }

    /** The list set for the key, of values of the type. */
    @SuppressWarnings("unchecked")
    default <T> List<T> getListByKey(EventKey key, Class<T> type) {
        // As with maps, only the list itself is type-checked; the element class is never
        // consulted.
        return (List<T>) getValueByKey(key, List.class);
    }
}
