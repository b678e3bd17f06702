/*
 * Checks how RoomOutlineComponent, NBJYVideoView and a player work together. Outline rows and page
 * changes arrive as custom events on the view's component container, taps on the list become
 * seeks, and raw player events are passed on to components under other codes.
 * ComponentContainerRegistry tracks the attached containers and one saved Bundle. playIn starts a
 * 90 s video in a given view from a VideoItem built by hand, skipping the play-URL request, and
 * bundle packs the one value each event carries.
 */
package com.baijiayun.videoplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.videoplayer.BJYVideoPlayerImpl;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.ui.component.RoomOutlineComponent;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.videoplayer.ui.widget.ComponentContainerRegistry;
import com.nj.baijiayun.videoplayer.ui.widget.NBJYVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The playback outline in the app's video view, the buffering forwarder and the container registry. */
@RunWith(RobolectricTestRunner.class)
public class OutlineComponentTest {
    /**
     * One activity per test instance, shared by every view the test makes.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        // 90000 bytes give a 90 s video, longer than the 75 s page time used below.
        ApiFixture.put("videos/90s.mp4", "x".repeat(90000));
    }

    private BJYVideoPlayerImpl playIn(NBJYVideoView view) throws Exception {
        BJYVideoPlayerImpl player = new BJYVideoPlayerImpl(activity, PlayerType.IJKPlayer);
        view.initPlayer(player);
        VideoItem item = new VideoItem();
        item.videoInfo = new VideoItem.VideoInfo();
        VideoItem.CDNInfo cdn = new VideoItem.CDNInfo();
        cdn.url = ApiFixture.server.url() + "videos/90s.mp4";
        // Only a high definition with one CDN is filled in, and the empty videoInfo is still
        // enough to start playback.
        item.playInfo = Map.of("high", new VideoItem.DefinitionItem());
        item.playInfo.get("high").cdnList = List.of(cdn);
        player.setupOnlineVideoWithVideoItem(item);
        ApiFixture.idleUntil(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        return player;
    }

    /**
     * Integers and Strings use their typed putters. Any other value is cast to ArrayList and
     * stored as Serializable, so another type throws ClassCastException.
     */
    private static Bundle bundle(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Integer) bundle.putInt(key, (Integer) value);
        else if (value instanceof String) bundle.putString(key, (String) value);
        else bundle.putSerializable(key, (ArrayList<?>) value);
        return bundle;
    }

    @Test
    public void tappingAPageOfTheOutlineSeeksThePlayerToItsTime() throws Exception {
        NBJYVideoView view = new NBJYVideoView(activity);
        activity.setContentView(view);
        RoomOutlineComponent outline = new RoomOutlineComponent(activity);
        view.getComponentContainer().addComponent(outline);
        BJYVideoPlayerImpl player = playIn(view);
        player.addOnSeekCompleteListener((from, to) -> heard.add("seek to " + to));

        // The fifth argument is a page's time in milliseconds, which both seeking and page
        // matching use.
        ArrayList<RoomOutlineBean> rows = new ArrayList<>(List.of(
                new RoomOutlineBean(0, "d1", "函数.ppt", null, 0, 0),
                new RoomOutlineBean(1, "d1", null, "定义", 1000, 1),
                new RoomOutlineBean(1, "d1", null, "图像", 61001, 61),
                new RoomOutlineBean(1, "d1", null, "性质", 75000, 75)));
        // Loads these rows into the component. They are the same objects, so the selection flags
        // read later reflect the component's choices.
        view.getComponentContainer().dispatchCustomEvent(-80029, bundle("room_outline_data", rows));
        // Toggling the menu with -80030 shows the outline container; -80027 at the end hides it
        // again.
        view.getComponentContainer().dispatchComponentEvent(-80023, bundle("req_toggle_menu", -80030));
        View container = outline.findViewById(R.id.bjplayer_rl_room_outline_container);
        assertEquals(View.VISIBLE, container.getVisibility());

        RecyclerView list = (RecyclerView) outline.findViewById(R.id.bjplayer_rv_ppt_room_out_line);
        // Measuring and laying out by hand makes the RecyclerView bind rows, so getChildAt returns
        // real row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 0 is the document heading, which shows its file name.
        assertEquals("函数.ppt", ((TextView) list.getChildAt(0)).getText().toString());
        LinearLayout page = (LinearLayout) list.getChildAt(2);
        // 61001 ms is shown as minutes and seconds, with the leftover millisecond dropped.
        assertEquals("01:01", ((TextView) page.getChildAt(1)).getText().toString());

        // Row 3 (75000 ms) then row 2 (61001 ms) are tapped back to back. Only the later tap
        // seeks, and 61001 ms rounds up to 62 s.
        list.getChildAt(3).performClick();
        page.performClick();
        // Half a second of looper time lets the tap window close before waiting for the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ApiFixture.idleUntil(() -> !heard.isEmpty());
        assertEquals("taps within 300 ms seek once, to the last page rounded up to the second", List.of("seek to 62"), heard);
        assertTrue(rows.get(2).isSelected());

        // The first page event carries only doc_id. The second adds 75500 ms, which falls in the
        // page starting at 75000 ms, so row 3 is selected and row 2 is cleared.
        view.getComponentContainer().dispatchCustomEvent(-80031, bundle("doc_id", "d1"));
        Bundle page3 = bundle("doc_id", "d1");
        page3.putInt("offset_timestamp_ms", 75500);
        view.getComponentContainer().dispatchCustomEvent(-80031, page3);
        assertTrue("the page the playback turned to is selected instead", rows.get(3).isSelected());
        assertFalse(rows.get(2).isSelected());

        ArrayList<RoomOutlineBean> newRows = new ArrayList<>(List.of(
                new RoomOutlineBean(0, "d2", "数列.ppt", null, 0, 0),
                new RoomOutlineBean(1, "d2", null, "通项", 2000, 2)));
        // Rows of another document replace the old list. 2000 ms then matches its only page
        // exactly.
        view.getComponentContainer().dispatchCustomEvent(-80029, bundle("room_outline_data", newRows));
        Bundle newPage = bundle("doc_id", "d2");
        newPage.putInt("offset_timestamp_ms", 2000);
        view.getComponentContainer().dispatchCustomEvent(-80031, newPage);
        assertTrue("a new outline starts with no selection of the old one", newRows.get(1).isSelected());

        view.getComponentContainer().dispatchComponentEvent(-80023, bundle("req_toggle_menu", -80027));
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bufferingOfThePlayerReachesTheComponentsAsPlayEvents() throws Exception {
        NBJYVideoView view = new NBJYVideoView(activity);
        // The anonymous subclass records every player event the container passes on, in place of
        // the component's own handling.
        view.getComponentContainer().addComponent(new RoomOutlineComponent(activity) {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                heard.add("event " + eventCode);
            }
        });
        BJYVideoPlayerImpl player = playIn(view);
        heard.clear();
        // Calls the player's listener directly with null bundles. Components receive -99010 and
        // -99011 as -80010 and -80011, in the same order.
        player.playerEventListener.onPlayerEvent(-99010, null);
        player.playerEventListener.onPlayerEvent(-99011, null);
        assertEquals(List.of("event -80010", "event -80011"), heard);
    }

    @Test
    public void theRegistryKnowsTheAttachedContainersAndKeepsOnlyAType1Bundle() {
        // A process-wide singleton, so its state outlives each test; this test removes both views
        // before it ends.
        ComponentContainerRegistry registry = ComponentContainerRegistry.getInstance();
        NBJYVideoView first = new NBJYVideoView(activity);
        // Attaching a view registers its container as the last one; first stays null until a
        // second container is attached.
        activity.setContentView(first);
        assertSame(first.getComponentContainer(), registry.getLastContainer());
        assertNull("one container has no first", registry.getFirstContainer());
        NBJYVideoView second = new NBJYVideoView(activity);
        activity.addContentView(second, new android.view.ViewGroup.LayoutParams(10, 10));
        assertSame(first.getComponentContainer(), registry.getFirstContainer());
        assertSame(second.getComponentContainer(), registry.getLastContainer());
        ((android.view.ViewGroup) second.getParent()).removeView(second);
        assertSame(first.getComponentContainer(), registry.getLastContainer());

        // After the reset, a bundle of type 2 is not kept, so the registry's bundle stays empty.
        registry.resetBundle();
        registry.restoreBundle(bundle("type", 2));
        assertTrue(registry.getBundle().isEmpty());
        Bundle kept = bundle("type", 1);
        registry.restoreBundle(kept);
        assertEquals(1, registry.getBundle().getInt("type"));
        // Changing the caller's bundle afterwards leaves the kept one at 1.
        kept.putInt("type", 3);
        assertEquals("a copy is kept", 1, registry.getBundle().getInt("type"));
        ((android.view.ViewGroup) first.getParent()).removeView(first);
    }
}
