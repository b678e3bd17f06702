/*
 * Drives BJYVideoPlayerImpl end to end against play-URL answers and video files served by
 * ApiFixture. Robolectric's main looper is paused, so playback time moves only when a test calls
 * idleFor or ApiFixture.idleUntil. serveVideo writes the getPlayUrl answer the next request will
 * read, and player() builds a bound player whose status and error listeners append to heard.
 * awaitStart waits for STATE_STARTED. Each test then checks heard, positions, durations or the
 * requests the server recorded.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.nj.baijiayun.ApiFixture;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video player on videos served by the API stand-in (the ijkplayer stand-in gives one second
 * per 1000 bytes of a source).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Listener reports in arrival order. JUnit makes a new instance per test, so this starts empty
     * in each test, and tests clear it before the stretch they check.
     */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        // The byte counts set the lengths: 60000 bytes play as 60 s and 20000 bytes as 20 s, which
        // the duration checks rely on.
        ApiFixture.put("videos/60s.mp4", "x".repeat(60000));
        ApiFixture.put("videos/20s.mp4", "x".repeat(20000));
    }

    /**
     * Builds one cdn_list entry whose url is on the server's videos/ path. A file never put there,
     * such as gone.mp4, makes that CDN fail.
     */
    private static String cdn(String name, String file) {
        return "{\"cdn\":\"" + name + "\",\"url\":\"" + ApiFixture.server.url() + "videos/" + file + "\"}";
    }

    /**
     * The answer is served at one path whatever the id, so the latest call wins for every request.
     * The id only fills the two video_id fields, and partner_config is always an empty object
     * here.
     */
    private static void serveVideo(long id, String playInfo) throws Exception {
        ApiFixture.put("vod/video/getPlayUrl", "{\"code\":0,\"data\":{\"video_id\":" + id + ",\"video_info\":"
                + "{\"partner_id\":3,\"video_id\":" + id + "},\"partner_config\":{},\"play_info\":" + playInfo + "}}");
    }

    /**
     * Advances the paused main looper's clock and runs everything due in between, which is how
     * playback seconds pass.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A player in an activity of its own, its listeners heard from the start. */
    private BJYVideoPlayerImpl player() {
        // A fresh plain activity on each call serves as the player's context and hosts its view.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BJYVideoPlayerImpl player = new BJYVideoPlayerImpl(activity, PlayerType.IJKPlayer);
        player.bindPlayerView(new BJYPlayerView(activity));
        // The resume test relies on this: a second player of the same video starts where a
        // released one paused.
        player.enableBreakPointMemory(activity);
        // Only the STARTED transition is logged, together with the position at that moment, so a
        // resumed or redefined video shows where it restarted.
        player.addOnPlayerStatusChangeListener(status -> {
            if (status == PlayerStatus.STATE_STARTED) heard.add("started at " + player.getCurrentPosition());
        });
        player.addOnPlayerErrorListener(error -> heard.add("error " + error.getCode() + " " + error.getMessage()));
        return player;
    }

    private static void awaitStart(BJYVideoPlayerImpl player) throws InterruptedException {
        // Returns quietly after about 10 s even if the player never starts, so a missed start
        // shows up as a later assertion failure.
        ApiFixture.idleUntil(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
    }

    @Test
    public void aChapterPlaysReportsItsProgressAndSeeks() throws Exception {
        serveVideo(11, "{\"high\":{\"cdn_list\":[" + cdn("a", "60s.mp4") + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("videoId", 11L).putExtra("token", "tk");
        // The activity reads videoId and token from the intent and starts the player itself; the
        // test only takes its videoPlayer field.
        BJYVideoPlayerImpl player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get().videoPlayer;
        player.addOnPlayingTimeChangeListener((time, duration) -> heard.add(time + "/" + duration));
        player.addOnSeekCompleteListener((from, to) -> heard.add("seek " + from + "->" + to));
        awaitStart(player);
        assertEquals(60, player.getDuration());

        heard.clear();
        // Each idled second gives one position/duration tick. From a start of 0, three seconds
        // give 1/60, 2/60 and 3/60.
        int start = player.getCurrentPosition();
        idleFor(3);
        assertEquals(List.of((start + 1) + "/60", (start + 2) + "/60", (start + 3) + "/60"), heard);

        heard.clear();
        // The seek listener gets from and to; from is start + 3, the position after the three
        // ticks.
        player.seek(50);
        idleFor(1);
        assertEquals("seek " + (start + 3) + "->50", heard.get(0));
        // The next tick is at the target, or a second on where a drawn frame moved the clock too.
        assertTrue(heard.get(1), List.of("50/60", "51/60").contains(heard.get(1)));

        player.setPlayRate(2f);
        // Asking for 3 after 2 leaves the rate at 2, which the next assertion checks.
        player.setPlayRate(3f);
        assertEquals(2f, player.getPlayRate(), 0f);
        heard.clear();
        // From about 51 s at 2x, the 9 s left take about 4.5 s, so 5 s of idling reaches the end
        // and leaves the player completed.
        idleFor(5);
        assertEquals("at twice the speed the last 9 s end within 5 s, at the duration", "60/60", heard.get(heard.size() - 1));
        assertEquals(PlayerStatus.STATE_PLAYBACK_COMPLETED, player.getPlayerStatus());
    }

    @Test
    public void aFailingCdnGivesWayToTheNextAndTheLastOneFailingIsReported() throws Exception {
        // CDN a points at an unserved file, so playback can only come from b and its 20 s file.
        serveVideo(12, "{\"high\":{\"cdn_list\":[" + cdn("a", "gone.mp4") + "," + cdn("b", "20s.mp4") + "]}}");
        BJYVideoPlayerImpl player = player();
        player.setupOnlineVideoWithId(12, "tk");
        // getVideoCDN names the CDN in use, so this waits until the player has moved past a.
        ApiFixture.idleUntil(() -> "b".equals(player.dataSourceHelper.getVideoCDN()));
        idleFor(1);
        awaitStart(player);
        assertEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
        assertEquals(20, player.getDuration());

        heard.clear();
        // With one failing CDN there is nothing to fall back to, and exactly one error reaches the
        // listener, code 10088.
        serveVideo(13, "{\"high\":{\"cdn_list\":[" + cdn("a", "gone.mp4") + "]}}");
        player.setupOnlineVideoWithId(13, "tk");
        ApiFixture.idleUntil(() -> !heard.isEmpty());
        assertEquals(List.of("error 10088 网络错误"), heard);
    }

    @Test
    public void aRefusedTokenIsRenewedThroughTheTokenListener() throws Exception {
        // Every play-URL request now gets code 5102 until the listener below serves a playable
        // answer.
        ApiFixture.put("vod/video/getPlayUrl", "{\"code\":5102,\"msg\":\"token 过期\"}");
        BJYVideoPlayerImpl player = player();
        player.setupOnlineVideoWithId(14, "old");
        ApiFixture.idleUntil(() -> !heard.isEmpty());
        assertEquals("without a token listener the refusal is an error", List.of("error 5102 token 过期"), heard);

        // The listener serves a playable answer before calling onNewToken, because the player then
        // asks the API again with the new token. The last assertion reads that token from the
        // recorded request.
        player.setOnTokenInvalidListener((videoId, callback) -> {
            heard.add("renew " + videoId);
            try {
                serveVideo(14, "{\"high\":{\"cdn_list\":[" + cdn("a", "20s.mp4") + "]}}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            callback.onNewToken("new");
        });
        player.setupOnlineVideoWithId(14, "old");
        awaitStart(player);
        // Entry 0 is still the error from the first attempt, so the renewal is entry 1.
        assertEquals("renew 14", heard.get(1));
        String posted = ApiFixture.server.posted().get(ApiFixture.server.posted().size() - 1);
        assertTrue(posted, posted.contains("token=new"));
    }

    @Test
    public void aVideoLeftHalfWayStartsAgainWhereItWasLeft() throws Exception {
        serveVideo(15, "{\"high\":{\"cdn_list\":[" + cdn("a", "60s.mp4") + "]}}");
        BJYVideoPlayerImpl first = player();
        first.setupOnlineVideoWithId(15, "tk");
        awaitStart(first);
        idleFor(4);
        first.pause();
        // The position at pause, at least 4 after 4 idled seconds, is what the second player must
        // start from.
        int left = first.getCurrentPosition();
        first.release();
        assertTrue(left >= 4);

        heard.clear();
        BJYVideoPlayerImpl second = player();
        // Same video id, so the second player starts at left rather than 0, and STARTED is heard
        // exactly once.
        second.setupOnlineVideoWithId(15, "tk");
        awaitStart(second);
        assertEquals(List.of("started at " + left), heard);
    }

    @Test
    public void aDefinitionOfTheVideoRestartsItThereAndOneNotServedIsIgnored() throws Exception {
        // low maps to the 20 s file and high to the 60 s one, so the duration shows which
        // definition is playing.
        serveVideo(16, "{\"low\":{\"cdn_list\":[" + cdn("a", "20s.mp4") + "]},"
                + "\"high\":{\"cdn_list\":[" + cdn("a", "60s.mp4") + "]}}");
        BJYVideoPlayerImpl player = player();
        player.setupOnlineVideoWithId(16, "tk");
        awaitStart(player);
        // The high entry is chosen first and reported as VideoDefinition.HD.
        assertEquals(VideoDefinition.HD, player.dataSourceHelper.getSelectedDefinition());
        idleFor(3);
        int at = player.getCurrentPosition();
        heard.clear();

        // play_info has no 1080P entry, so the selection stays HD and nothing restarts.
        player.changeDefinition(VideoDefinition._1080P);
        assertEquals(VideoDefinition.HD, player.dataSourceHelper.getSelectedDefinition());
        // SD switches to the low entry and restarts at the position reached. That gives a 20 s
        // duration and one STARTED at at.
        player.changeDefinition(VideoDefinition.SD);
        awaitStart(player);
        assertEquals(20, player.getDuration());
        assertEquals(List.of("started at " + at), heard);
    }

    @Test
    public void aVideoServedWithoutPartnerConfigStillPlays() throws Exception {
        // Same shape as serveVideo's answer but with no partner_config key at all.
        ApiFixture.put("vod/video/getPlayUrl", "{\"code\":0,\"data\":{\"video_id\":18,\"video_info\":"
                + "{\"partner_id\":3,\"video_id\":18},\"play_info\":{\"high\":{\"cdn_list\":[" + cdn("a", "20s.mp4") + "]}}}}");
        BJYVideoPlayerImpl player = player();
        player.setupOnlineVideoWithId(18, "tk");
        awaitStart(player);
        assertEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
        // Id 18 was never played before in this class, so nothing is remembered and playback
        // starts at 0.
        assertEquals(List.of("started at 0"), heard);
    }

    @Test
    public void aLocalFilePlaysAndABadPathIsRefused() throws Exception {
        BJYVideoPlayerImpl player = player();
        // Both refusals come synchronously through the error listener, with no idling: -6 for a
        // path with a URL scheme and -7 for a file that does not exist.
        player.setupLocalVideoWithFilePath("http://v/1.mp4");
        player.setupLocalVideoWithFilePath("/no/such.mp4");
        assertEquals(List.of("error -6 invalid path:http://v/1.mp4", "error -7 file not exist:/no/such.mp4"), heard);

        java.io.File file = java.io.File.createTempFile("video", ".mp4");
        // 7000 zero bytes make a 7 s local video.
        java.nio.file.Files.write(file.toPath(), new byte[7000]);
        heard.clear();
        player.setupLocalVideoWithFilePath(file.getPath());
        awaitStart(player);
        assertEquals(7, player.getDuration());
        assertTrue(player.isPlayLocalVideo());
    }

    @Test
    public void aRefusedSourceReloadsTheVideoFromTheApi() throws Exception {
        // Counts requests to the CDN server; it is an array so the handler lambda can change it.
        int[] asked = {0};
        // A separate server on a free loopback port refuses the first request with 403 and answers
        // every later one with 20000 bytes.
        com.sun.net.httpserver.HttpServer cdn = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        cdn.createContext("/", exchange -> {
            byte[] video = new byte[20000];
            boolean refused = asked[0]++ == 0;
            // A length of -1 sends the 403 with no body.
            exchange.sendResponseHeaders(refused ? 403 : 200, refused ? -1 : video.length);
            if (!refused) exchange.getResponseBody().write(video);
            exchange.close();
        });
        cdn.start();
        try {
            serveVideo(17, "{\"high\":{\"cdn_list\":[{\"cdn\":\"a\",\"url\":\"http://127.0.0.1:"
                    + cdn.getAddress().getPort() + "/17.mp4\"}]}}");
            // API requests made so far, so that the reload can be measured as a difference.
            int posts = ApiFixture.server.posted().size();
            BJYVideoPlayerImpl player = player();
            player.setupOnlineVideoWithId(17, "tk");
            awaitStart(player);
            assertEquals(20, player.getDuration());
            assertEquals("the refused source was asked for again", 2, asked[0]);
            // posts + 2 counts the first play-URL request and the one made after the 403.
            assertEquals("and the video reloaded from the API", posts + 2, ApiFixture.server.posted().size());
        } finally {
            // Stops the server even when an assertion fails, so its port is released.
            cdn.stop(0);
        }
    }
}
