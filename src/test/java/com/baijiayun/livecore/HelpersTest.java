/*
 * Checks small static helpers of the live SDK by calling each one directly with fixed inputs and
 * comparing the result. The Robolectric application supplies the context for views and string
 * lookups. ApiFixture is started once for the whole class.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.CommonUtils;
import com.nj.baijiayun.ApiFixture;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live SDK's helpers: stream URLs, finding a video surface, a user's media state and mirror
 * modes.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Context for the View constructors and for getString in the media-state message check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        // Runs once before the first test of the class, not before each test.
        ApiFixture.start();
    }

    @Test
    public void streamUrlsAreBuiltAndTheStreamIdRead() {
        // Host and id are placed into a fixed rtmp layout: port 1935, application mgclient, then
        // the stream id.
        assertEquals("rtmp://1.2.3.4:1935/mgclient/42", StreamUrlUtils.buildRtmpUrl("1.2.3.4", "42"));
        assertEquals("ab-1000071", StreamUrlUtils.formatStreamName("ab", "100", 7));
        // The id is read from between "push" and the following hyphen, so "push42-7" gives 42.
        assertEquals("42", StreamUrlUtils.extractStreamId("rtmp://h/app/push42-7"));
        // With no hyphen after the digits there is no id, and the result is an empty string, not
        // null.
        assertEquals("", StreamUrlUtils.extractStreamId("rtmp://h/app/push42"));
    }

    @Test
    public void theFirstSurfaceInChildOrderIsFound() {
        FrameLayout outer = new FrameLayout(app);
        FrameLayout inner = new FrameLayout(app);
        SurfaceView first = new SurfaceView(app);
        // A plain View child is skipped because only SurfaceViews count.
        outer.addView(new View(app));
        outer.addView(inner);
        inner.addView(first);
        // This second surface comes later in child order than the one nested in inner, so the
        // nested one must win.
        outer.addView(new SurfaceView(app));
        // The search goes depth first in child order and returns the very instance, not just any
        // SurfaceView.
        assertSame(first, SurfaceViewUtils.findSurfaceView(outer));
        // A view with no children yields null.
        assertNull(SurfaceViewUtils.findSurfaceView(new View(app)));
    }

    @Test
    public void mediaStatesAreReportedWorstFirstForTheCheckedDevices() {
        LPUserModel user = new LPUserModel();
        user.name = "小明";
        user.videoState = LPConstants.MediaState.Backstage;
        user.audioState = LPConstants.MediaState.Unavailable;
        // With video Backstage and audio Unavailable, the two-argument overload reports -55, and
        // its message is the unavailable text naming the user.
        assertEquals(-55, CommonUtils.getMediaState(app, user).getCode());
        assertEquals(app.getString(R.string.live_app_unavailable, "小明"), CommonUtils.getMediaState(app, user).getMessage());
        // With only the first device flag set, the result is -54 instead of -55.
        assertEquals(-54, CommonUtils.getMediaState(app, user, true, false).getCode());
        // With neither device checked, nothing is reported and the result is null.
        assertNull(CommonUtils.getMediaState(app, user, false, false));
    }

    @Test
    public void mirrorFlagsPickTheModeAndPhoneNumbersAreMasked() {
        // Both flags give the combined mode, the second flag alone gives the vertical mode, and
        // neither flag gives AUTO_MIRROR.
        assertEquals(BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR, CommonUtils.transfer2MirrorModeEnum(true, true));
        assertEquals(BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR, CommonUtils.transfer2MirrorModeEnum(false, true));
        assertEquals(BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR, CommonUtils.transfer2MirrorModeEnum(false, false));
        // An eleven-digit mobile number keeps its first three and last four digits, with the
        // middle four masked as asterisks.
        assertEquals("138****1111", CommonUtils.getEncodePhoneNumber("13800001111"));
        // A number in another shape, here one with a hyphen, comes back unchanged.
        assertEquals("010-12345678", CommonUtils.getEncodePhoneNumber("010-12345678"));
    }
}
