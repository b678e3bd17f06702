package com.nj.baijiayun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import apiserver.ApiServer;

/**
 * The program's start (./start): the app under Robolectric, with the API stand-in serving the
 * data folder; prints what the launcher screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private static ApiServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = ApiServer.start(new File(System.getProperty("app.data", "api-data")));
        System.setProperty("app.host", server.url());
    }

    @Test
    public void start() throws ClassNotFoundException {
        System.out.println("App started: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (launcher == null) {
            System.out.println("The manifest names no launcher activity.");
        } else {
            Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
            print(activity.getWindow().getDecorView(), "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog on top:");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
        System.out.println("Requests with a body sent to the API: " + server.posted());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
