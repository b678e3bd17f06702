/*
 * A base class for Robolectric tests that need both the shared API fixture and a room server for
 * each test. ApiFixture is started once per class, and each test then gets a fresh RoomServer in
 * roomServer, which dropRoomServer may swap partway through. Screens opened through openScreen are
 * kept in a static list; stopRoomServer destroys them, clears the list and only then stops the
 * server. serveEntry writes the API's room-enter answer with its "ms" url set to a given room
 * server.
 */
package com.nj.baijiayun;

import android.app.Activity;
import android.content.Intent;

import com.baijiayun.livecore.viewmodels.LiveRooms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import roomserver.RoomServer;

/**
 * Tests on the API stand-in whose each test gets a room-server stand-in of its own; a subclass's
 * own @Before runs once the room server is up, its @After before the room server stops.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnRoomServer {
    /**
     * The current test's room server. dropRoomServer replaces it, so stopRoomServer always stops
     * whichever one is current.
     */
    protected RoomServer roomServer;
    /** The screens a test opened: closed before its room server stops, so that none enters again. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    @Before
    public void startRoomServer() throws Exception {
        roomServer = RoomServer.start();
    }

    @After
    public void stopRoomServer() throws Exception {
        // SCREENS is static but cleared after every test, so it only ever holds the screens of the
        // test now ending.
        SCREENS.forEach(ActivityController::destroy);
        SCREENS.clear();
        roomServer.stop();
    }

    /**
     * Drops the room server under the users in it: a new one at another address takes its place in
     * the room's entry for the user of the number and role; a console on it hears who enters again.
     */
    protected LiveRooms.Console dropRoomServer(String number, int role) throws Exception {
        // The new server is started and the entry is rewritten to its url before the old one
        // stops. The console is attached to the new server first, so it is already listening when
        // users who lose the old server enter again.
        RoomServer dropped = roomServer;
        roomServer = RoomServer.start();
        // No extra class_data members; partner_config gets an empty small_course_logo object next
        // to ms.
        serveEntry(roomServer, number, role, "", ",\"small_course_logo\":{}");
        LiveRooms.Console console = new LiveRooms.Console(roomServer);
        dropped.stop();
        return console;
    }

    /** Opens the screen the intent names, to be closed after the test. */
    public static <T extends Activity> T openScreen(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    /**
     * Serves the entry of room 5 on the room server for the user of the number and role, with the
     * given extra "class_data" and "partner_config" members.
     */
    public static void serveEntry(RoomServer roomServer, String number, int role, String classData, String partner) throws IOException {
        // classData and partner are spliced in raw, so a non-empty value must begin with a comma,
        // as in dropRoomServer. The user name is N followed by the number; for example, number 12
        // gives N12.
        ApiFixture.put("live/room/enter", "{\"code\":0,\"data\":{\"token\":\"tk\",\"class_data\":{\"id\":5" + classData + "},"
                + "\"user_data\":{\"user_number\":\"" + number + "\",\"user_name\":\"N" + number + "\",\"user_role\":" + role + "},"
                + "\"partner_config\":{\"ms\":{\"url\":\"" + roomServer.url() + "\"}" + partner + "}}}");
    }
}
