/*
 * Tests the study room's question windows as student s1, driven through the bottom menu's question
 * picker. Setup puts a reply for the unanswered-question path before the study room opens. Each
 * test then swaps fixture replies with put before a step and reads back what the client posted.
 * all, text and lastPosted are shared helpers that the package's other tests also call.
 */
package com.baijiayun.groupclassui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A student of the study room of room 5 asking through the bottom menu's question picker: a quick
 * question with images, the question record and an image of it previewed.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionWindowsTest extends OnRoomServer {
    GroupClassActivity activity;

    @Before
    public void start() throws Exception {
        ApiFixture.put("live/study/question/unanswered", "{\"code\":0,\"data\":{\"id\":\"-1\"}}");
        activity = StudyRoomWindowsTest.openStudyRoom(roomServer, "s1", 0);
    }

    /** Picks the item of the bottom menu's question picker. */
    void pick(int itemId) {
        activity.findViewById(R.id.window_bottom_question_container).performClick();
        shadowOf(getMainLooper()).idle();
        // The picker is taken as the application's latest popup, so it must be the one opened by
        // the click just above.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(itemId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Collects the view and every descendant whose id equals id, parent before children and in
     * child order; with View.NO_ID it collects the views that have no id.
     */
    static List<View> all(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The latest post to the path. */
    static String lastPosted(String path) {
        // Scans a copy of the posted list from the end, so the newest match wins. The request line
        // must start with POST, the path and a space, so a longer path with the same start is not
        // taken. Returns an empty string when no post matches.
        List<String> posted = new ArrayList<>(ApiFixture.server.posted());
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (posted.get(i).startsWith("POST /" + path + " ")) {
                return posted.get(i);
            }
        }
        return "";
    }

    @Test
    public void aQuestionWithImagesIsSubmittedThenRevoked() throws Exception {
        pick(R.id.tv_quick_question);
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.tv_publish) != null && "发布".equals(text(activity.findViewById(R.id.tv_publish))));
        EditText question = activity.findViewById(R.id.et_question);

        // Too short: refused before anything is sent.
        question.setText("2+2?");
        // Counting posts before and after shows a question under ten characters is refused
        // locally, with no request sent.
        int postedBefore = ApiFixture.server.posted().size();
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("请至少输入10个字", ShadowToast.getTextOfLatestToast());
        assertEquals(postedBefore, ApiFixture.server.posted().size());

        question.setText("How much is 2+2 and why?");
        File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        File b = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.png");
        Files.write(a.toPath(), "image-a".getBytes());
        Files.write(b.toPath(), "image-b".getBytes());
        // The two paths are handed to the crop helper before the add tile is clicked, and that
        // click then adds them as two images.
        BJCommonImageCropHelper.give(a.getPath(), b.getPath());
        RecyclerView images = activity.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 800 wide so its view holders exist; before
        // the click it holds only the add tile.
        images.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        images.layout(0, 0, 800, 200);
        assertEquals(1, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        assertEquals("two images and the add tile", 3, images.getAdapter().getItemCount());

        // Replies are set before publishing: every upload answers the same URL, and the unanswered
        // path now returns question q1, so the window can show it as pending.
        ApiFixture.put("live/study/question/upload_image", "{\"code\":0,\"data\":{\"url\":\"http://x/up.png\"}}");
        ApiFixture.put("live/study/question/submit", "{\"code\":0}");
        ApiFixture.put("live/study/question/unanswered", "{\"code\":0,\"data\":{\"id\":\"q1\","
                + "\"question_content\":\"How much is 2+2 and why?\",\"question_pic\":[\"http://x/a.png\"]}}");
        activity.findViewById(R.id.tv_publish).performClick();
        ApiFixture.idleUntil(() -> "撤回".equals(text(activity.findViewById(R.id.tv_publish))));
        assertFalse("the window closed as the question went", activity.findViewById(R.id.tv_publish).isShown());
        String submit = lastPosted("live/study/question/submit");
        // The question may be form-encoded with plus signs or with percent-encoded spaces, so
        // either form is accepted.
        assertTrue(submit, submit.contains("question=How+much+is+2%2B2+and+why%3F") || submit.contains("question=How%20much"));
        List<String> uploads = ApiFixture.server.posted().stream()
                .filter(post -> post.startsWith("POST /live/study/question/upload_image ")).collect(Collectors.toList());
        // Exactly two uploads, a then b in that order, each carrying its own file's bytes.
        assertTrue(uploads.toString(), uploads.size() == 2 && uploads.get(0).contains("image-a") && uploads.get(1).contains("image-b"));
        assertTrue(submit, submit.contains("answers=%5B%22http%3A%2F%2Fx%2Fup.png%22%2C%22http%3A%2F%2Fx%2Fup.png%22%5D"));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_question_wait_reply).getVisibility());
        assertFalse(activity.findViewById(R.id.et_question).isEnabled());

        // With the question pending, the publish button now revokes it: it posts to recall with
        // the user's number, re-enables the field and hides the waiting note.
        ApiFixture.put("live/study/question/recall", "{\"code\":0}");
        activity.findViewById(R.id.tv_publish).performClick();
        ApiFixture.idleUntil(() -> "发布".equals(text(activity.findViewById(R.id.tv_publish))));
        assertTrue(lastPosted("live/study/question/recall").contains("user_number=s1"));
        assertTrue(activity.findViewById(R.id.et_question).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_question_wait_reply).getVisibility());
    }

    @Test
    public void theRecordShowsEachQuestionWithItsAnswer() throws Exception {
        // Two records are served: the first has a picture and a create time, the second has
        // neither.
        ApiFixture.put("live/study/question/list", "{\"code\":0,\"data\":["
                + "{\"question_content\":\"2+2?\",\"answer_content\":\"4\",\"answer_assistant_name\":\"Wang\",\"question_pic\":[\"http://x/q.png\"],\"create_time\":1765700000},"
                + "{\"question_content\":\"3+3?\",\"answer_content\":\"6\",\"answer_assistant_name\":\"Li\"}]}");
        pick(R.id.tv_question_record);
        View record = activity.findViewById(R.id.ll_container);
        // Each record yields two tv_question views, the question and then its answer, so a count
        // of four means both records are shown.
        ApiFixture.idleUntil(() -> all(record, R.id.tv_question).size() == 4);
        List<View> texts = all(record, R.id.tv_question);
        assertEquals(List.of("2+2?", "4", "3+3?", "6"), List.of(text(texts.get(0)), text(texts.get(1)), text(texts.get(2)), text(texts.get(3))));
        List<View> titles = all(record, R.id.tv_title);
        // Only the format and a narrow range of days are checked, not the exact time the create
        // time renders to.
        assertTrue(text(titles.get(0)), text(titles.get(0)).matches("提问 2025-12-1[345] \\d\\d:\\d\\d"));
        assertEquals("Wang 回复", text(titles.get(1)));
        // The tv_title_new views follow the titles in order, so index 1 belongs to the first
        // answer and index 3 to the second.
        assertEquals(View.VISIBLE, all(record, R.id.tv_title_new).get(1).getVisibility());
        assertEquals(View.GONE, all(record, R.id.tv_title_new).get(3).getVisibility());
    }

    @Test
    public void anImageOfTheRecordPreviewsUntilItsPreviewIsClosed() throws Exception {
        ApiFixture.putImage("images/q.png");
        String image = ApiFixture.server.url() + "/images/q.png";
        ApiFixture.put("live/study/question/list", "{\"code\":0,\"data\":[{\"question_content\":\"2+2?\",\"question_pic\":[\"" + image + "\"]}]}");
        pick(R.id.tv_question_record);
        View decor = activity.getWindow().getDecorView();
        ApiFixture.idleUntil(() -> all(decor, R.id.tv_question).size() == 2);
        // The decor is laid out at 1280 by 800 so the record's thumbnail list makes its item; in
        // the record the thumbnail's delete icon stays INVISIBLE.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 800);
        List<View> thumbnails = all(decor, R.id.iv);
        assertEquals(1, thumbnails.size());
        assertEquals(View.INVISIBLE, all(decor, R.id.iv_delete).get(0).getVisibility());

        thumbnails.get(0).performClick();
        shadowOf(getMainLooper()).idle();
        // Clicking the thumbnail pushes its URL to the DisplayImgPreview subject, and the preview
        // adds a second iv, after the thumbnail in tree order.
        assertEquals(image, activity.getSubjectByKey(EventKey.DisplayImgPreview).getValue());
        List<View> previews = all(decor, R.id.iv);
        assertEquals(2, previews.size());
        View preview = previews.get(1);
        assertTrue(preview.isShown());

        List<View> closes = all(decor, R.id.iv_close);
        // The last iv_close in tree order belongs to the preview; closing it removes the preview's
        // iv and leaves the taken preview view no longer shown.
        closes.get(closes.size() - 1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, all(decor, R.id.iv).size());
        assertFalse(preview.isShown());
    }
}
