/*
 * Base class for the room tests. Before each test, a teacher "t1" (role 1) and then a student "s1"
 * (role 0) enter room 5 on the RoomServer inherited from OnRoomServer, and setup waits until the
 * teacher sees the student. Each subclass decides how users enter by implementing the abstract
 * enter, usually by delegating to the static enter with its own class_data and partner_config
 * members. Console opens a raw WebSocket to the same server, to send messages the app receives and
 * collect those the room sends.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import roomserver.RoomServer;

/**
 * A teacher ("t1") and a student ("s1") entering room 5 on a room-server stand-in of their own,
 * and the teacher's console beside the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveRooms extends OnRoomServer {
    /**
     * enterBoth fills these before each test, and subclass tests use them directly.
     */
    LiveRoom teacher;
    LiveRoom student;

    @Before
    public void enterBoth() throws Exception {
        // The teacher enters first. Waiting until the teacher's online list holds the student's id
        // makes sure the student's arrival has been broadcast before any test starts.
        teacher = enter("t1", 1);
        student = enter("s1", 0);
        ApiFixture.await(() -> teacher.getOnlineUserVM().getUserById(idOf(student)) != null);
    }

    /** Enters room 5 as the test's room is set up. */
    abstract LiveRoom enter(String number, int role) throws Exception;

    /** Enters room 5 with the given extra "class_data" and "partner_config" members. */
    public static LiveRoom enter(RoomServer roomServer, String number, int role, String classData, String partner) throws Exception {
        serveEntry(roomServer, number, role, classData, partner);
        List<String> heard = new ArrayList<>();
        // Launch callbacks append to heard, and idleUntil runs pending work until one has arrived.
        // The assertion then demands exactly one "success", so a launch error or an extra callback
        // fails the test.
        LiveRoom room = LiveSDK.enterRoom(RuntimeEnvironment.getApplication(),
                "x://?room_id=5&user_number=" + number + "&user_name=N&user_role=" + role + "&sign=s", new LPLaunchListener() {
                    @Override
                    public void onLaunchSteps(int step, int totalStep) {
                    }

                    @Override
                    public void onLaunchError(LPError error) {
                        heard.add("error");
                    }

                    @Override
                    public void onLaunchSuccess(LiveRoom liveRoom) {
                        heard.add("success");
                    }
                });
        ApiFixture.idleUntil(() -> !heard.isEmpty());
        assertEquals(List.of("success"), heard);
        return room;
    }

    /**
     * Returns the user id the room assigned, as distinct from the number passed to enter; the
     * tests compare users by this id.
     */
    public static String idOf(LiveRoom room) {
        return room.getCurrentUser().getUserId();
    }

    /** A teacher's console in room 5: it sends raw messages and keeps what the room sends it. */
    public static class Console {
        /**
         * This list is synchronized because the socket listener adds to it while the test reads.
         * Readers also copy it before streaming, so new arrivals cannot disturb the iteration.
         */
        public final List<String> heard = Collections.synchronizedList(new ArrayList<>());
        public final WebSocket socket;

        public Console(RoomServer roomServer) throws Exception {
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(roomServer.url()).build(),
                    new WebSocketListener() {
                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            heard.add(text);
                        }
                    });
            // The console logs into room 5 as soon as the socket opens, and the constructor
            // returns only once the room has sent something back.
            socket.send("{\"message_type\":\"login_req\",\"room_id\":5}");
            ApiFixture.await(() -> !heard.isEmpty());
        }

        /** The first message heard of the type. */
        public String first(String messageType) throws Exception {
            // Matching is a substring test on the raw JSON, so the key and value must appear
            // exactly as written here, with no spaces between them.
            String type = "\"message_type\":\"" + messageType + "\"";
            ApiFixture.await(() -> new ArrayList<>(heard).stream().anyMatch(m -> m.contains(type)));
            return new ArrayList<>(heard).stream().filter(m -> m.contains(type)).findFirst().orElse("");
        }
    }
}
