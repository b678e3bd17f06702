/*
 * Opens LiveRoomBaseActivity for room 5 under Robolectric and drives its live-show screens: likes
 * and gifts, the chat dialog, class start with its video, the gift cooldown, the shop, sharing,
 * the error screen and a dropped room server. open answers the enter request with answerEnter,
 * launches the activity from a data URI and idles until RouterViewModel's navigate-to-main value
 * is set. enter adds another participant through LiveSDK alone, without a screen. Assertions find
 * views by id through text, row and dialog, and poll with ApiFixture.idleUntil because room events
 * arrive asynchronously.
 */
package com.baijiayun.liveshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.liveshow.ui.base.LiveRoomBaseActivity;
import com.baijiayun.liveshow.ui.base.RouterViewModel;
import com.nj.baijiayun.ApiFixture;
import com.baijiayun.live.ui.LiveRoomActivityTest;
import com.baijiayun.livecore.viewmodels.LiveRooms;
import com.nj.baijiayun.OnRoomServer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-show room of room 5 on the room-server stand-in, opened from its data url: a student's
 * and a teacher's view of likes, gifts, chat, the video and the shop, and the error screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShowRoomTest extends OnRoomServer {

    /**
     * Every test starts with 10 likes served, and the like test expects that text before adding 2.
     */
    @Before
    public void start() throws Exception {
        ApiFixture.put("live/show/like_count", "{\"code\":0,\"data\":{\"count\":10}}");
    }

    void answerEnter(String number, int role) throws Exception {
        // Answers the enter request for this user with the title Show and an empty
        // small_course_logo. It must run before each entry, because the answer names the user.
        serveEntry(roomServer, number, role, ",\"title\":\"Show\"", ",\"small_course_logo\":{}");
    }

    /** Opens the room's screen as the given user and waits until it is in. */
    LiveRoomBaseActivity open(String number, int role) throws Exception {
        answerEnter(number, role);
        LiveRoomBaseActivity activity = launch(number, role);
        // A non-null navigate-to-main value is taken as the sign that the room is entered.
        ApiFixture.idleUntil(() -> router(activity).getActionNavigateToMain().getValue() != null);
        return activity;
    }

    static LiveRoomBaseActivity launch(String number, int role) {
        // The data URI carries the same query parameters as LiveSDK room URLs. The user name is N
        // plus the number, for example Ns1 for s1, which the gift feed later shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomBaseActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=" + number + "&user_name=N" + number + "&user_role=" + role + "&sign=s"));
        return openScreen(LiveRoomBaseActivity.class, intent);
    }

    /** Another user in the room, without a screen. */
    LiveRoom enter(String number, int role) throws Exception {
        answerEnter(number, role);
        // Collects the room from onLaunchSuccess. Errors are only printed, so after a failed entry
        // the list stays empty and idleUntil keeps waiting.
        List<LiveRoom> entered = new ArrayList<>();
        LiveSDK.enterRoom(RuntimeEnvironment.getApplication(), "x://?room_id=5&user_number=" + number + "&user_name=N" + number + "&user_role=" + role + "&sign=s",
                new LPLaunchListener() {
                    @Override
                    public void onLaunchSteps(int step, int totalStep) {
                    }

                    @Override
                    public void onLaunchError(LPError error) {
                        System.out.println("ERR " + error.getCode() + " " + error.getMessage());
                    }

                    @Override
                    public void onLaunchSuccess(LiveRoom liveRoom) {
                        entered.add(liveRoom);
                    }
                });
        ApiFixture.idleUntil(() -> !entered.isEmpty());
        return entered.get(0);
    }

    static RouterViewModel router(LiveRoomBaseActivity activity) {
        // Scoped to the activity, so calls with the same activity get the same RouterViewModel.
        return new ViewModelProvider(activity).get(RouterViewModel.class);
    }

    static String text(View parent, int id) {
        // Casts without checking, so the id must name a TextView under parent, or the call throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static DialogFragment dialog(LiveRoomBaseActivity activity, String tag) {
        // Returns null when no fragment has the tag; the tags used here are message, gift and
        // share.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theTeachersLikesAndGiftsReachTheStudentsFeed() throws Exception {
        LiveRoomBaseActivity activity = open("s1", 0);
        // Waits for the served 10 before the teacher enters, so a later 12 can only come from the
        // teacher's 2 likes.
        ApiFixture.idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.bjls_like_count).equals("点赞 10"));
        LiveRoom teacher = enter("t1", 1);

        teacher.getLiveShowVM().requestSendLiveLike(2);
        View screen = activity.getWindow().getDecorView();
        ApiFixture.idleUntil(() -> text(screen, R.id.bjls_like_count).equals("点赞 12"));
        assertEquals("点赞 12", text(screen, R.id.bjls_like_count));

        // A type 2 gift with count 1, named after the teacher's user name. The expected feed line
        // joins that name with x and the count.
        com.baijiayun.livecore.models.LPLiveGiftModel gift = new com.baijiayun.livecore.models.LPLiveGiftModel();
        gift.type = 2;
        gift.count = 1;
        gift.name = "Nt1";
        gift.userId = teacher.getCurrentUser().getUserId();
        teacher.getLiveShowVM().requestSendGift(gift);
        ApiFixture.idleUntil(() -> !text(screen, R.id.bjls_gift_feed).isEmpty());
        assertEquals("Nt1 送出礼物 x1", text(screen, R.id.bjls_gift_feed));
        View award = screen.findViewById(R.id.bjls_gift_award);
        assertEquals(View.VISIBLE, award.getVisibility());
    }

    /** The list's row at the position, laid out. */
    static View row(View parent, int listId, int position) throws Exception {
        RecyclerView list = parent.findViewById(listId);
        // Rows exist only after the adapter is filled and a layout pass runs, so the position is
        // awaited first.
        ApiFixture.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aChatMessageTypedInTheSendDialogIsShownInTheChat() throws Exception {
        LiveRoomBaseActivity activity = open("s1", 0);
        activity.findViewById(R.id.llChatContainer).performClick();
        ApiFixture.idleUntil(() -> dialog(activity, "message") != null);
        View send = dialog(activity, "message").requireView();
        // Send starts disabled while the input is empty.
        assertTrue(!send.findViewById(R.id.tvSend).isEnabled());
        TextView input = send.findViewById(R.id.etMsgSend);
        // 120 characters are cut to 100, and a toast reports the limit.
        input.setText("x".repeat(120));
        assertEquals(100, input.length());
        assertEquals("最多输入100字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        input.setText("hello");
        send.findViewById(R.id.tvSend).performClick();

        View chat = activity.findViewById(R.id.bjls_chat_container);
        // The user's own message carries a fixed self label in front, not the user's name.
        assertEquals("我  hello", text(row(chat, R.id.recyclerView, 0), R.id.tvChatContent));
        assertTrue(dialog(activity, "message") == null || !dialog(activity, "message").isAdded());

        // Another's message, under their name in the teacher's colour.
        enter("t1", 1).getChatVM().sendMessage("hi");
        // Row 1 is the teacher's line. The span over its first three characters, the name Nt1,
        // must use the teacher name colour.
        TextView teacherLine = (TextView) row(chat, R.id.recyclerView, 1).findViewById(R.id.tvChatContent);
        assertEquals("Nt1  hi", teacherLine.getText().toString());
        android.text.style.ForegroundColorSpan[] spans = ((android.text.Spanned) teacherLine.getText())
                .getSpans(0, 3, android.text.style.ForegroundColorSpan.class);
        assertEquals(activity.getColor(R.color.bjy_live_message_name_text_color_teacher), spans[0].getForegroundColor());
    }

    @Test
    public void theTeacherStartsTheClassAndTheStudentSeesTheTeachersVideo() throws Exception {
        // Granted before either screen opens, since the teacher's screen publishes camera video
        // and audio.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveRoomBaseActivity student = open("s1", 0);
        LiveRoomBaseActivity teacher = open("t1", 1);
        // The student's tip text is awaited before the buttons are checked.
        ApiFixture.idleUntil(() -> text(student.getWindow().getDecorView(), R.id.tvTip).equals("主播未开摄像头"));
        assertEquals("主播未开摄像头", text(student.getWindow().getDecorView(), R.id.tvTip));
        // Only the teacher's screen shows the start button.
        View start = teacher.findViewById(R.id.btStartClass);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.btStartClass).getVisibility());

        // Starting the class hides the button and shows the camera preview, and it leaves the
        // recorder both publishing and with video attached.
        start.performClick();
        ApiFixture.idleUntil(() -> teacher.findViewById(R.id.cameraView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, start.getVisibility());
        assertTrue(teacher.getLiveRoom().getRecorder().isPublishing());
        assertTrue(teacher.getLiveRoom().getRecorder().isVideoAttached());

        ApiFixture.idleUntil(() -> student.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
        // The player lays the teacher's stream out in the video view, loading until its first frame.
        assertNotNull(((com.baijiayun.livecore.wrapper.impl.LPVideoView) student.findViewById(R.id.videoView)).getHolderView());
        assertEquals(View.VISIBLE, student.findViewById(R.id.loadingVideoContainer).getVisibility());
        // the engine's views, in the preview and the played video, fill them
        for (View view : new View[]{teacher.findViewById(R.id.cameraView), student.findViewById(R.id.videoView)}) {
            // Each engine view must be laid out and then match its container's size exactly. The
            // sizes are compared as WxH strings so that both appear in a failure.
            ApiFixture.idleUntil(() -> engineView(view) != null && engineView(view).getWidth() > 0);
            assertNotNull("the engine's view", engineView(view));
            assertEquals(view.getWidth() + "x" + view.getHeight(), engineView(view).getWidth() + "x" + engineView(view).getHeight());
        }
    }

    /** The engine's video view in the frame that an LPVideoView holds, or null. */
    static View engineView(View videoView) {
        // Returns the child only when the holder has exactly one child and that child is a
        // TXCloudVideoView; any other layout gives null.
        ViewGroup frame = (ViewGroup) ((com.baijiayun.livecore.wrapper.impl.LPVideoView) videoView).getHolderView();
        return frame.getChildCount() == 1 && frame.getChildAt(0) instanceof TXCloudVideoView ? frame.getChildAt(0) : null;
    }

    /** Taps the view and runs what the tap posts. */
    static void tap(View view) {
        view.performClick();
        // Running what the click posted makes the resulting toast readable right after the call.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aGiftIsSentOnlyOnceTheCooldownOfTheLastTapHasPassed() throws Exception {
        LiveRoomBaseActivity activity = open("s1", 0);
        activity.findViewById(R.id.bjls_gift).performClick();
        // Waits for the dialog to be added and for its view to be created, since requireView
        // follows.
        ApiFixture.idleUntil(() -> dialog(activity, "gift") != null && dialog(activity, "gift").getView() != null);
        DialogFragment gifts = dialog(activity, "gift");
        View send = gifts.requireView().findViewById(R.id.tvSendGift);
        tap(send);
        // Sending with no gift selected shows the choose-a-gift toast.
        assertEquals("请选择礼物", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The tap without a gift started the cooldown too.
        row(gifts.requireView(), R.id.recyclerView, 0).performClick();
        // With a gift now selected, a tap inside the cooldown is refused with a different toast,
        // and the dialog stays open.
        tap(send);
        assertEquals("请勿频繁送礼物", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(gifts.isAdded());

        // Sleeping for the full getGiftSendTimeOut clears the cooldown. This click is then sent,
        // which closes the dialog and writes Ns1's gift to the feed.
        Thread.sleep(LiveRoomBaseActivity.getGiftSendTimeOut());
        send.performClick();
        View screen = activity.getWindow().getDecorView();
        ApiFixture.idleUntil(() -> !text(screen, R.id.bjls_gift_feed).isEmpty());
        assertTrue(!gifts.isAdded());
        assertEquals("Ns1 送出礼物 x1", text(screen, R.id.bjls_gift_feed));
    }

    @Test
    public void theShopListsTheProductsAndTheTeacherTakesOneOffTheShelf() throws Exception {
        // Pen has price 20 and discount_price 9.5, and Ink has price 5 with no discount_price. The
        // expected texts show the discount with two decimals, and Ink's missing discount price as
        // the fixed label checked below.
        ApiFixture.put("live/show/products", "{\"code\":0,\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"p1\",\"name\":\"Pen\",\"is_on_shelf\":true,\"price\":20,\"discount_price\":9.5},"
                + "{\"id\":\"p2\",\"name\":\"Ink\",\"is_on_shelf\":true,\"price\":5}]}}");
        LiveRoomBaseActivity activity = open("t1", 1);
        activity.findViewById(R.id.bjls_shop).performClick();
        // The shop is found by tag in the child fragment manager of the fragment in
        // bjls_shop_container.
        androidx.fragment.app.Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.bjls_shop_container);
        ApiFixture.idleUntil(() -> container.getChildFragmentManager().findFragmentByTag("ShopFragment") != null);
        View shop = ((DialogFragment) container.getChildFragmentManager().findFragmentByTag("ShopFragment")).requireView();
        ApiFixture.idleUntil(() -> text(shop, R.id.tv_count).equals("共2件商品"));
        View pen = row(shop, R.id.recyclerView, 0);
        assertEquals("Pen", text(pen, R.id.live_show_product_name));
        assertEquals("¥9.50", text(pen, R.id.live_show_product_real_price));
        assertEquals("免费", text(row(shop, R.id.recyclerView, 1), R.id.live_show_product_real_price));
        assertEquals("在售", text(pen, R.id.live_show_product_sell_state));

        // The teacher's shelf button takes Pen off the shelf, and both its state label and its
        // button text change.
        pen.findViewById(R.id.live_show_product_change_shelf_state).performClick();
        RecyclerView products = shop.findViewById(R.id.recyclerView);
        ApiFixture.idleUntil(() -> text(products.getChildAt(0), R.id.live_show_product_sell_state).equals("未上架"));
        assertEquals("上架", text(row(shop, R.id.recyclerView, 0), R.id.live_show_product_change_shelf_state));
    }

    @Test
    public void aFailedEntryShowsTheErrorScreenWhoseRetryEntersTheRoom() throws Exception {
        // Code 3 fails the entry, so the error screen appears.
        ApiFixture.put("live/room/enter", "{\"code\":3,\"msg\":\"room closed\"}");
        ActivityController<LiveRoomBaseActivity> controller = Robolectric.buildActivity(LiveRoomBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveRoomBaseActivity.class)
                        .setData(Uri.parse("x://?room_id=5&user_number=s1&user_name=Ns1&user_role=0&sign=s"))).setup();
        ApiFixture.idleUntil(() -> controller.get().findViewById(R.id.fragment_error_retry) != null);
        // after a rotation the error screen is back, saying the same, though the room is in meanwhile
        answerEnter("s1", 0);
        controller.recreate();
        LiveRoomBaseActivity activity = controller.get();
        // The loading window's id comes from the liveuibase module's resources.
        int loading = com.baijiayun.liveuibase.R.id.window_loading_progressbar;
        ApiFixture.idleUntil(() -> activity.findViewById(loading) == null);
        View screen = activity.getWindow().getDecorView();
        assertEquals("进入直播间失败", text(screen, R.id.fragment_error_title));
        assertEquals("重试", text(screen, R.id.fragment_error_retry));

        activity.findViewById(R.id.fragment_error_retry).performClick();
        // Right after the click the loading window is present, so the retry enters through it.
        assertNotNull("entering through the loading window", activity.findViewById(loading));
        ApiFixture.idleUntil(() -> activity.findViewById(loading) == null);
        assertTrue(activity.findViewById(loading) == null);
        // Entry is confirmed by a TRUE navigate action and an absent error screen.
        assertEquals(Boolean.TRUE, router(activity).getActionNavigateToMain().getValue());
        assertTrue(activity.findViewById(R.id.fragment_error_retry) == null);
        controller.destroy();
    }

    @Test
    public void theShareDialogListsTheHostsTargetsAndHandsItThePickedOne() throws Exception {
        LiveRoomBaseActivity activity = open("s1", 0);
        // With no share listener set, the dialog lists no targets.
        activity.findViewById(R.id.bjls_share).performClick();
        ApiFixture.idleUntil(() -> dialog(activity, "share") != null && dialog(activity, "share").getView() != null);
        RecyclerView none = dialog(activity, "share").requireView().findViewById(R.id.recyclerView);
        assertEquals("no host listener: no targets", 0, none.getAdapter().getItemCount());
        // Dismissed and idled, so the next click opens a new dialog under the same tag.
        dialog(activity, "share").dismiss();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        List<Integer> shared = new ArrayList<>();
        // Set through a static setter, so it applies to the class rather than to this activity
        // alone.
        LiveRoomBaseActivity.setLpRoomShareClickListener(new com.baijiayun.liveuibase.listeners.share.LPShareListener() {
            @Override
            public List<com.baijiayun.liveuibase.listeners.share.LPShareModel> setShareList() {
                // One target with share type 3; its title is shown in the row's tvGiftPrice view.
                return List.of(new com.baijiayun.liveuibase.listeners.share.LPShareModel(R.drawable.bjls_ic_gift_flower, "微信", 3));
            }

            @Override
            public void onShareClicked(android.content.Context context, int shareType) {
                shared.add(shareType);
            }
        });
        activity.findViewById(R.id.bjls_share).performClick();
        ApiFixture.idleUntil(() -> dialog(activity, "share") != null && dialog(activity, "share").getView() != null);
        View target = row(dialog(activity, "share").requireView(), R.id.recyclerView, 0);
        assertEquals("微信", text(target, R.id.tvGiftPrice));
        // Clicking the row passes type 3 to onShareClicked.
        target.performClick();
        assertEquals(List.of(3), shared);
    }

    @Test
    public void aStudentPutOutOfTheRoomGetsTheErrorScreenWhoseButtonClosesIt() throws Exception {
        LiveRoomBaseActivity activity = open("s1", 0);
        LiveRoom teacher = enter("t1", 1);
        com.google.gson.JsonObject kickOut = new com.google.gson.JsonObject();
        kickOut.addProperty("user_id", activity.getLiveRoom().getCurrentUser().getUserId());
        ((com.baijiayun.livecore.context.LiveRoomImpl) teacher).getRoomServer().send("kick_out_req", kickOut);
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.fragment_error_retry) != null);
        // For a kicked-out student the error button has a different label from retry, and clicking
        // it finishes the activity.
        assertEquals("我知道了", text(activity.getWindow().getDecorView(), R.id.fragment_error_retry));
        activity.findViewById(R.id.fragment_error_retry).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyShopOffersARefreshThatLoadsTheProducts() throws Exception {
        // With an empty product list the count reads zero, the refresh is shown and the list is
        // hidden.
        ApiFixture.put("live/show/products", "{\"code\":0,\"data\":{\"total\":0,\"list\":[]}}");
        LiveRoomBaseActivity activity = open("s1", 0);
        activity.findViewById(R.id.bjls_shop).performClick();
        androidx.fragment.app.Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.bjls_shop_container);
        ApiFixture.idleUntil(() -> container.getChildFragmentManager().findFragmentByTag("ShopFragment") != null);
        View shop = ((DialogFragment) container.getChildFragmentManager().findFragmentByTag("ShopFragment")).requireView();
        ApiFixture.idleUntil(() -> text(shop, R.id.tv_count).equals("共0件商品"));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.live_show_product_empty_refresh).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.recyclerView).getVisibility());

        // The answer is replaced before the refresh, so the click loads one product, whose row
        // shows the buy label.
        ApiFixture.put("live/show/products", "{\"code\":0,\"data\":{\"total\":1,\"list\":[{\"id\":\"p1\",\"name\":\"Pen\"}]}}");
        shop.findViewById(R.id.live_show_product_empty_refresh).performClick();
        ApiFixture.idleUntil(() -> text(shop, R.id.tv_count).equals("共1件商品"));
        assertEquals(View.GONE, shop.findViewById(R.id.live_show_product_empty_refresh).getVisibility());
        assertEquals("去购买", text(row(shop, R.id.recyclerView, 0), R.id.live_show_product_buy));
    }

    @Test
    public void aDroppedRoomServerBringsTheLoadingWindowBackAndTheRoomEntersAgain() throws Exception {
        LiveRoomBaseActivity activity = open("s1", 0);
        // Records the loading window appearing and disappearing under the content view, as the
        // strings shown and gone.
        List<String> loading = LiveRoomActivityTest.viewsComingAndGoing(activity.findViewById(android.R.id.content));
        LiveRooms.Console console = dropRoomServer("s1", 0);
        ApiFixture.idleUntil(() -> loading.contains("gone"));
        assertEquals(List.of("shown", "gone"), loading);
        // The re-entry's user_in is read from the Console that dropRoomServer returned, and it
        // must carry number s1.
        String in = console.first("user_in");
        assertTrue(in, in.contains("\"number\":\"s1\""));
        // Closes the console's socket with the WebSocket normal-closure code 1000.
        console.socket.close(1000, null);
    }
}
