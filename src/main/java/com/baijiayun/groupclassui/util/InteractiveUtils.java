/*
 * Stateless static helpers. One shapes a view's outline; the other decides drawing rights from the
 * user's type and the room's set of permitted students.
 */
package com.baijiayun.groupclassui.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IUserModel;

/** Helpers of the group class's views. */
public class InteractiveUtils {
    /** Clips the view to a rounded rectangle of the radius, in pixels. */
    public static void setRoundCorner(View view, int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Width and height are read when the outline is built, not when setRoundCorner
                // runs.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Teachers and assistants draw; a student draws once the teacher has let them. */
    public static boolean hasDrawingAuth(LiveRoom liveRoom, IUserModel user) {
        if (user.getType() == LPConstants.LPUserType.Teacher || user.getType() == LPConstants.LPUserType.Assistant) {
            return true;
        }
        // Students are looked up in the speak queue's set by their number, not by their user id.
        return liveRoom.getSpeakQueueVM().getStudentsDrawingAuthSet().contains(user.getNumber());
    }
}
