/*
 * Drives LiveSDK.enterRoom from room URLs against canned API answers and the inherited roomServer,
 * then checks what a Launch listener recorded. serveRoom installs the enter-room reply, which
 * names the room server URL and the user, and enter then calls enterRoom and idles with
 * launch::done as the condition. Successful entries are checked through the returned LiveRoom's
 * getters and the last request the API server received. Failures are checked as the exact sequence
 * of step and error strings. Each test must put an enter-room answer in place before calling
 * enter, because enterRoom requests it.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entering a live room through LiveSDK: the enter-room request to the API stand-in, the room
 * server stand-in the room data names, and the room's getters afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends OnRoomServer {
    /**
     * The Robolectric application context passed to every enterRoom call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the launch listener heard: "step n/t", "success" or "error code message". */
    static class Launch implements LPLaunchListener {
        /**
         * Ordered log of callbacks. Tests compare it whole with List.of, so the string formats
         * built below are part of the assertions.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * The last error received, kept so a test can check its code when it does not check the
         * message, as in the unreachable-server case.
         */
        LPError error;

        @Override
        public void onLaunchSteps(int step, int totalStep) {
            heard.add("step " + step + "/" + totalStep);
        }

        @Override
        public void onLaunchError(LPError error) {
            this.error = error;
            heard.add("error " + error.getCode() + " " + error.getMessage());
        }

        @Override
        public void onLaunchSuccess(LiveRoom liveRoom) {
            heard.add("success");
        }

        /**
         * True once the last entry is terminal. For example, [step 1/3, step 2/3] gives false and
         * [step 1/3, error 4003 ...] gives true. The empty-string fallback makes an empty log
         * count as not done.
         */
        boolean done() {
            String last = heard.isEmpty() ? "" : heard.get(heard.size() - 1);
            return last.equals("success") || last.startsWith("error");
        }
    }

    /**
     * Builds the live/room/enter answer: token tk, class 5 with the title the first test expects,
     * and the given user_data inserted raw. Its partner_config has ms.url set to the room server,
     * live_max_speakers 6 and a loading background. The user argument must be a complete JSON
     * object, because it is concatenated without escaping.
     */
    private void serveRoom(String roomServerUrl, String user) throws Exception {
        ApiFixture.put("live/room/enter", "{\"code\":0,\"data\":{\"token\":\"tk\","
                + "\"class_data\":{\"id\":5,\"title\":\"代数\"},\"user_data\":" + user + ","
                + "\"partner_config\":{\"ms\":{\"url\":\"" + roomServerUrl + "\"},\"live_max_speakers\":6,"
                + "\"small_course_logo\":{\"background\":\"bg.png\"}}}}");
    }

    /**
     * Returns the object that enterRoom hands back at once, but only after the launch has reached
     * success or an error. Getters read afterwards therefore see the entered room.
     */
    private LiveRoom enter(String url, Launch launch) throws Exception {
        LiveRoom room = LiveSDK.enterRoom(app, url, launch);
        ApiFixture.idleUntil(launch::done);
        return room;
    }

    /**
     * Three launch steps and then success. The name, role 1 as Teacher, title and partner config
     * asserted below come from the served user_data and class data.
     */
    @Test
    public void enteringFromAUrlGivesTheRoomOfTheData() throws Exception {
        serveRoom(roomServer.url(), "{\"user_number\":\"t1\",\"user_name\":\"李老师\",\"user_role\":1}");
        Launch launch = new Launch();
        LiveRoom room = enter("https://school.example/live?room_id=5&user_number=t1&user_name=%E6%9D%8E"
                + "&user_role=1&sign=s1&user_avatar=https%3A%2F%2Fcdn.example%2Fa%2Bb.png", launch);

        assertEquals(List.of("step 1/3", "step 2/3", "step 3/3", "success"), launch.heard);
        assertEquals("李老师", room.getCurrentUser().getName());
        assertEquals(LPConstants.LPUserType.Teacher, room.getCurrentUser().getType());
        assertEquals("代数", room.getRoomTitle());
        assertEquals(6, room.getPartnerConfig().liveMaxSpeakers);
        assertEquals("bg.png", room.getPartnerConfig().smallCourseLogo.loadingBgUrl);
        assertFalse(room.isClassStarted());
        // The most recent posted line must be the enter call and carry every URL parameter. It
        // must also carry group_id=-1, which the URL does not contain. The avatar must appear
        // percent-encoded exactly as given, including %2B.
        String posted = ApiFixture.server.posted().get(ApiFixture.server.posted().size() - 1);
        assertTrue(posted, posted.startsWith("POST /live/room/enter "));
        for (String param : new String[]{"room_id=5", "user_number=t1", "user_role=1", "sign=s1", "group_id=-1",
                "user_avatar=https%3A%2F%2Fcdn.example%2Fa%2Bb.png"}) {
            assertTrue(posted, posted.contains(param));
        }
    }

    @Test
    public void aClassStartedByTheTeacherReachesTheRoomAndLaterComers() throws Exception {
        // Both users enter room 5 on the same room server. serveRoom runs again before each enter
        // so that the reply names the user entering.
        serveRoom(roomServer.url(), "{\"user_number\":\"t1\",\"user_name\":\"T\",\"user_role\":1}");
        LiveRoom teacher = enter("x://?room_id=5&user_number=t1&user_name=T&user_role=1&sign=s", new Launch());
        serveRoom(roomServer.url(), "{\"user_number\":\"s1\",\"user_name\":\"S\",\"user_role\":0}");
        LiveRoom student = enter("x://?room_id=5&user_number=s1&user_name=S&sign=s", new Launch());
        assertFalse(student.isClassStarted());

        // The start has to reach the student's separate LiveRoom, so the test idles until both
        // rooms report it.
        teacher.requestClassStart();
        ApiFixture.idleUntil(() -> student.isClassStarted() && teacher.isClassStarted());
        assertTrue(student.isClassStarted());
        assertTrue(teacher.isClassStarted());

        Launch late = new Launch();
        // The latecomer is checked right after its launch succeeds, so it must learn the started
        // state while entering.
        LiveRoom latecomer = enter("x://?room_id=5&user_number=s2&user_name=S2&sign=s", late);
        assertEquals("success", late.heard.get(late.heard.size() - 1));
        assertTrue(latecomer.isClassStarted());
    }

    @Test
    public void badArgumentsReachTheLaunchListenerAsMinusSix() throws Exception {
        // Each URL breaks one precondition, and the second column is the expected message: no
        // sign, a user_role of 9 that yields no user type, and a negative room_id. The log holds
        // only the error, so no step is reported before these checks.
        String[][] cases = {
                {"x://?room_id=5&user_number=s1&user_name=S", "sign == null"},
                {"x://?room_id=5&user_number=s1&user_name=S&user_role=9&sign=s",
                        "userNumber == null || userName == null || userType == null"},
                {"x://?room_id=-2&user_number=s1&user_name=S&sign=s", "roomId < 0"},
        };
        for (String[] c : cases) {
            Launch launch = new Launch();
            // enterRoom still returns a room object when the launch fails at once.
            assertNotNull(LiveSDK.enterRoom(app, c[0], launch));
            assertEquals(List.of("error -6 " + c[1]), launch.heard);
        }
        Launch nameless = new Launch();
        // The four-argument overload with an empty name fails with -6 too, and its message names
        // only the user name.
        LiveSDK.enterRoom(app, "s1", "", nameless);
        assertEquals(List.of("error -6 userName == null"), nameless.heard);
    }

    @Test
    public void refusalsAndUnreachableServersEndTheLaunchWithTheirError() throws Exception {
        // A nonzero API code ends the launch after step 1, passing the code and msg through
        // unchanged.
        ApiFixture.put("live/room/enter", "{\"code\":4003,\"msg\":\"签名错误\"}");
        Launch refused = new Launch();
        enter("x://?room_id=5&user_number=s1&user_name=S&sign=bad", refused);
        assertEquals(List.of("step 1/3", "error 4003 签名错误"), refused.heard);

        // The URL is read before stop, so the reply still names the now closed server. Step 2 is
        // reached and then an error with code -1, whose message is not checked.
        String closedServer = roomServer.url();
        roomServer.stop();
        serveRoom(closedServer, "{\"user_number\":\"s1\",\"user_name\":\"S\",\"user_role\":0}");
        Launch unreachable = new Launch();
        enter("x://?room_id=5&user_number=s1&user_name=S&sign=s", unreachable);
        assertEquals(List.of("step 1/3", "step 2/3"), unreachable.heard.subList(0, 2));
        assertEquals(-1, unreachable.error.getCode());

        // Room data without a partner_config, and so without an ms url, fails right after step 1
        // with code -1.
        ApiFixture.put("live/room/enter", "{\"code\":0,\"data\":{\"token\":\"tk\",\"class_data\":{\"id\":5},"
                + "\"user_data\":{\"user_number\":\"s1\"}}}");
        Launch serverless = new Launch();
        enter("x://?room_id=5&user_number=s1&user_name=S&sign=s", serverless);
        assertEquals(List.of("step 1/3", "error -1 the room data names no room server"), serverless.heard);
    }
}
