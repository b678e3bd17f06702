/*
 * Holds a room's recorded messages sorted by offset, with a cursor into them; time-driven calls
 * move the cursor forward and hand each message they pass to the single SignalReceiver. The public
 * methods other than setReceiver and the outline observable are synchronized, so the receiver runs
 * on the caller's thread while the engine's lock is held. setSignals must come first. start gates
 * updatePlayingTime, but seek replays whether started or not.
 */
package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The signal analysis engine: replays a recorded room's messages (each with its offset_timestamp
 * in seconds) in step with the player's time. While started, each playing time hands on every
 * message due by then; a seek forward hands on those skipped, a seek back (or to the start after
 * completion) first clears what was replayed ("mock_clear_cache") and replays up to the new time.
 * With the TA-only mode, chat messages of students are left out.
 */
public class SAEngine {
    /** Where the replayed messages go. */
    public interface SignalReceiver {
        void onSignal(LPJsonModel signal);
    }

    /** Keeps the latest request for the room, which listens only once the signals are in. */
    private final BehaviorSubject<Boolean> outlineRequest = BehaviorSubject.create();
    private List<LPJsonModel> signals = new ArrayList<>();
    private SignalReceiver receiver;
    /**
     * The index of the next message to hand on; every message before it has been handed on or
     * skipped since the last reset.
     */
    private int cursor;
    /**
     * The last time replayed up to, in seconds, where -1 means nothing yet, so a first seek to 0
     * or later does not clear.
     */
    private int time = -1;
    private boolean started;
    private boolean taOnly;

    public void setReceiver(SignalReceiver receiver) {
        this.receiver = receiver;
    }

    /** The recorded messages; the documents they add are then asked for their outline. */
    public synchronized void setSignals(List<LPJsonModel> recorded) {
        // The caller's list is copied, and List.sort is stable, so messages with equal offsets
        // keep their recorded order; a message without offset_timestamp sorts as 0.
        List<LPJsonModel> sorted = new ArrayList<>(recorded);
        sorted.sort((a, b) -> Integer.compare(offset(a), offset(b)));
        signals = sorted;
        // Resetting cursor and time makes the next update replay from the first message.
        cursor = 0;
        time = -1;
        // This is emitted only when some doc_add carries a doc_id; the BehaviorSubject hands the
        // latest value to a subscriber that comes later.
        if (!getOutlineParams().isEmpty()) {
            outlineRequest.onNext(true);
        }
    }

    private static int offset(LPJsonModel signal) {
        JsonElement offset = signal.data.get("offset_timestamp");
        return offset == null ? 0 : offset.getAsInt();
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void pause() {
        started = false;
    }

    public synchronized void updatePlayingTime(int current) {
        if (started) {
            replayUntil(current);
        }
    }

    /** The player moved from one time to another (seconds); -1, -1 is back to the start. */
    public synchronized void seek(int from, int to) {
        // On a move back, receivers are told to clear and the cursor restarts. Example: with time
        // 30, seek(30, 10) clears, then replays every message whose offset is 10 or less.
        if (to < time) {
            cursor = 0;
            dispatch(new LPJsonModel("mock_clear_cache", new JsonObject()));
        }
        time = to;
        // A negative target (-1) replays nothing and leaves cursor 0, so the next update starts
        // from the first message.
        if (to >= 0) {
            replayUntil(to);
        } else {
            cursor = 0;
        }
    }

    private void replayUntil(int current) {
        time = current;
        // The cursor only advances. With offsets 0, 5, 5, 12, a current time of 5 hands on three
        // messages and stops at index 3; a later 12 hands on the fourth.
        while (cursor < signals.size() && offset(signals.get(cursor)) <= current) {
            LPJsonModel signal = signals.get(cursor++);
            // A skipped student chat message still advances the cursor, so turning TA-only off
            // later does not bring it back until a seek back restarts the replay.
            if (taOnly && "message_receive".equals(signal.messageType) && isStudent(signal)) {
                continue;
            }
            dispatch(signal);
        }
    }

    private static boolean isStudent(LPJsonModel signal) {
        // A message with no from object, no type, or type 0 counts as a student's.
        JsonObject from = signal.data.getAsJsonObject("from");
        return from == null || !from.has("type") || from.get("type").getAsInt() == 0;
    }

    private void dispatch(LPJsonModel signal) {
        // Without a receiver the message is dropped, though the cursor has already moved past it.
        if (receiver != null) {
            receiver.onSignal(signal);
        }
    }

    public synchronized void setMessageModeTAOnly(boolean isOnlyTA) {
        taOnly = isOnlyTA;
    }

    /** The ids of the documents the replay adds, comma-joined. */
    public synchronized String getOutlineParams() {
        // The LinkedHashSet drops repeats but keeps first-seen order, so doc_add ids a, b, a give
        // "a,b"; with no ids the result is empty, which setSignals checks.
        Set<String> ids = new LinkedHashSet<>();
        for (LPJsonModel signal : signals) {
            if ("doc_add".equals(signal.messageType) && signal.data.has("doc_id")) {
                ids.add(signal.data.get("doc_id").getAsString());
            }
        }
        return String.join(",", ids);
    }

    public Observable<Boolean> getObservableOfOutlineRequest() {
        return outlineRequest;
    }

    /**
     * After release, updates hand on nothing until setSignals supplies messages, and setReceiver
     * must be called again.
     */
    public synchronized void release() {
        started = false;
        signals = new ArrayList<>();
        receiver = null;
    }
}
