package com.baijiayun.groupclassui;

import android.content.Intent;
import android.net.Uri;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.nj.baijiayun.ApiFixture;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import roomserver.RoomServer;

/** Opens the group class of room 5 on a room-server stand-in. */
final class GroupClasses {
    private GroupClasses() {
    }

    /**
     * Opens the class as the user of the number and role, with the given extra "class_data" and
     * "partner_config" members; its bottom menu is up once this returns.
     */
    static GroupClassActivity open(RoomServer roomServer, String number, int role, String classData, String partner) throws Exception {
        ApiFixture.put("live/room/enter", "{\"code\":0,\"data\":{\"token\":\"tk\",\"class_data\":{\"id\":5,\"title\":\"Maths\"" + classData + "},"
                + "\"user_data\":{\"user_number\":\"" + number + "\",\"user_name\":\"N" + number + "\",\"user_role\":" + role + "},"
                + "\"partner_config\":{\"ms\":{\"url\":\"" + roomServer.url() + "\"}" + partner + "}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=" + number + "&user_name=N&user_role=" + role + "&sign=s"));
        GroupClassActivity activity = Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.window_bottom_menu_container) != null);
        return activity;
    }
}
