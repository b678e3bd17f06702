/*
 * Drives playback rooms against ApiFixture's local server, which serves a video body, a signal
 * list, expressions and a document outline. Some tests open PBRoomActivity through an intent.
 * Others build a PBRoomImpl bound to a BJYVideoPlayerImpl and enter it with a listener that
 * appends each launch event to the shared heard list. idleUntil then waits on that list or on the
 * player's status. Signal replay is checked by advancing the main looper's clock and by seeking.
 * Offline rooms are built from a temporary folder, and the record kept in shared preferences is
 * checked for eviction.
 */
package com.baijiayun.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.videoplayer.BJYVideoPlayerImpl;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.nj.baijiayun.ApiFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Playback rooms entered from the API stand-in's data, and their signals replayed with the video. */
@RunWith(RobolectricTestRunner.class)
public class PBRoomTest {
    /**
     * JUnit makes a new instance for each test method, so this activity and the heard list start
     * fresh in every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Entries keep arrival order, and the tests compare whole sequences, so a launch step that is
     * missing or repeated fails them.
     */
    private final List<String> heard = new ArrayList<>();

    /** Hears the launch: "n/t", "success" or "error code message". */
    private final LPLaunchListener launch = new LPLaunchListener() {
        @Override
        public void onLaunchSteps(int step, int totalStep) {
            heard.add(step + "/" + totalStep);
        }

        @Override
        public void onLaunchError(LPError error) {
            heard.add("error " + error.getCode() + " " + error.getMessage());
        }

        @Override
        public void onLaunchSuccess(PBRoom room) {
            heard.add("success");
        }
    };

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("videos/class.mp4", "x".repeat(120000));
        // The entries are not sorted by offset_timestamp (3, 0, 1, 60). The replay test still
        // expects each one at its own offset.
        ApiFixture.put("signal/all", "[{\"message_type\":\"notice_change\",\"offset_timestamp\":3,\"content\":\"第一章\"},"
                + "{\"message_type\":\"doc_add\",\"offset_timestamp\":0,\"doc_id\":\"d1\"},"
                + "{\"message_type\":\"media_publish\",\"offset_timestamp\":1,\"video_on\":true,\"user\":{\"id\":\"t1\",\"type\":1}},"
                + "{\"message_type\":\"notice_change\",\"offset_timestamp\":60,\"content\":\"第二章\"}]");
        ApiFixture.put("appapi/playback/getExpressionInfo", "{\"code\":0,\"data\":{\"expression\":[{\"key\":\"[笑]\",\"url\":\"x.png\"}]}}");
        // The page's offset of 61000 ms is what the outline test expects to see shown as "01:01".
        ApiFixture.put("appapi/playback/getRoomOutline", "{\"code\":0,\"data\":{\"list\":[{\"fid\":\"d1\",\"name\":\"函数.ppt\","
                + "\"pages\":[{\"text\":\"定义\",\"offset_timestamp_ms\":61000}]}]}}");
    }

    /**
     * The body is built at call time because its URLs embed the server's base URL, which exists
     * only after start. Calling this again also restores getPlayInfo after the refusal test has
     * replaced it with an error, so test order does not matter.
     */
    private static void serveRoom() throws Exception {
        String host = ApiFixture.server.url();
        ApiFixture.put("appapi/playback/getPlayInfo", "{\"code\":0,\"data\":{\"video_id\":9,\"video_info\":{\"partner_id\":3,\"video_id\":9},"
                + "\"partner_config\":{},\"play_info\":{\"high\":{\"cdn_list\":[{\"cdn\":\"a\",\"url\":\"" + host + "videos/class.mp4\"}]}},"
                + "\"signal\":{\"all\":{\"url\":\"" + host + "signal/all\"}}}}");
    }

    /** The playback screens opened, closed after each test: their video views leave the container registry. */
    private final List<ActivityController<PBRoomActivity>> screens = new ArrayList<>();

    /** Opens the playback screen of the served room 5. */
    private PBRoomActivity open() throws Exception {
        serveRoom();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PBRoomActivity.class)
                .putExtra("roomId", 5L).putExtra("token", "rt");
        // setup() takes the screen through create, start and resume. The controller is kept so
        // that closeScreens can destroy it.
        screens.add(Robolectric.buildActivity(PBRoomActivity.class, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    @After
    public void closeScreens() {
        screens.forEach(ActivityController::destroy);
    }

    private PBRoomImpl enter(BJYVideoPlayerImpl player) throws Exception {
        PBRoomImpl room = new PBRoomImpl(activity, 5, "rt");
        room.bindPlayer(player);
        room.enterRoom(launch);
        // The wait ends on success or on any error entry, so the refusal test returns here instead
        // of waiting on a success that never comes.
        ApiFixture.idleUntil(() -> heard.contains("success") || heard.stream().anyMatch(h -> h.startsWith("error")));
        return room;
    }

    private BJYVideoPlayerImpl player() {
        BJYVideoPlayerImpl player = new BJYVideoPlayerImpl(activity, PlayerType.IJKPlayer);
        // The player is bound to a view before any room binds the player.
        player.bindPlayerView(new BJYPlayerView(activity));
        return player;
    }

    @Test
    public void thePlaybackEntryOpensTheRoomAndPlaysIt() throws Exception {
        PBRoomActivity screen = open();
        // The served body is 120000 bytes and the duration expected is 120; the offline test pairs
        // a 30000-byte file with a duration of 30.
        ApiFixture.idleUntil(() -> screen.videoPlayer.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        assertEquals(PlayerStatus.STATE_STARTED, screen.videoPlayer.getPlayerStatus());
        assertEquals(120, screen.videoPlayer.getDuration());
        // The server keeps every posted body since the class started, so reduce((a, b) -> b) takes
        // the latest getPlayInfo request, the one from this screen.
        String posted = ApiFixture.server.posted().stream().filter(p -> p.contains("getPlayInfo")).reduce((a, b) -> b).get();
        // class_id=5 comes from the roomId extra of 5L, and token=rt comes from the token extra.
        assertTrue(posted, posted.contains("class_id=5") && posted.contains("token=rt") && posted.contains("session_id=0"));
    }

    @Test
    public void thePlaybackScreenAsksForTheOutlineOfTheDocumentsItReplaysAndShowsIt() throws Exception {
        PBRoomActivity screen = open();
        RecyclerView outline = screen.findViewById(R.id.bjplayer_rv_ppt_room_out_line);
        // Two items are expected: the row for document d1 and the row for its single page.
        ApiFixture.idleUntil(() -> outline.getAdapter() != null && outline.getAdapter().getItemCount() == 2);

        // orElse("") makes a missing request fail on the assertion with its message, instead of
        // throwing NoSuchElementException.
        String posted = ApiFixture.server.posted().stream().filter(p -> p.contains("fids=")).reduce((a, b) -> b).orElse("");
        assertTrue(posted, posted.contains("fids=d1"));
        assertEquals(View.VISIBLE, ((View) outline.getParent()).getVisibility());
        // The RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt would return null.
        outline.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        outline.layout(0, 0, 480, 800);
        assertEquals("函数.ppt", ((TextView) outline.getChildAt(0)).getText().toString());
        LinearLayout page = (LinearLayout) outline.getChildAt(1);
        assertEquals("定义", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("01:01", ((TextView) page.getChildAt(1)).getText().toString());
    }

    @Test
    public void aRoomEntersInFourStepsAndReplaysItsSignalsInStepWithTheVideo() throws Exception {
        serveRoom();
        BJYVideoPlayerImpl player = player();
        PBRoomImpl room = enter(player);
        // An online room reports four launch steps before success.
        assertEquals(List.of("1/4", "2/4", "3/4", "4/4", "success"), heard);
        assertEquals("[笑]", room.getChatVM().getExpressions().get(0).key);

        List<String> notices = new ArrayList<>();
        room.getObservableOfAnnouncementChange().subscribe(notice -> notices.add(notice.getContent()));
        List<Boolean> video = new ArrayList<>();
        room.getObservableOfVideoStatus().subscribe(video::add);
        ApiFixture.idleUntil(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        int start = player.getCurrentPosition();
        assertEquals(0, start);

        // Advancing the main looper by 2 s passes the media_publish at 1 s but stops before the
        // notice at 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("the notice at 3 s is not shown at 2 s", List.of(), notices);
        ApiFixture.idleUntil(() -> !video.isEmpty());
        // The media_publish entry at 1 s has video_on true for user t1 of type 1, which also
        // becomes the teacher user.
        assertEquals("the teacher's video turned on at 1 s", List.of(true), video);
        assertEquals("t1", room.getTeacherUser().getUserId());
        // One more second brings the clock to 3 s, when the first notice is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("第一章"), notices);

        // Seeking to 61 s passes the notice at 60 s. It must still be emitted, after the one at 3
        // s.
        player.seek(61);
        ApiFixture.idleUntil(() -> notices.size() > 1);
        assertEquals("a seek replays what it skipped", List.of("第一章", "第二章"), notices);
        room.quitRoom();
    }

    @Test
    public void aRefusedRoomEndsTheLaunchWithTheApisError() throws Exception {
        // The replaced response lasts until the next call to serveRoom.
        ApiFixture.put("appapi/playback/getPlayInfo", "{\"code\":2001,\"msg\":\"回放不存在\"}");
        enter(player());
        assertEquals("error 2001 回放不存在", heard.get(heard.size() - 1));
        // At most one step may come before the error, and step 2 must never be reached.
        assertTrue(heard.size() <= 2 && !heard.contains("2/4"));
    }

    @Test
    public void aDownloadedRoomEntersInThreeStepsAndTheOldestRecordGoesPast500MiB() throws Exception {
        File downloads = Files.createTempDirectory("downloads").toFile();
        // The 30000-byte video is expected to play with a duration of 30.
        Files.write(new File(downloads, "class.mp4").toPath(), "x".repeat(30000).getBytes());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(downloads, "signal.zip")))) {
            zip.putNextEntry(new ZipEntry("room.json"));
            // room.json points its signal URL at all.json, a name that resolves inside the same
            // zip.
            zip.write("{\"signal\":{\"all\":{\"url\":\"all.json\"}}}".getBytes());
            zip.putNextEntry(new ZipEntry("all.json"));
            zip.write("[{\"message_type\":\"notice_change\",\"offset_timestamp\":1,\"content\":\"离线\"}]".getBytes(StandardCharsets.UTF_8));
        }
        File old = new File(activity.getFilesDir(), "baijiayun/playback/offline/4");
        old.mkdirs();
        activity.getSharedPreferences("playback_offline_record", 0).edit()
                .putString("playback_record", "[{\"key\":\"4\",\"signalSize\":600000000}]").commit();
        DownloadModel video = new DownloadModel();
        video.roomId = 6;
        video.targetFolder = downloads.getPath();
        video.targetName = "class.mp4";
        DownloadModel signal = new DownloadModel();
        // The signal folder ends with a separator and the video folder does not, so both forms are
        // exercised.
        signal.targetFolder = downloads.getPath() + File.separator;
        signal.targetName = "signal.zip";

        BJYVideoPlayerImpl player = player();
        PBRoomImpl room = new PBRoomImpl(activity, video, signal);
        room.bindPlayer(player);
        room.enterRoom(launch);
        ApiFixture.idleUntil(() -> heard.contains("success"));
        // An offline room reports three launch steps before success.
        assertEquals(List.of("1/3", "2/3", "3/3", "success"), heard);
        List<String> notices = new ArrayList<>();
        room.getObservableOfAnnouncementChange().subscribe(notice -> notices.add(notice.getContent()));
        ApiFixture.idleUntil(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        assertEquals(30, player.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("离线"), notices);

        room.quitRoom();
        // After quitting, the unzipped signal file is in room 6's offline folder.
        assertTrue(new File(activity.getFilesDir(), "baijiayun/playback/offline/6/all.json").isFile());
        assertTrue("the oldest record's folder is gone", !old.exists());
        String record = activity.getSharedPreferences("playback_offline_record", 0).getString("playback_record", "");
        // The new record for room 6 comes first, and room 4's record is removed.
        assertTrue(record, record.startsWith("[{\"key\":\"6\"") && !record.contains("\"4\""));

        // Clearing the list makes the next sequence check see only the second launch.
        heard.clear();
        // This constructor takes the two file paths directly instead of DownloadModel objects.
        PBRoomImpl byPaths = new PBRoomImpl(activity, downloads.getPath() + "/class.mp4", downloads.getPath() + "/signal.zip");
        byPaths.bindPlayer(player());
        byPaths.enterRoom(launch);
        ApiFixture.idleUntil(() -> heard.contains("success"));
        assertEquals(List.of("1/3", "2/3", "3/3", "success"), heard);
        assertEquals("a room entered by file paths answers from its room data", 0, byPaths.getRecordType());
        assertNull(byPaths.getPartnerConfig());
        assertNull(byPaths.getTemplateType());
        byPaths.quitRoom();
    }
}
