/*
 * Gives an adapter its context without tying it to the engine class; BRTCEngine implements it.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;

/**
 * What hosts a backend adapter: the engine, which gives it the app's context.
 */
public interface RtcHost {
    Context getContext();
}
