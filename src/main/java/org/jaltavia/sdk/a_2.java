package org.jaltavia.sdk;

import android.content.Context;

/**
 * The engine under its short name: b(context) gets the instance, a() releases it, a(uid, mute)
 * mutes one remote user's audio.
 */
public abstract class a_2 {

    public static a_2 b(Context context) {
        return BRTCEngine.getInstance(context);
    }

    public static void a() {
        BRTCEngine.releaseInstance();
    }

    public void a(int uid, boolean mute) {
        ((BRTCEngine) this).muteRemoteAudio(uid, mute);
    }
}
