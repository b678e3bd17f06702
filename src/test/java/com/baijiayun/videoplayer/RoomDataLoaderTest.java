/*
 * Checks RoomDataLoader against the local test API. Each test serves a JSON answer with
 * ApiFixture.put and blocks on the loader's Observable until it finishes. It then checks both the
 * parsed result and the request the server recorded. serve must run ApiFixture.start first, so
 * that the server and the app.host property exist before any request is made. Failures are checked
 * through assertError, which expects an LPError carrying the answer's code and message.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.nj.baijiayun.ApiFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

/** The playback and VOD requests to the API stand-in, and the signal file downloads. */
@RunWith(RobolectricTestRunner.class)
public class RoomDataLoaderTest {
    private final RoomDataLoader loader = new RoomDataLoader("UA 测试");

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    /**
     * Returns the last request the server recorded, which begins with the method and path. If
     * nothing has been posted yet, get(-1) throws IndexOutOfBoundsException.
     */
    private static String lastPosted() {
        List<String> posted = ApiFixture.server.posted();
        return posted.get(posted.size() - 1);
    }

    @Test
    public void aVideoAndAPlaybackRoomAreAskedForAndRead() throws Exception {
        ApiFixture.put("vod/video/getPlayUrl", "{\"code\":0,\"data\":{\"video_id\":7,"
                + "\"play_info\":{\"high\":{\"size\":9,\"cdn_list\":[{\"cdn\":\"a\",\"url\":\"http://v/7.mp4\"}]}}}}");
        // blockingFirst waits for the first emission, so a failing request throws here instead of
        // yielding an item. The empty third argument leaves access_key out of the posted body, as
        // the last check of this group shows.
        VideoItem item = loader.getVideoInfo(7, "tk", "").blockingFirst();
        assertEquals(7, item.videoId);
        assertEquals("http://v/7.mp4", item.playInfo.get("high").cdnList.get(0).url);
        String posted = lastPosted();
        assertTrue(posted, posted.startsWith("POST /vod/video/getPlayUrl "));
        assertTrue(posted, posted.contains("vid=7") && posted.contains("token=tk") && !posted.contains("access_key"));

        ApiFixture.put("appapi/playback/getPlayInfo", "{\"code\":0,\"data\":{\"video_id\":8,"
                + "\"signal\":{\"all\":{\"url\":\"http://s/all\"}}}}");
        // Passing -1 for both numbers leaves session_id and version out of the request.
        // skip_verify=1 is sent with this call as well.
        PBRoomData room = loader.getRoomData("5", -1, -1, "rt").blockingFirst();
        assertEquals("http://s/all", room.signal.all.url);
        posted = lastPosted();
        assertTrue(posted, posted.contains("class_id=5") && posted.contains("token=rt") && posted.contains("skip_verify=1"));
        assertTrue("a negative session and serial are left out: " + posted, !posted.contains("session_id") && !posted.contains("version="));
    }

    @Test
    public void refusalsAndHttpFailuresBecomeErrorsWithTheirCode() throws Exception {
        // A body with a non-zero code becomes an error whose code and message are the body's code
        // and msg.
        ApiFixture.put("vod/video/getPlayUrl", "{\"code\":5101,\"msg\":\"token 无效\"}");
        assertError(loader.getVideoInfo(7, "old", "").test(), 5101, "token 无效");
        ApiFixture.put("vod/video/getPlayUrl", "{\"code\":5300,\"msg\":\"x\",\"data\":{\"url\":\"http://buy\"}}");
        assertError(loader.getVideoInfo(7, "tk", "").test(), 5300, "http://buy");
        // Deleting the JSON file makes the server answer HTTP 404. That surfaces as an LPError
        // carrying the status code and the reason phrase.
        ApiFixture.remove("appapi/playback/getPlayInfo");
        assertError(loader.getRoomData("5", 1, 2, "rt").test(), 404, "Not Found");
    }

    /**
     * TestObserver.assertError fails unless the stream ended with one error matching the
     * predicate. The message is compared with equals, so it must match in full.
     */
    private static void assertError(TestObserver<?> observer, int code, String message) {
        observer.assertError(e -> e instanceof LPError && ((LPError) e).getCode() == code && message.equals(e.getMessage()));
    }

    @Test
    public void theOutlineGetsAnEmptyEntryForEachDocumentTheServerLeftOut() throws Exception {
        // The server lists only document b, while the request names both a and b.
        ApiFixture.put("appapi/playback/getRoomOutline", "{\"code\":0,\"data\":{\"list\":[{\"fid\":\"b\"}]}}");
        // The third argument is a comma-separated list of document ids. The server's entries come
        // first, then an empty entry for each requested id the server omitted, so [b] with "a,b"
        // gives [b, a].
        List<RoomOutlineListBean.RoomOutlineData> outlines = loader.getRoomOutline(5, "rt", "a,b").blockingFirst();
        assertEquals(2, outlines.size());
        assertEquals("b", outlines.get(0).getDocId());
        assertEquals("a", outlines.get(1).getDocId());
    }

    @Test
    public void signalFilesAreSavedUnderTheirUrlsHashAndAMissingOneFailsTheDownload() throws Exception {
        ApiFixture.put("signal/all", "{\"all\":1}");
        ApiFixture.put("signal/user", "{\"user\":1}");
        File dir = Files.createTempDirectory("signal").toFile();
        PBRoomData.PBSignal signal = new PBRoomData.PBSignal();
        signal.all = new PBRoomData.FileUrl();
        signal.all.url = ApiFixture.server.url() + "signal/all";
        signal.user = new PBRoomData.FileUrl();
        signal.user.url = ApiFixture.server.url() + "signal/user";

        // Both files are downloaded, each into dir under the MD5 hex of its own URL with no
        // extension. The Observable emits the file for all.
        File all = loader.downloadSignalFiles(signal, dir).blockingFirst();
        assertEquals(new File(dir, PBUtils.md5Hex(signal.all.url)), all);
        assertEquals("{\"all\":1}", new String(Files.readAllBytes(all.toPath())));
        assertEquals("{\"user\":1}", new String(Files.readAllBytes(new File(dir, PBUtils.md5Hex(signal.user.url)).toPath())));

        // Pointing all at an unserved path fails the whole download with 404, even though user is
        // still served.
        signal.all.url = ApiFixture.server.url() + "signal/gone";
        assertError(loader.downloadSignalFiles(signal, dir).test(), 404, "Not Found");
    }
}
