/*
 * Drives the app once, as a user would, and prints what each screen shows. serve starts an
 * ApiServer over a data folder and publishes its url in the app.host property. start opens the
 * launcher activity and then loops over up to twenty simulated seconds: it accepts any alert
 * dialog, lets answers arrive, prints the view tree when it has changed, moves the main looper on
 * one second and follows any activity the current screen started. open builds an activity from an
 * intent and prints any dialog left showing on top of it; print walks the visible views depth
 * first into a buffer.
 */
package com.nj.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import apiserver.ApiServer;

/**
 * The program's start (./start): the app under Robolectric, with the API stand-in serving the
 * data folder. It opens the launcher screen and goes on as a user would (agreeing to the privacy
 * dialog, allowing the permissions, waiting), printing each screen it reaches. Not part of the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private static ApiServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // The data folder comes from the app.data system property and defaults to api-data in the
        // working directory.
        server = ApiServer.start(new File(System.getProperty("app.data", "api-data")));
        System.setProperty("app.host", server.url());
    }

    @Test
    public void start() throws Exception {
        // Frames are drawn as time passes, rather than moving the clock on by themselves.
        ShadowChoreographer.setPaused(true);
        // Both permissions are granted before any screen opens, so no permission request blocks
        // the walk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        System.out.println("App started: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launcher);
        String shown = "";
        // At most 20 passes, each moving the clock on one second. The loop ends early once open
        // has returned null for an intent that names no component.
        for (int second = 0; second < 20 && screen != null; second++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only an AlertDialog that is still showing is answered, by its positive button. A
            // dismissed dialog stays the latest one but is skipped.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("The user agrees.");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            waitForAnswers();
            StringBuilder now = new StringBuilder();
            print(screen.getWindow().getDecorView(), "", now);
            // The tree is printed only when it differs from the last print for this screen. shown
            // is reset to empty on a screen change, so a new screen always prints at least once.
            if (!now.toString().equals(shown)) {
                shown = now.toString();
                System.out.println("== " + screen.getClass().getSimpleName() + " at " + second + " s:\n" + shown);
            }
            // Runs everything the main looper has due within the next simulated second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // followed only once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
                shown = "";
            }
        }
        System.out.println("Requests with a body sent to the API: " + server.posted());
    }

    /** Gives the API's answers time to arrive, then handles what is due. */
    private static void waitForAnswers() throws InterruptedException {
        // Ten real sleeps of 50 ms give background threads about half a second to answer. idle()
        // after each sleep runs whatever they posted to the main looper without moving the clock.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // An intent that names no component can't be built here; returning null ends the loop in
        // start.
        if (intent.getComponent() == null) {
            System.out.println("Opened elsewhere: " + intent);
            return null;
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForAnswers();
        // The latest dialog may be an older one, so it is printed only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder shown = new StringBuilder();
            print(dialog.getWindow().getDecorView(), "", shown);
            System.out.println("== " + type.getSimpleName() + ", a dialog on top:\n" + shown);
        }
        return activity;
    }

    /** The visible views, one a line, with their text and whether they show an image. */
    private static void print(View view, String indent, StringBuilder out) {
        // GONE and INVISIBLE views are both skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // For example, a TextView reading Hi two levels deep prints as four spaces, then TextView
        // "Hi". An ImageView without a drawable gets no [image] mark.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String image = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " [image]" : "";
        out.append(indent).append(view.getClass().getSimpleName()).append(text).append(image).append('\n');
        // Each child is indented two spaces more than its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
