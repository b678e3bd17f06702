/*
 * Tests the group manager window as teacher t1, with two students entered through LiveRooms before
 * each test. Each test opens the window by pushing true to the GroupManageWindow subject and adds
 * group cards. It then moves students by checking their boxes and clicking a card's button. Check
 * boxes are found by their text in a depth-first walk. layout() forces a 1280 by 800 pass, because
 * pagers only create their pages once measured.
 */
package com.baijiayun.groupclassui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.viewmodels.LiveRooms;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The teacher of room 5 sorting its two students into a group card of the group manager. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageWindowTest extends OnRoomServer {
    GroupClassActivity activity;

    @Before
    public void start() throws Exception {
        activity = GroupClasses.open(roomServer, "t1", 1, "", "");
        LiveRooms.enter(roomServer, "s1", 0, "", "");
        LiveRooms.enter(roomServer, "s2", 0, "", "");
        // Waiting for the teacher's list to count both students means the ungrouped list is
        // already filled when a test opens the manager.
        ApiFixture.idleUntil(() -> activity.getLiveRoom().getOnlineUserVM().getStudentList().size() == 2);
    }

    /** Lays the screen out, so that lists and pagers make their items. */
    void layout() {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 800);
        shadowOf(getMainLooper()).idle();
    }

    /** The names of the check boxes under the view. */
    static List<String> names(View view) {
        List<String> names = new ArrayList<>();
        // all(view, View.NO_ID) yields the views that have no id, parent before children, so only
        // check boxes without an id are counted, in tree order.
        for (View box : QuestionWindowsTest.all(view, View.NO_ID)) {
            if (box instanceof CheckBox) {
                names.add(((CheckBox) box).getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first check box, depth first, whose text equals name, or null; callers call
     * setChecked on the result at once, so a name that is not there fails with a
     * NullPointerException.
     */
    static CheckBox box(View view, String name) {
        for (View box : QuestionWindowsTest.all(view, View.NO_ID)) {
            if (box instanceof CheckBox && ((CheckBox) box).getText().toString().equals(name)) {
                return (CheckBox) box;
            }
        }
        return null;
    }

    @Test
    public void aGroupCardIsNamedTakesInSelectedStudentsAndLetsThemGo() throws Exception {
        activity.getSubjectByKey(EventKey.GroupManageWindow).onNext(true);
        shadowOf(getMainLooper()).idle();
        View ungrouped = activity.findViewById(R.id.ll_container);
        assertEquals(List.of("Ns1", "Ns2"), names(ungrouped));

        // The add button creates a card, and layout() must run before the card's border, field and
        // pager are looked up.
        activity.findViewById(R.id.tv_add_group).performClick();
        layout();
        View card = activity.findViewById(R.id.group_manage_window_item_cl_border);
        EditText name = card.findViewById(R.id.group_manage_window_item_et);
        // The name field filters what is set: text containing punctuation is dropped whole, not
        // trimmed.
        name.setText("一班!");
        assertEquals("punctuation refuses the whole input", "", name.getText().toString());
        // Fourteen wide characters count as 28 places, so the field keeps only the first twelve,
        // which fill exactly 24.
        name.setText("数学一班数学一班数学一班数学");
        assertEquals("24 places, two to a wide character", "数学一班数学一班数学一班", name.getText().toString());

        // Checking Ns1 in the ungrouped list and clicking the card's button moves the student into
        // the card's pager.
        box(ungrouped, "Ns1").setChecked(true);
        TextView button = card.findViewById(R.id.group_manage_window_item_btn);
        button.performClick();
        layout();
        View pager = card.findViewById(R.id.group_manage_window_item_vp);
        assertEquals(List.of("Ns1"), names(pager));
        assertEquals(List.of("Ns2"), names(ungrouped));

        box(pager, "Ns1").setChecked(true);
        // While a student inside the card is checked, the same button takes the remove label; it
        // returns to the add label once that student has left.
        assertEquals("移出分组", button.getText().toString());
        button.performClick();
        layout();
        assertEquals("加入分组", button.getText().toString());
        assertEquals(List.of(), names(pager));
        // A student let go is appended after those still ungrouped, rather than put back in its
        // first place.
        assertEquals(List.of("Ns2", "Ns1"), names(ungrouped));
    }

    @Test
    public void eachGroupCardLetsGoOnlyTheStudentsSelectedInIt() throws Exception {
        activity.getSubjectByKey(EventKey.GroupManageWindow).onNext(true);
        shadowOf(getMainLooper()).idle();
        View ungrouped = activity.findViewById(R.id.ll_container);
        activity.findViewById(R.id.tv_add_group).performClick();
        activity.findViewById(R.id.tv_add_group).performClick();
        layout();
        // Both cards are collected by their border id across the whole window in tree order, and
        // index 0 is used as the first card added.
        List<View> cards = QuestionWindowsTest.all(activity.getWindow().getDecorView(), R.id.group_manage_window_item_cl_border);
        View pager1 = cards.get(0).findViewById(R.id.group_manage_window_item_vp);
        View pager2 = cards.get(1).findViewById(R.id.group_manage_window_item_vp);
        TextView button1 = cards.get(0).findViewById(R.id.group_manage_window_item_btn);
        box(ungrouped, "Ns1").setChecked(true);
        button1.performClick();
        layout();
        box(ungrouped, "Ns2").setChecked(true);
        cards.get(1).findViewById(R.id.group_manage_window_item_btn).performClick();
        layout();

        // With one student checked in each card, clicking only the first card's button must move
        // Ns1 alone and leave Ns2's selection in the second card untouched.
        box(pager1, "Ns1").setChecked(true);
        box(pager2, "Ns2").setChecked(true);
        button1.performClick();
        layout();
        assertEquals("the first card lets go the student selected in it", List.of("Ns1"), names(ungrouped));
        assertEquals(List.of("Ns2"), names(pager2));
    }
}
