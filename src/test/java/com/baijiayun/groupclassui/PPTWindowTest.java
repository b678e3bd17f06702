package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.window.BaseFixedRatioTitledWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTView;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The PPT window of a document the teacher ("t1") adds to the group class: its pages from the
 * served images, page turns the student ("s1") follows over the room-server stand-in, and the
 * toolbar's drawing settings on its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PPTWindowTest extends OnRoomServer {
    /**
     * Filled by open() and directly by the H5 test, which needs its own partner config; JUnit
     * makes a new instance per test, so it holds only this test's activities.
     */
    private final List<GroupClassActivity> opened = new ArrayList<>();

    @BeforeClass
    public static void servePages() throws Exception {
        ApiFixture.putImage("ppt/7/0.png");
        ApiFixture.putImage("ppt/7/1.png");
    }

    @After
    public void stop() throws Exception {
        // Runs after each test whether it passed or failed, so no room from this test is left open
        // for the next.
        org.jaltavia.sdk.BRTCEngine.releaseInstance();
        opened.forEach(activity -> activity.getLiveRoom().quitRoom());
    }

    private GroupClassActivity open(String number, int role) throws Exception {
        GroupClassActivity activity = GroupClasses.open(roomServer, number, role, "", "");
        opened.add(activity);
        return activity;
    }

    /** The teacher adds document 7, of two pages. */
    private void addDocument(GroupClassActivity teacher) {
        LPDocumentModel doc = new LPDocumentModel();
        doc.id = "7";
        doc.name = "Lesson";
        doc.pageInfoModel.isDoc = true;
        doc.pageInfoModel.totalPages = 2;
        // The port is read from the fixture server's URL, so the prefix reaches /ppt/7/, where
        // servePages put 0.png and 1.png.
        doc.pageInfoModel.urlPrefix = "http://127.0.0.1:" + URI.create(ApiFixture.server.url()).getPort() + "/ppt/7/";
        teacher.getLiveRoom().getDocListVM().addPictureDocument(doc);
    }

    /** The document page at the pager position, once it shows its image. */
    static WhiteboardView page(View root, int position) {
        // All three must hold: the view is a WhiteboardView, its tag equals the boxed position,
        // and it already has a drawable, so a page still loading its image does not count; equals
        // compares the tag by value, not identity.
        if (root instanceof WhiteboardView && Integer.valueOf(position).equals(root.getTag())
                && ((WhiteboardView) root).getDrawable() != null) {
            return (WhiteboardView) root;
        }
        // Otherwise children are searched depth first in order and the first match is returned;
        // null when the subtree has none.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WhiteboardView page = page(((ViewGroup) root).getChildAt(i), position);
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    static View decor(GroupClassActivity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The PPT window's frame. */
    static View window(GroupClassActivity activity) {
        View view = activity.findViewById(R.id.window_center_pageNumber);
        // Climbs from the page-number label to its nearest DragScaleRelativeLayout ancestor; the
        // label must be on screen, since a null view fails at getParent.
        while (!(view instanceof BaseFixedRatioTitledWindow.DragScaleRelativeLayout)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String pageLabel(GroupClassActivity activity) {
        return ((TextView) activity.findViewById(R.id.window_center_pageNumber)).getText().toString();
    }

    @Test
    public void theStudentsWindowFollowsTheTeachersPageTurns() throws Exception {
        GroupClassActivity teacher = open("t1", 1);
        GroupClassActivity student = open("s1", 0);
        addDocument(teacher);
        // Waiting for page 0 on the student's side as well shows the document reached the student
        // over the room server, not just the teacher's window.
        ApiFixture.idleUntil(() -> page(decor(teacher), 0) != null && page(decor(student), 0) != null);

        assertEquals("1/2", pageLabel(teacher));
        assertEquals("1/2", pageLabel(student));
        // Only who may turn the room's pages gets the page buttons.
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.window_titled_next_page).getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.window_titled_next_page).getVisibility());

        // the teacher's own turn comes back too: it is queued for the teacher's window before it is heard here
        List<Object> teacherTurns = java.util.Collections.synchronizedList(new ArrayList<>());
        teacher.getLiveRoom().getDocListVM().getObservableOfPCDocPageChange().subscribe(teacherTurns::add);
        teacher.findViewById(R.id.window_titled_next_page).performClick();
        // The wait needs the student's label at 2/2, the student's page 1 holding its image, and
        // at least one turn heard on the teacher's side; the extra idle then lets the teacher's
        // own label catch up before it is checked.
        ApiFixture.idleUntil(() -> "2/2".equals(pageLabel(student)) && page(decor(student), 1) != null && !teacherTurns.isEmpty());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2/2", pageLabel(teacher));
        assertNotNull(page(decor(student), 1));

        teacher.findViewById(R.id.window_titled_prev_page).performClick();
        ApiFixture.idleUntil(() -> "1/2".equals(pageLabel(student)));
        assertEquals("1/2", pageLabel(teacher));
    }

    @Test
    public void aStudentGivenPPTRightsTurnsThePagesAndTheTeacherClosesTheWindow() throws Exception {
        GroupClassActivity teacher = open("t1", 1);
        GroupClassActivity student = open("s1", 0);
        // The grant goes through the teacher's view model, and the test waits until the student's
        // own view model reports it before adding the document, so the page buttons are shown from
        // the start.
        teacher.getLiveRoom().getDocListVM().requestStudentPPTAuthChange(true, "s1");
        ApiFixture.idleUntil(() -> student.getLiveRoom().getDocListVM().hasPPTAuth());
        addDocument(teacher);
        ApiFixture.idleUntil(() -> page(decor(teacher), 0) != null && page(decor(student), 0) != null);

        assertEquals(View.VISIBLE, student.findViewById(R.id.window_titled_next_page).getVisibility());
        List<Object> turns = java.util.Collections.synchronizedList(new ArrayList<>());
        teacher.getLiveRoom().getDocListVM().getObservableOfPCDocPageChange().subscribe(turns::add);
        student.findViewById(R.id.window_titled_next_page).performClick();
        ApiFixture.idleUntil(() -> "2/2".equals(pageLabel(teacher)));
        assertEquals("2/2", pageLabel(student));
        // the teacher's window follows the student's turn without sending it again as its own
        Thread.sleep(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, turns.size());

        // The close button is the teacher's; it closes the teacher's window only.
        assertEquals(View.GONE, window(student).findViewById(R.id.ivClose).getVisibility());
        window(teacher).findViewById(R.id.ivClose).performClick();
        ApiFixture.idleUntil(() -> teacher.findViewById(R.id.window_center_pageNumber) == null);
        assertNotNull(student.findViewById(R.id.window_center_pageNumber));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anArrowPickedInTheShapePopupIsDrawnByADragOnThePage() throws Exception {
        GroupClassActivity teacher = open("t1", 1);
        addDocument(teacher);
        ApiFixture.idleUntil(() -> page(decor(teacher), 0) != null);
        teacher.findViewById(R.id.window_toolbar_graph).performClick();
        // The graph button opens a shape popup, and the item with the arrow text picks the arrow
        // shape.
        GroupClassWindowsTest.withText(GroupClassWindowsTest.latestPopup().getContentView(), "→").performClick();
        WhiteboardView page = page(decor(teacher), 0);
        // Before any drag the point (125, 50), midway along the coming line, is fully transparent,
        // because pixels() leaves the page image out.
        assertEquals(0, pixels(page).getPixel(125, 50));

        // the drag goes to the pager, which leaves it to the page
        ViewGroup pager = (ViewGroup) page.getParent();
        // All events share downTime t, and each event time steps with x, so moves land at x 80,
        // 110, 140, 170 and 200 and the up at t + 220, all on y 50.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int x = 80; x <= 200; x += 30) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 200, 50, 0));

        // The label still reads 1/2, so the horizontal drag drew on the page instead of turning
        // it.
        assertEquals("1/2", pageLabel(teacher));
        Bitmap drawn = pixels(page);
        assertEquals("the shaft in the paint colour", 0xFFFF0000, drawn.getPixel(125, 50));
        // The point (193, 52) lies just before the end point (200, 50) and slightly off the line,
        // inside the arrow head.
        assertEquals("the head", 0xFFFF0000, drawn.getPixel(193, 52));
        // x 45 is left of the touch-down x of 50, so the line must begin at the down point.
        assertEquals("nothing before the touch-down point", 0, drawn.getPixel(45, 50));
        // the toolbar's arrow width of 4 gives a shaft of 8, from y 46 to 54; a width of 2 would end it at 52
        assertEquals("the shaft as wide as the chosen width", 0xFFFF0000, drawn.getPixel(125, 52));
    }

    /** The page as drawn on a clear bitmap, its image left out. */
    private static Bitmap pixels(WhiteboardView page) {
        // The bitmap takes the page's current laid-out size and starts transparent; image and
        // background are taken off for the draw so only strokes land on it, and the image is put
        // back after.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable image = page.getDrawable();
        page.setImageDrawable(null);
        page.setBackground(null);
        page.draw(new Canvas(bitmap));
        page.setImageDrawable(image);
        return bitmap;
    }

    /** The animated view under root, or null. */
    static LPAnimPPTView animView(View root) {
        if (root instanceof LPAnimPPTView) {
            return (LPAnimPPTView) root;
        }
        // The loop condition tests for a ViewGroup on every pass, so a leaf that is not the
        // animated view falls straight through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            LPAnimPPTView found = animView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anH5DocumentRunsInTheAnimatedViewThatAnswersItsPage() throws Exception {
        // The fifth argument adds a partner_config member naming the H5 viewer URL that the web
        // view is expected to load.
        GroupClassActivity teacher = GroupClasses.open(roomServer, "t1", 1, "", ",\"live_ppt_webview_url_v3\":\"https://ppt.example/h5\"");
        opened.add(teacher);
        LPDocumentModel doc = new LPDocumentModel();
        doc.id = "8";
        // isH5 makes the window show an LPAnimPPTView over the page images; the prefix reuses
        // document 7's images so the images still resolve.
        doc.isH5 = true;
        doc.pageInfoModel.isDoc = true;
        doc.pageInfoModel.totalPages = 2;
        doc.pageInfoModel.urlPrefix = "http://127.0.0.1:" + URI.create(ApiFixture.server.url()).getPort() + "/ppt/7/";
        teacher.getLiveRoom().getDocListVM().addPictureDocument(doc);
        ApiFixture.idleUntil(() -> animView(decor(teacher)) != null);
        assertNotNull("an H5 document is more than its page images", animView(decor(teacher)));

        LPAnimPPTView view = animView(decor(teacher));
        // The animated view's parent holds the page images as its first child, which is set to
        // GONE.
        assertEquals("the page images give way", View.GONE, ((ViewGroup) view.getParent()).getChildAt(0).getVisibility());
        ShadowWebView page = Shadows.shadowOf((WebView) view.getChildAt(0));
        assertEquals("https://ppt.example/h5", page.getLastLoadedUrl());
        // Messages are fed in as the web page would send them: a log, then a room-server send
        // asking for all documents. The reply comes back through a loaded URL, so the wait polls
        // the last loaded URL for doc_all_res. That same URL must then contain document 8's id.
        view.send("{\"name\":\"log\",\"data\":{}}");
        view.send("{\"name\":\"rs_send\",\"data\":{\"message_type\":\"doc_all_req\"}}");
        ApiFixture.idleUntil(() -> page.getLastLoadedUrl().contains("doc_all_res"));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("\"id\":\"8\""));
        // A page_count_change for document 8 raises its count to 3, which the page label then
        // shows as 1/3.
        view.send("{\"name\":\"page_count_change\",\"data\":{\"doc_id\":\"8\",\"page_count\":3}}");
        ApiFixture.idleUntil(() -> "1/3".equals(pageLabel(teacher)));
        assertEquals("1/3", pageLabel(teacher));
    }

    @Test
    public void theToolbarsDrawingSettingsReachThePages() throws Exception {
        GroupClassActivity teacher = open("t1", 1);
        addDocument(teacher);
        ApiFixture.idleUntil(() -> page(decor(teacher), 0) != null);
        assertEquals(LPConstants.PPTEditMode.Normal, page(decor(teacher), 0).getPPTEditMode());

        // The pen popup is driven by position: the second child of its first row is clicked, then
        // the item with the width text.
        teacher.findViewById(R.id.window_toolbar_pen).performClick();
        View pen = GroupClassWindowsTest.latestPopup().getContentView();
        ((ViewGroup) ((ViewGroup) pen).getChildAt(0)).getChildAt(1).performClick();
        GroupClassWindowsTest.withText(pen, "粗").performClick();

        WhiteboardView first = page(decor(teacher), 0);
        // After those clicks the page draws in 0xFF1795FF, in ShapeMode, with a stroke width of 8.
        assertEquals(0xFF1795FF, first.getShapeColor());
        assertEquals(LPConstants.PPTEditMode.ShapeMode, first.getPPTEditMode());
        assertEquals(8f, first.getShapeStrokeWidth(), 0f);
        // A page made later draws with them too.
        teacher.findViewById(R.id.window_titled_next_page).performClick();
        ApiFixture.idleUntil(() -> page(decor(teacher), 1) != null);
        assertEquals(0xFF1795FF, page(decor(teacher), 1).getShapeColor());
    }
}
