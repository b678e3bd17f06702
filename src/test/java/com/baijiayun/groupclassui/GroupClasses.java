package com.baijiayun.groupclassui;

import android.content.Intent;
import android.net.Uri;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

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
        // The title member comes before classData, so classData must be empty or start with a
        // comma to keep the entry well formed.
        OnRoomServer.serveEntry(roomServer, number, role, ",\"title\":\"Maths\"" + classData, partner);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=" + number + "&user_name=N&user_role=" + role + "&sign=s"));
        GroupClassActivity activity = Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.window_bottom_menu_container) != null);
        return activity;
    }
}
