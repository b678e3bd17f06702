package com.nj.baijiayun;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import roomserver.RoomServer;

/**
 * Tests on the API stand-in whose each test gets a room-server stand-in of its own; a subclass's
 * own @Before runs once the room server is up, its @After before the room server stops.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnRoomServer {
    protected RoomServer roomServer;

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
        roomServer.stop();
    }

    /**
     * Serves the entry of room 5 on the room server for the user of the number and role, with the
     * given extra "class_data" and "partner_config" members.
     */
    public static void serveEntry(RoomServer roomServer, String number, int role, String classData, String partner) throws IOException {
        ApiFixture.put("live/room/enter", "{\"code\":0,\"data\":{\"token\":\"tk\",\"class_data\":{\"id\":5" + classData + "},"
                + "\"user_data\":{\"user_number\":\"" + number + "\",\"user_name\":\"N" + number + "\",\"user_role\":" + role + "},"
                + "\"partner_config\":{\"ms\":{\"url\":\"" + roomServer.url() + "\"}" + partner + "}}}");
    }
}
