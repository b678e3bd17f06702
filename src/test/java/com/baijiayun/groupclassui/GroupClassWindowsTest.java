/*
 * Drives the group class's toolbar, toolbox, shared windows and video tiles with one or two
 * GroupClassActivity instances sharing a room server. Every computation-scheduler timer runs on
 * the TestScheduler clock, so countdowns move only when a test advances it. Most taps are followed
 * by an idle of the main looper so that popups and windows are built before assertions. The
 * helpers find views by their shown text, because tiles and popup entries are found by label.
 * Opened activities are collected so that stop can quit every room after releasing the shared
 * media engine.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The group class's windows on the room-server stand-in: the drawing popups, the toolbox popup,
 * the web page and timer a teacher ("t1") shares with a student ("s1"), and their video tiles with
 * the tiles' menu. Timers tick on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupClassWindowsTest extends OnRoomServer {
    /**
     * A JSON fragment of partner config members that turns on every toolbox tool. It begins with a
     * comma so that it can follow other members.
     */
    private static final String ALL_TOOLS = ",\"enable_use_webpage\":true,\"enable_use_snippet\":true,"
            + "\"enable_use_answer\":true,\"enable_use_race_answer\":true,\"enable_use_timer\":true,\"enable_sign_in\":true";
    /**
     * Replaces the computation scheduler in start. Timers therefore advance only through
     * advanceTimeBy or triggerActions, never with real time.
     */
    TestScheduler clock = new TestScheduler();
    /**
     * Every activity opened in a test, whose rooms stop quits after the engine is released.
     */
    final List<GroupClassActivity> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // RxJava asks this handler for the computation scheduler. Returning the test clock makes
        // intervals and delays there deterministic.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    /**
     * The media engine is one per process, shared here by both users: it is released first (its
     * queued work done), so that one user's leaving doesn't run the other's orders on a closed
     * room; the next test gets a new one.
     */
    @After
    public void stop() throws Exception {
        org.jaltavia.sdk.BRTCEngine.releaseInstance();
        opened.forEach(activity -> activity.getLiveRoom().quitRoom());
        // Clearing the handler gives later tests the real computation scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    GroupClassActivity open(String number, int role, String partner) throws Exception {
        // No extra class data, only the partner config members.
        return open(number, role, "", partner);
    }

    /** Opens the class of room 5 as the user, with the extra class data and partner config members, once entered. */
    GroupClassActivity open(String number, int role, String classData, String partner) throws Exception {
        // The activity is added before waiting. If the wait fails, stop still quits its room.
        GroupClassActivity activity = GroupClasses.open(roomServer, number, role, classData, partner);
        opened.add(activity);
        // Entry is complete once the current user has an id. Until then, views and view models
        // that depend on the user may be missing.
        ApiFixture.idleUntil(() -> activity.getLiveRoom().getCurrentUser() != null
                && activity.getLiveRoom().getCurrentUser().getUserId() != null);
        return activity;
    }

    /** The teacher and the student, in a started class with every tool allowed. */
    GroupClassActivity[] teacherAndStudent() throws Exception {
        return teacherAndStudent("", ALL_TOOLS);
    }

    GroupClassActivity[] teacherAndStudent(String classData, String partner) throws Exception {
        GroupClassActivity teacher = open("t1", 1, classData, partner);
        GroupClassActivity student = open("s1", 0, classData, partner);
        // Both users are in the room before the teacher starts the class, so the student also
        // receives the start. The test waits until both sides report it.
        teacher.getLiveRoom().requestClassStart();
        ApiFixture.idleUntil(() -> teacher.getLiveRoom().isClassStarted() && student.getLiveRoom().isClassStarted());
        return new GroupClassActivity[]{teacher, student};
    }

    static PopupWindow latestPopup() {
        // Robolectric keeps the last popup shown by the application, which is the popup a
        // preceding tap just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The view showing the text under root, or null. */
    static View withText(View root, String text) {
        // contentEquals compares with any CharSequence, so styled or spanned text still matches
        // its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Searches depth-first in child order and returns the first match. When a label appears
        // twice, the earlier branch wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the toolbox popup's entry with the text. */
    static void pickTool(GroupClassActivity activity, String text) {
        // The first idle lets the toolbox popup lay out its entries.
        activity.findViewById(R.id.window_toolbar_toolbox).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((View) withText(latestPopup().getContentView(), text).getParent()).performClick();
        // The second idle lets the tool's window open before the caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(GroupClassActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String loadedUrl(GroupClassActivity activity) {
        FrameLayout x5 = activity.findViewById(R.id.window_publish_browser_web_view);
        // The web view container holds the real WebView as its first child. Robolectric's shadow
        // records the last URL loaded into it.
        return shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void drawingPopupsChoicesReachTheDrawingSettings() throws Exception {
        // A student gets the drawing tools but not the toolbox, which is hidden.
        GroupClassActivity activity = open("s1", 0, "");
        ShapePaint paint = activity.getShapePaint();
        assertEquals(View.GONE, activity.findViewById(R.id.window_toolbar_toolbox).getVisibility());

        activity.findViewById(R.id.window_toolbar_pen).performClick();
        View pen = latestPopup().getContentView();
        // The pen popup's first child is the row of colour swatches. Index 1 is the blue that is
        // asserted below.
        ViewGroup colors = (ViewGroup) ((ViewGroup) pen).getChildAt(0);
        colors.getChildAt(1).performClick();
        // Choosing the thick stroke sets the doodle width to 8 and switches the paint to doodle
        // shapes in shape mode.
        withText(pen, "粗").performClick();
        assertEquals(0xFF1795FF, paint.getShapeColor());
        // Picking a colour by hand also flags that the user changed it.
        assertEquals(true, activity.getValueByKey(EventKey.IsChangedPaintColor, Boolean.class));
        assertEquals(8f, paint.getDoodleStrokeWidth(), 0f);
        assertEquals(LPConstants.ShapeType.Doodle, paint.getShapeType());
        assertEquals(LPConstants.PPTEditMode.ShapeMode, paint.getPPtEditMode());
        // The colour the room gives the user is marked in the popup.
        activity.getSubjectByKey(EventKey.DrawColorAllChange).onNext("#FF1FC46F");
        assertTrue(colors.getChildAt(2).isSelected());
        assertFalse(colors.getChildAt(1).isSelected());

        activity.findViewById(R.id.window_toolbar_text).performClick();
        assertEquals(LPConstants.ShapeType.Text, paint.getShapeType());
        withText(latestPopup().getContentView(), "24").performClick();
        assertEquals(24, paint.getTextSize());

        // The shape popup starts with the rectangle.
        activity.findViewById(R.id.window_toolbar_graph).performClick();
        assertEquals(LPConstants.ShapeType.Rect, paint.getShapeType());
        View graph = latestPopup().getContentView();
        // The shape popup's circle entry selects the oval. The thin stroke sets the custom width
        // to 2, separate from the doodle width.
        withText(graph, "○").performClick();
        withText(graph, "细").performClick();
        assertEquals(LPConstants.ShapeType.Oval, paint.getShapeType());
        assertEquals(2f, paint.getCustomStrokeWidth(), 0f);

        // A selected picture shows its settings beside the bar.
        activity.getSubjectByKey(EventKey.Action2ShapeSelected).onNext(true);
        // The settings bar is added in response to the subject, so the looper must run before its
        // buttons exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.activity_bitmap_setting_to_top).performClick();
        activity.findViewById(R.id.activity_bitmap_setting_clear).performClick();
        // Bring-to-top sends layer value 2, and the clear button sends an erase request through
        // its subject.
        assertEquals(2, activity.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).getValue());
        assertEquals(true, activity.getSubjectByKey(EventKey.BitmapShapeErase).getValue());
        activity.getSubjectByKey(EventKey.Action2ShapeSelected).onNext(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Deselecting removes the bar from the hierarchy rather than hiding it, so the lookup
        // returns null.
        assertNull(activity.findViewById(R.id.activity_bitmap_setting_bar));
    }

    @Test
    public void toolboxShowsTheAllowedToolsAndOpensNoneBeforeClass() throws Exception {
        // Only the webpage and timer members are set. Tools whose flags are absent are left out of
        // the popup.
        GroupClassActivity teacher = open("t1", 1, ",\"enable_use_webpage\":true,\"enable_use_timer\":true");
        teacher.findViewById(R.id.window_toolbar_toolbox).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertNotNull(withText(popup.getContentView(), "网页"));
        assertNotNull(withText(popup.getContentView(), "计时器"));
        assertNull(withText(popup.getContentView(), "点名"));
        assertNull(withText(popup.getContentView(), "抢答器"));

        ((View) withText(popup.getContentView(), "计时器").getParent()).performClick();
        // Before the class starts, picking a tool only posts a reminder and sets the ToolBox
        // subject to false. The popup stays open and no timer window is built.
        assertEquals("课程还未开始", teacher.getSubjectByKey(EventKey.ReminderMessage).getValue());
        assertEquals(false, teacher.getSubjectByKey(EventKey.ToolBox).getValue());
        assertTrue(popup.isShowing());
        assertNull(teacher.findViewById(R.id.tv_publish));
    }

    @Test
    public void aTimerThePublisherStartsCountsDownForTheStudentUntilRevoked() throws Exception {
        GroupClassActivity[] both = teacherAndStudent();
        GroupClassActivity teacher = both[0];
        GroupClassActivity student = both[1];
        pickTool(teacher, "计时器");
        // Choosing a tool closes the toolbox popup.
        assertFalse(latestPopup().isShowing());
        // Five minutes are filled in; the publish button waits for every digit.
        assertEquals("5", text(teacher, R.id.et_min_low));
        assertFalse(teacher.findViewById(R.id.tv_publish).isEnabled());
        ((EditText) teacher.findViewById(R.id.et_min_high)).setText("0");
        ((EditText) teacher.findViewById(R.id.et_min_low)).setText("1");
        ((EditText) teacher.findViewById(R.id.et_second_high)).setText("1");
        ((EditText) teacher.findViewById(R.id.et_second_low)).setText("2");
        // The publish button becomes enabled only when all four digit fields are filled. Here they
        // read 0, 1, 1 and 2, which is 01:12, or 72 seconds.
        assertTrue(teacher.findViewById(R.id.tv_publish).isEnabled());
        teacher.findViewById(R.id.tv_publish).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once published, the same button turns into revoke.
        assertEquals("撤回", text(teacher, R.id.tv_publish));

        ApiFixture.idleUntil(() -> student.findViewById(R.id.student_timer_main_text) != null);
        assertEquals("01 : 12", text(student, R.id.student_timer_main_text));
        // Each second is advanced and then the looper is idled, so both screens redraw once per
        // tick. After 12 ticks, 72 s becomes 60 s.
        for (int i = 0; i < 12; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("01 : 00", text(student, R.id.student_timer_main_text));
        // The teacher's digit fields follow the countdown: 01:00 leaves the last seconds digit at
        // 0.
        assertEquals("0", text(teacher, R.id.et_second_low));
        // The last minute of a timer of a minute or more is in the warning colour.
        assertEquals(0xFFFFFFFF, ((TextView) student.findViewById(R.id.student_timer_main_text)).getCurrentTextColor());

        teacher.findViewById(R.id.tv_publish).performClick();
        ApiFixture.idleUntil(() -> student.findViewById(R.id.student_timer_main_text) == null);
        assertNull(student.findViewById(R.id.student_timer_main_text));
        assertEquals("发布", text(teacher, R.id.tv_publish));
        // Revoking puts the whole published time back in the fields; closed and opened again, the
        // window shows the last time published.
        assertEquals("1", text(teacher, R.id.et_second_high));
        teacher.findViewById(R.id.ivClose).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The close button removes the timer window entirely.
        assertNull(teacher.findViewById(R.id.tv_publish));
        pickTool(teacher, "计时器");
        // Reopening fills the fields from the last published time rather than the five-minute
        // default.
        assertEquals("0112", text(teacher, R.id.et_min_high) + text(teacher, R.id.et_min_low)
                + text(teacher, R.id.et_second_high) + text(teacher, R.id.et_second_low));
    }

    @Test
    public void thePublishedWebPageOpensForBothUntilTheTeacherTakesItBack() throws Exception {
        GroupClassActivity[] both = teacherAndStudent();
        GroupClassActivity teacher = both[0];
        GroupClassActivity student = both[1];
        pickTool(teacher, "网页");
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.window_publish_browser_layout_search).getVisibility());
        EditText url = teacher.findViewById(R.id.window_publish_browser_et_url);
        // The address is typed without a scheme.
        url.setText("example.com/page");
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/page", loadedUrl(teacher));

        teacher.findViewById(R.id.window_publish_browser_btn_publish).performClick();
        // Publishing sends the page through the room. The student's window appears with the same
        // URL, and the student's publish row is hidden.
        ApiFixture.idleUntil(() -> student.findViewById(R.id.window_publish_browser_web_view) != null);
        assertEquals("https://example.com/page", loadedUrl(student));
        assertEquals(View.GONE, ((View) student.findViewById(R.id.window_publish_browser_btn_publish).getParent()).getVisibility());
        // The teacher's button turns into take-back only after the room confirms the publish, and
        // the search bar hides at the same time.
        ApiFixture.idleUntil(() -> text(teacher, R.id.window_publish_browser_btn_publish).equals("收回"));
        assertEquals(View.GONE, teacher.findViewById(R.id.window_publish_browser_layout_search).getVisibility());

        // Closing a published page asks first, then takes it back from everyone.
        teacher.findViewById(R.id.ivClose).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The positive button of the confirmation dialog takes the page back. Both windows then
        // close, the student's after the room relays it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ApiFixture.idleUntil(() -> student.findViewById(R.id.window_publish_browser_web_view) == null);
        assertNull(student.findViewById(R.id.window_publish_browser_web_view));
        assertNull(teacher.findViewById(R.id.window_publish_browser_web_view));
    }

    /** The tile of the user with the name, as the activity shows it, or null. */
    static View tile(GroupClassActivity activity, String name) {
        View label = withText(activity.findViewById(android.R.id.content), name);
        // A tile is taken to be the direct parent of the name label. The search covers only the
        // activity's content, not its popups.
        return label == null ? null : (View) label.getParent();
    }

    static boolean shown(View root, int id) {
        // The view must exist under root, or findViewById returns null and this throws.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the tile and the menu entry with the text. */
    static void pickFromMenu(GroupClassActivity activity, String name, String entry) {
        // Tapping a tile opens its menu inside the activity's content. The first idle lets it
        // inflate.
        tile(activity, name).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View menu = activity.findViewById(R.id.window_video_menu_more_bg_container);
        View item = withText(menu, entry);
        // An entry that exists but is hidden fails here, with the entry text as the message.
        assertEquals(entry, View.VISIBLE, item.getVisibility());
        item.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theVideoMenusSwitchesActOnTheStreams() throws Exception {
        GroupClassActivity[] both = teacherAndStudent();
        GroupClassActivity teacher = both[0];
        GroupClassActivity student = both[1];
        LPRecorder recorder = teacher.getLiveRoom().getRecorder();
        // Both tiles must exist and the teacher's camera must be attached before the menus are
        // tried.
        ApiFixture.idleUntil(() -> recorder.isVideoAttached() && tile(student, "Nt1") != null && tile(teacher, "Ns1") != null);
        assertFalse(shown(tile(student, "Nt1"), R.id.window_video_placeholder_container));

        // The teacher's own camera goes off; the student's tile of the teacher shows its placeholder.
        pickFromMenu(teacher, "Nt1", "关闭摄像头");
        assertFalse(recorder.isVideoAttached());
        // Picking an entry closes the tile menu.
        assertNull(teacher.findViewById(R.id.window_video_menu_more_bg_container));
        assertTrue(shown(tile(teacher, "Nt1"), R.id.window_video_placeholder_container));
        // The student's tile shows its placeholder only after the room relays the camera change,
        // so the test waits.
        ApiFixture.idleUntil(() -> shown(tile(student, "Nt1"), R.id.window_video_placeholder_container));
        assertTrue(shown(tile(student, "Nt1"), R.id.window_video_placeholder_container));

        // Only the student's audio is pulled, until the video is asked for again.
        pickFromMenu(teacher, "Ns1", "只听音频");
        // Pulling audio only covers the student's video with the placeholder on the teacher's
        // screen, and the video entry removes it.
        assertTrue(shown(tile(teacher, "Ns1"), R.id.window_video_placeholder_container));
        pickFromMenu(teacher, "Ns1", "打开视频");
        assertFalse(shown(tile(teacher, "Ns1"), R.id.window_video_placeholder_container));

        // A student's microphone is asked for through the room.
        List<IMediaControlModel> orders = Collections.synchronizedList(new ArrayList<>());
        student.getLiveRoom().getSpeakQueueVM().getObservableOfMediaControl().subscribe(orders::add);
        pickFromMenu(teacher, "Ns1", "打开麦克风");
        ApiFixture.idleUntil(() -> {
            // Each check advances the test clock 100 ms, because the request goes out only as that
            // clock moves.
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            return !orders.isEmpty();
        });
        LPResRoomMediaControlModel order = (LPResRoomMediaControlModel) orders.get(0);
        // Turning on the microphone sends an order that keeps the video on as well.
        assertTrue(order.isAudioOn() && order.isVideoOn());

        // Drawing rights come with a paint colour of the palette for the student.
        pickFromMenu(teacher, "Ns1", "授权画笔");
        ApiFixture.idleUntil(() -> student.getLiveRoom().getAuthPaintColor().containsValue("s1"));
        String color = student.getLiveRoom().getAuthPaintColor().keySet().iterator().next();
        // The granted colour is one of the palette's colours and is held under the student's
        // number "s1".
        assertTrue(color, java.util.Arrays.asList(teacher.getResources().getStringArray(R.array.toolbar_paint_color)).contains(color));
        tile(teacher, "Ns1").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With drawing rights granted, the student's menu offers the revoke entry instead.
        assertNotNull(withText(teacher.findViewById(R.id.window_video_menu_more_bg_container), "收回画笔"));
        // With the palette's six colours held by six other students, the student granted again shares one.
        String[] palette = teacher.getResources().getStringArray(R.array.toolbar_paint_color);
        java.util.Map<String, String> held = new java.util.HashMap<>();
        // Each palette colour is given to a different other student, "s2" upward, so no colour
        // stays free. The map holds no entry for "s1".
        for (int i = 0; i < palette.length; i++) held.put(palette[i], "s" + (i + 2));
        teacher.getLiveRoom().requestAuthPaintColor(held);
        // Both rooms must agree that "s1" holds no colour before the menu's revoke and grant are
        // used.
        ApiFixture.idleUntil(() -> !teacher.getLiveRoom().getAuthPaintColor().containsValue("s1")
                && !student.getLiveRoom().getAuthPaintColor().containsValue("s1"));
        // The revoke entry is tapped in the menu that is still open from the earlier tile tap.
        withText(teacher.findViewById(R.id.window_video_menu_more_bg_container), "收回画笔").performClick();
        pickFromMenu(teacher, "Ns1", "授权画笔");
        ApiFixture.idleUntil(() -> student.getLiveRoom().getAuthPaintColor().containsValue("s1"));
        // With every colour held, granting again still gives "s1" a colour, one shared with
        // another student.
        assertTrue(student.getLiveRoom().getAuthPaintColor().containsValue("s1"));

        // A student's tile of someone else opens no menu; the student's own menu has no mirror entries.
        tile(student, "Nt1").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A student's tap on someone else's tile opens no menu at all.
        assertNull(student.findViewById(R.id.window_video_menu_more_bg_container));
        tile(student, "Ns1").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shown(student.findViewById(R.id.window_video_menu_more_bg_container),
                R.id.window_video_menu_more_toggle_horizontal_mirror_mode));
    }

    @Test
    public void aStudentAsksTheTeachersTileForHelpAndTheTutoringShowsOnBothTiles() throws Exception {
        // Class sub-type 1 together with the partner member enables the tutoring flow used below.
        GroupClassActivity[] both = teacherAndStudent(",\"class_sub_type\":1", ",\"self_study_teach_quickly\":1");
        GroupClassActivity teacher = both[0];
        GroupClassActivity student = both[1];
        // The student must be an active user in discuss mode before help can be asked. The wait
        // below checks both on the student's side.
        teacher.getLiveRoom().getOnlineUserVM().requestAddActiveUser(student.getLiveRoom().getCurrentUser());
        teacher.getLiveRoom().getStudyRoomVM().switchStudyRoomMode(LPConstants.StudyRoomMode.Discuss);
        ApiFixture.idleUntil(() -> tile(student, "Nt1") != null && tile(teacher, "Ns1") != null
                && student.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Discuss
                && student.getLiveRoom().getOnlineUserVM().isActiveUser(student.getLiveRoom().getCurrentUser()));
        // Discussing, everyone's microphone is on; the tiles say who studies.
        ApiFixture.idleUntil(() -> teacher.getLiveRoom().getRecorder().isAudioAttached());
        assertEquals("自习中", text(teacher, R.id.window_study_status, "Ns1"));
        // The help button shows on the teacher's tile once the student is active in a gallery.
        ApiFixture.idleUntil(() -> shown(tile(student, "Nt1"), R.id.window_video_tutor_help));

        tile(student, "Nt1").findViewById(R.id.window_video_tutor_help).performClick();
        // triggerActions runs the clock's actions that are due now without moving the time. The
        // wait then starts at 30 s.
        clock.triggerActions();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("等待中 30s", text(student, R.id.window_video_tutor_help_waiting, "Nt1"));
        // One second on the test clock takes the wait from 30 s to 29 s.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("等待中 29s", text(student, R.id.window_video_tutor_help_waiting, "Nt1"));

        View studentTile = tile(teacher, "Ns1");
        // The teacher's tile of the student shows the help offer only after the request arrives.
        ApiFixture.idleUntil(() -> shown(studentTile, R.id.window_video_tutor_help_him));
        studentTile.findViewById(R.id.window_video_tutor_help_him).performClick();
        // Tapping the offer reveals the agree button on the same tile.
        assertTrue(shown(studentTile, R.id.window_video_tutor_agree));
        studentTile.findViewById(R.id.window_video_tutor_agree).performClick();
        // Agreeing marks the student as tutored first on the teacher's side. The student's side
        // follows after the room relays it, along with a reminder.
        ApiFixture.idleUntil(() -> "辅导中".equals(text(teacher, R.id.window_study_status, "Ns1")));
        assertEquals("辅导中", text(teacher, R.id.window_study_status, "Ns1"));
        ApiFixture.idleUntil(() -> "辅导中".equals(text(student, R.id.window_study_status, "Ns1")));
        assertEquals("已进入一对一辅导", student.getSubjectByKey(EventKey.ReminderMessage).getValue());
        // While tutoring is on, the student's help button on the teacher's tile is hidden.
        assertFalse(shown(tile(student, "Nt1"), R.id.window_video_tutor_help));
    }

    /** The text of the view with the id in the user's tile. */
    static String text(GroupClassActivity activity, int id, String name) {
        // Looks up the view inside the named user's tile, so the same id can be read per tile. It
        // throws if the tile is missing.
        return ((TextView) tile(activity, name).findViewById(id)).getText().toString();
    }
}
