/*
 * Shared setup for test classes that use the app's HTTP API. start gives each class a fresh
 * temporary data folder served by ApiServer and points app.host at it. put, remove and putImage
 * then change what a path answers while tests run, since answers are files in that folder. The
 * waiting helpers poll with real sleeps because the work they wait on runs off the main thread,
 * and Robolectric's main looper runs only when told to.
 */
package com.nj.baijiayun;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

/**
 * The API stand-in for tests: a data folder of its own, served before the app starts, with the
 * app's hosts pointed at it.
 */
public final class ApiFixture {
    /**
     * Replaced by each call to start and null before the first one.
     */
    public static ApiServer server;
    private static File folder;

    /**
     * Call from @BeforeClass, so that the app starts against it; the room engine that an earlier
     * test class's rooms left running is released first, and what its requests still answered
     * (a toast, say) is dropped rather than run while this class's app is being made.
     */
    public static void start() throws IOException {
        try {
            org.jaltavia.sdk.BRTCEngine.releaseInstance();
        } catch (IllegalStateException threadDiedWithAnEarlierClass) {
            // its work thread is gone already; the engine is dropped all the same
        }
        try {
            // The sleep comes before the looper reset, so anything posted during it is discarded
            // as well.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
        org.robolectric.shadows.ShadowPausedLooper.resetLoopers();
        // A new folder on each start, so answers put by an earlier class are never served.
        folder = Files.createTempDirectory("api-data").toFile();
        server = ApiServer.start(folder);
        System.setProperty("app.host", server.url());
    }

    /** Serves json at path, e.g. "api/app/getSchool". */
    public static void put(String path, String json) throws IOException {
        // .json is appended, so put("a/b", …) writes a/b.json, and later puts to a path overwrite
        // it.
        File file = new File(folder, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Stops serving path, which then answers 404. */
    public static void remove(String path) {
        // delete's result is ignored, so removing a path that was never put does nothing.
        new File(folder, path + ".json").delete();
    }

    /** Serves a small image at path, e.g. "images/ad.png". */
    public static void putImage(String path) throws IOException {
        // Unlike put, no extension is added, and the image is written as PNG whatever the name
        // ends in.
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** Runs the main looper's due work until the condition holds, for up to 10 s of real time. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. The condition is checked before each sleep, so
        // a condition already true returns at once, and a timeout returns without failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits up to 10 s for the app to start an activity and hands over its intent, or null. Routes
     * open only once the router's interceptors, which run off the main thread, have let them by.
     */
    public static android.content.Intent awaitStartedActivity() throws InterruptedException {
        org.robolectric.shadows.ShadowApplication app =
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // peek waits without taking the intent; getNext then removes it, so the next call waits
        // for another start.
        idleUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Waits up to 10 s for a condition that a background task makes true. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Unlike idleUntil it never runs the main looper, so a condition that needs main-thread
        // work cannot become true here.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
