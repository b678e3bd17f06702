package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.nj.baijiayun.ApiFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roomserver.RoomServer;

/** A student opening the group class of room 5 on the room-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupClassActivityTest {
    RoomServer roomServer;

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    @Before
    public void start() throws Exception {
        roomServer = RoomServer.start();
    }

    @After
    public void stop() throws Exception {
        roomServer.stop();
    }

    GroupClassActivity open(String partner) throws Exception {
        ApiFixture.put("live/room/enter", "{\"code\":0,\"data\":{\"token\":\"tk\",\"class_data\":{\"id\":5,\"title\":\"Maths\"},"
                + "\"user_data\":{\"user_number\":\"s1\",\"user_name\":\"Ns1\",\"user_role\":0},"
                + "\"partner_config\":{\"ms\":{\"url\":\"" + roomServer.url() + "\"}" + partner + "}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=s1&user_name=Ns1&user_role=0&sign=s"));
        return Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
    }

    @Test
    public void entersTheRoomAndClosesOnTheRoutersCloseEvent() throws Exception {
        GroupClassActivity activity = open("");
        ApiFixture.idleUntil(() -> activity.getLiveRoom().getCurrentUser() != null);
        assertEquals("Maths", activity.getLiveRoom().getRoomTitle());
        assertFalse(activity.isFinishing());
        activity.getSubjectByKey(EventKey.CloseDialog).onNext(true);
        ApiFixture.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenTheRoomCannotBeEntered() throws Exception {
        ApiFixture.put("live/room/enter", "{\"code\":1,\"msg\":\"no room\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=s1&user_name=Ns1&user_role=0&sign=s"));
        GroupClassActivity activity = Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
        ApiFixture.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
