/*
 * Enters a room whose entry data names a default image host and two backups, the first of them
 * also unreachable. It then shows two document pages in a PPTView and waits for their images. Page
 * URLs start on the default host, so the view retries the same path on the first backup and then
 * the second, which ApiFixture serves on its port. The doc list view model records the URLs that
 * failed and the URL in use. page finds a page by its position tag, and pinchOut with event builds
 * a two-finger zoom gesture.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A room's document pages in the PPT pager: page images from the room's image host, or from its
 * backup hosts in turn when that fails, and a larger image once a page is zoomed.
 */
@RunWith(RobolectricTestRunner.class)
public class PPTPagerTest extends OnRoomServer {
    /**
     * A new view is built before each test.
     */
    private PPTView pptView;
    /**
     * ApiFixture's port. Every host tried uses it, so only the host name changes from one attempt
     * to the next.
     */
    private int port;

    @BeforeClass
    public static void servePages() throws Exception {
        // Only these two page images exist, served once for the whole class.
        ApiFixture.putImage("ppt/7/0.png");
        ApiFixture.putImage("ppt/7/1.png");
    }

    @Before
    public void enterRoomAndShowPPT() throws Exception {
        port = URI.create(ApiFixture.server.url()).getPort();
        // the room's own image host is down, so is its first backup; the second serves
        serveEntry(roomServer, "s1", 0, "", ",\"cdn_host_default\":\"cdn.invalid\",\"cdn_host_fallbacks\":[\"down.invalid\",\"127.0.0.1\"]");
        // Reuses the room test's listener to wait for the launch to end and to check that it
        // succeeded.
        LiveRoomTest.Launch launch = new LiveRoomTest.Launch();
        LiveRoom room = LiveSDK.enterRoom(Robolectric.setupActivity(Activity.class),
                "x://?room_id=5&user_number=s1&user_name=S&sign=s", launch);
        ApiFixture.idleUntil(launch::done);
        assertEquals("success", launch.heard.get(launch.heard.size() - 1));

        // A separate, fully set-up activity hosts the view at 400×300 so the pager can lay out its
        // pages.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pptView = new PPTView(activity);
        activity.setContentView(pptView, new ViewGroup.LayoutParams(400, 300));
        pptView.attachLiveRoom(room);
        List<LPDocListViewModel.DocModel> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            LPDocListViewModel.DocModel page = new LPDocListViewModel.DocModel();
            page.docId = "7";
            page.index = i;
            // Each URL starts on the default host, so every first load fails and the backups get
            // tried.
            page.url = "http://cdn.invalid:" + port + "/ppt/7/" + i + ".png";
            pages.add(page);
        }
        pptView.setDocList(pages);
    }

    private WhiteboardView page(int position) {
        // The pager is taken to be the PPTView's first child, with each page a WhiteboardView
        // tagged with its Integer position.
        ViewGroup pager = (ViewGroup) pptView.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof WhiteboardView && Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                return (WhiteboardView) pager.getChildAt(i);
            }
        }
        // null while the page has not been created yet, which is why the wait conditions check
        // page(1) before reading drawables.
        return null;
    }

    @Test
    public void documentPagesLoadFromTheFirstBackupHostThatServesThem() throws Exception {
        // The wait ends only when both pages have images.
        ApiFixture.idleUntil(() -> page(1) != null && page(1).getDrawable() != null
                && page(0).getDrawable() != null);

        assertEquals(2, pptView.getTotalPageNumber());
        assertNotNull(page(0).getDrawable());
        assertNotNull(page(1).getDrawable());
        // Index 1 is the second backup, counting from 0, because the default host and the first
        // backup both failed.
        assertEquals(1, page(0).backupPicHostIndex);
        // The pager requests a resized image fitted within 1024×1024, and failed URLs are recorded
        // with this suffix.
        String scaled = "/ppt/7/0.png?x-oss-process=image/resize,m_lfit,w_1024,h_1024";
        // The current URL carries a "pptView:" prefix and points at the backup that worked.
        assertTrue(pptView.getDocListVM().getCurrentCDNUrl().startsWith("pptView:http://127.0.0.1:" + port + "/ppt/7/"));
        List<String> failed = pptView.getDocListVM().getPPTLoadFailedRecords();
        // Both hosts that failed are recorded, each with the full scaled URL.
        assertTrue(failed.toString(), failed.contains("http://cdn.invalid:" + port + scaled));
        assertTrue(failed.toString(), failed.contains("http://down.invalid:" + port + scaled));
    }

    @Test
    public void zoomingAPageLoadsItsLargerImage() throws Exception {
        ApiFixture.idleUntil(() -> page(1) != null && page(1).getDrawable() != null && page(0).getDrawable() != null);
        WhiteboardView page = page(0);

        // The fingers spread from 300 to 600 px apart, which should zoom the page.
        pinchOut(page);
        // Waits until the view model's current URL asks for the larger 1536×1536 fit.
        ApiFixture.idleUntil(() -> String.valueOf(pptView.getDocListVM().getCurrentCDNUrl()).endsWith("w_1536,h_1536"));

        assertTrue(page.isLoadLargePic);
        assertEquals("pptView:http://127.0.0.1:" + port + "/ppt/7/0.png?x-oss-process=image/resize,m_lfit,w_1536,h_1536",
                pptView.getDocListVM().getCurrentCDNUrl());
        // The page keeps the zoom, so its scale ends above 1.
        assertTrue(page.getScale() > 1f);
    }

    /** Two fingers moving apart over the page. */
    private static void pinchOut(WhiteboardView view) {
        // Every event is timed from this base, with moves 20 ms apart and the fingers lifting at
        // 120 and 140 ms.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // The first finger goes down alone, at x = 50.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, props, 1, 150));
        // The second finger's pointer index, 1, is shifted into the action so that the view sees
        // pointer 1 going down.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 2, 150));
        for (int step = 1; step <= 5; step++) {
            // The half-span grows from 180 to 300 in steps of 30, so the fingers move from 360 to
            // 600 px apart.
            view.dispatchTouchEvent(event(t + step * 20, MotionEvent.ACTION_MOVE, props, 2, 150 + step * 30));
        }
        // The second finger lifts first, then the first finger, at the widest spread.
        view.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 2, 300));
        view.dispatchTouchEvent(event(t + 140, MotionEvent.ACTION_UP, props, 1, 300));
    }

    /** The fingers half apart either side of x=200 (a pinch must span some 27 mm to count). */
    private static MotionEvent event(long time, int action, MotionEvent.PointerProperties[] props, int count, float half) {
        // Both coordinates are always built, but with count 1 only the first is used.
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 200 - half;
        coords[0].y = 150;
        coords[1].x = 200 + half;
        coords[1].y = 150;
        for (MotionEvent.PointerCoords c : coords) {
            c.pressure = 1;
            c.size = 1;
        }
        // After the coordinates, the arguments are meta and button state 0, x and y precision 1,
        // and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
