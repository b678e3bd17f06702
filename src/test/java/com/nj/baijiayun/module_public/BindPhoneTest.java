/*
 * Tests the bind-phone screen as opened after a third-party sign-in: asking for an SMS code starts
 * a 60-second countdown on the button, and confirming posts the phone, code and password with the
 * sign-in's type and unionid. Each test opens a fresh activity with successful send and bind
 * answers, and a test may override those answers. Each test also uses its own phone number, so the
 * requests it checks can be told apart in the server's shared record. Toasts are awaited a frame
 * at a time, and the countdown is driven a second at a time.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_public.ui.BindPhoneActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone: the SMS code with its countdown, then the binding itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * One frame at 60 fps; awaitToast moves the clock by this much each round.
     */
    private static final Duration FRAME = Duration.ofMillis(16);
    private BindPhoneActivity activity;
    private TextView getCode;

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    /** Frames are drawn only as the clock is advanced, so that they don't move it on by themselves. */
    @Before
    public void openAfterAWeChatSignIn() throws Exception {
        ShadowChoreographer.setPaused(true);
        ApiFixture.put("api/app/sendCode", "{\"code\":200}");
        ApiFixture.put("api/app/bindPhone", "{\"code\":200}");
        // type 3 with a unionid is the sign-in case this screen is opened for, and both values
        // reappear in the bind request body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("type", 3).putExtra("unionid", "u1");
        activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        getCode = activity.findViewById(R.id.tv_get_code);
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Waits up to 5 s for the toast. A changed view holds the main thread's messages back until the
     * next frame, so the clock moves on a frame at a time.
     */
    private static void awaitToast(String text) throws Exception {
        // 100 rounds of 50 ms real sleep give background requests up to 5 s to answer, while the
        // looper moves only 100 frames, about 1.6 s, so the countdown barely advances meanwhile.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Moves the clock on a second at a time: each tick of the countdown sets the next going. */
    private static void seconds(int count) {
        // Stepping one second at a time means seconds(59) after the first count of 60 ends on 1.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static boolean posted(String request) {
        // Requests are matched on their recorded text: the method, then the path with its query,
        // then the form body.
        return ApiFixture.server.posted().contains(request);
    }

    @Test
    public void theCodeIsSentWithACountdownAndThePhoneIsBound() throws Exception {
        type(R.id.edit_phone, "13800000001");
        getCode.performClick();
        awaitToast("验证码已发送");
        // The query carries limit=10, which every request gets, and the body carries only the
        // phone.
        assertTrue(posted("POST /api/app/sendCode?limit=10 phone=13800000001"));
        assertFalse(getCode.isEnabled());
        // The button is disabled while it counts down from 60, one less each second.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        seconds(1);
        assertEquals("59秒后重新获取", getCode.getText().toString());

        type(R.id.edit_code, "1234");
        type(R.id.edit_pwd, "secret");
        activity.findViewById(R.id.btn_confirm).performClick();
        awaitToast("绑定成功");
        // The bind body joins the typed phone, code and password with the type and unionid from
        // the intent.
        assertTrue(posted("POST /api/app/bindPhone?limit=10 phone=13800000001&code=1234&password=secret&type=3&unionid=u1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCountdownShowsSixtyToOneThenGivesTheButtonBack() {
        type(R.id.edit_phone, "13800000002");
        getCode.performClick();
        // One frame is enough to show 60 without waiting for the send answer, because the
        // countdown is running before the answer arrives.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        assertEquals("60秒后重新获取", getCode.getText().toString());
        seconds(59);
        assertEquals("1秒后重新获取", getCode.getText().toString());
        // At the 60th second the button is enabled again and its label is restored.
        seconds(1);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void missingInputIsAskedForAndNothingIsSent() throws Exception {
        // With no phone typed, the click only asks for one, and the countdown never starts.
        getCode.performClick();
        awaitToast("请输入手机号");
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        type(R.id.edit_phone, "13800000003");
        activity.findViewById(R.id.btn_confirm).performClick();
        awaitToast("请输入验证码");
        type(R.id.edit_code, "1234");
        activity.findViewById(R.id.btn_confirm).performClick();
        awaitToast("请输入密码");
        // No recorded request mentions this test's number, so neither the code nor the bind was
        // sent.
        assertEquals("[]", ApiFixture.server.posted().stream()
                .filter(request -> request.contains("13800000003")).toList().toString());
    }

    @Test
    public void refusalsShowTheServersMessageStopTheCountdownAndKeepTheScreen() throws Exception {
        // Code 400 answers carry the message that the screen is expected to toast.
        ApiFixture.put("api/app/sendCode", "{\"code\":400,\"message\":\"发送太频繁\"}");
        ApiFixture.put("api/app/bindPhone", "{\"code\":400,\"message\":\"验证码错误\"}");
        type(R.id.edit_phone, "13800000004");
        getCode.performClick();
        awaitToast("发送太频繁");
        // A refused send hands the button back at once, instead of leaving the countdown running.
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        type(R.id.edit_code, "0000");
        type(R.id.edit_pwd, "secret");
        activity.findViewById(R.id.btn_confirm).performClick();
        awaitToast("验证码错误");
        // A refused bind keeps the screen open for another try.
        assertFalse(activity.isFinishing());
    }
}
