/*
 * Opens a large-class group class as a teacher or a student, opens its settings window from the
 * status bar, and drives it by taps while checking the live room, its recorder, the event subjects
 * and the latest toast. Each test must call openSettings first, because stop reads the activity it
 * stores. The helpers idle the main looper after each click, so posted UI work and toasts are in
 * place before the next assertion.
 */
package com.baijiayun.groupclassui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.jaltavia.sdk.BRTCEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings of a large-class group class in room 5 (720p supported, mirror switching on),
 * opened from the status bar's setting button: PPT definition, camera resolution and mirroring.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingWindowTest extends OnRoomServer {
    GroupClassActivity activity;

    /** The engine is one per process: the next test gets a new one. */
    @After
    public void stop() throws Exception {
        activity.getLiveRoom().quitRoom();
        BRTCEngine.releaseInstance();
    }

    void openSettings(String number, int role) throws Exception {
        // The first JSON fragment adds room members (type 2) and the second turns on the partner
        // flags for 720p and mirror switching; the hidden 1080 row and the mirror buttons depend
        // on them.
        activity = GroupClasses.open(roomServer, number, role, ",\"type\":2", ",\"support_720p\":true,\"enable_switch_mirror_mode\":true");
        activity.findViewById(R.id.container_status_bar_setting).performClick();
        // The settings window appears through posted main-thread work, so the looper is drained
        // before any of its views are looked up.
        shadowOf(getMainLooper()).idle();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theTeacherSetsPptDefinitionResolutionAndMirrorThenClosesTheSettings() throws Exception {
        openSettings("t1", 1);
        LPRecorder recorder = activity.getLiveRoom().getRecorder();
        // With 720p as the highest supported definition, the 1080 choice is hidden rather than
        // disabled.
        assertEquals("nothing above the room's 720p", View.GONE, activity.findViewById(R.id.tv_resolution_1080).getVisibility());

        tap(R.id.setting_ppt_definition_original);
        assertTrue(activity.getLiveRoom().isPPTDefinitionOriginal());
        // Choosing original definition also pushes true into the UpdatePPTView subject, so the PPT
        // view reloads at the new definition.
        assertEquals(true, activity.getSubjectByKey(EventKey.UpdatePPTView).getValue());
        assertEquals("课件已切换为原画", ShadowToast.getTextOfLatestToast());
        tap(R.id.setting_ppt_definition_smooth);
        assertFalse(activity.getLiveRoom().isPPTDefinitionOriginal());

        tap(R.id.tv_resolution_720);
        assertEquals(LPConstants.LPResolutionType._720, recorder.getVideoDefinition());
        // The chosen resolution is marked only by a background: it is set while 720 is selected
        // and back to null once LOW is chosen.
        assertNotNull(activity.findViewById(R.id.tv_resolution_720).getBackground());
        tap(R.id.tv_resolution_low);
        assertEquals(LPConstants.LPResolutionType.LOW, recorder.getVideoDefinition());
        assertNull(activity.findViewById(R.id.tv_resolution_720).getBackground());

        // the buttons switch at the tap, before the room's echo of the change comes back
        activity.findViewById(R.id.setting_horizontal_mirror_tv).performClick();
        assertFalse(activity.findViewById(R.id.setting_horizontal_mirror_tv).isEnabled());
        assertTrue(activity.findViewById(R.id.setting_cancel_horizontal_mirror_tv).isEnabled());
        // The toast is posted, so it is only readable after the looper runs.
        shadowOf(getMainLooper()).idle();
        assertEquals("已开启水平镜像", ShadowToast.getTextOfLatestToast());
        // The recorder's mirror mode changes asynchronously, so it is polled until
        // HORIZONTAL_MIRROR instead of asserted straight after the tap.
        ApiFixture.idleUntil(() -> recorder.getEncodeVideoMirrorMode() == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR);
        assertEquals(BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR, recorder.getEncodeVideoMirrorMode());

        tap(R.id.setting_close_iv);
        // Closing removes the window's views from the activity, so the lookup of its close button
        // then returns null.
        assertNull(activity.findViewById(R.id.setting_close_iv));
    }

    @Test
    public void aStudentsSettingsHaveNoRoomOrMirrorRows() throws Exception {
        // Role 0 enters as a student; the PPT definition row stays, but the room and mirror rows
        // are hidden.
        openSettings("s1", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ppt_definition).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.setting_room).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.setting_horizontal_mirror_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.setting_cancel_vertical_mirror_tv).getVisibility());
    }
}
