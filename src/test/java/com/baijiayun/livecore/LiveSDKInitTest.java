/*
 * Checks what the started application already has in place for the whole process. These are the
 * CrashHandler singleton as the default uncaught handler, RxJava errors logged under LPLogger, and
 * Glide memory cleared when the UI is hidden. The crash test replaces the process-wide default
 * handler and restores it in finally, because leaving it in place would change later tests in the
 * same process.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.utils.CrashHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.signature.ObjectKey;
import com.nj.baijiayun.ApiFixture;

import java.io.File;
import java.nio.file.Files;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What LiveSDK.init, called as the app starts, puts in place: the crash handler, the RxJava error
 * handler and Glide's memory trimming; and the crash file the handler writes.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSDKInitTest {
    /**
     * Receives the trim-memory calls and provides the external cache dir where the crash file is
     * written.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        // Runs once, before the first test of the class.
        ApiFixture.start();
    }

    @Test
    public void theStartedAppHasTheLiveSdksCrashAndRxErrorHandlers() {
        // No test calls init itself; this relies on application startup having installed the
        // handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        RxJavaPlugins.onError(new IllegalStateException("lost"));
        // The installed RxJava handler logs "rxjava error " followed by the throwable's message
        // under the LPLogger tag.
        assertTrue(ShadowLog.getLogsForTag("LPLogger").stream().anyMatch(log -> log.msg.equals("rxjava error lost")));
    }

    @Test
    public void glideMemoryIsClearedWhenTheUiIsHiddenAndLeftToGlideOtherwise() {
        // Removes any Glide instance from earlier use so that init can take a cache the test holds
        // directly.
        Glide.tearDown();
        // A 1 MiB cache easily fits the 8×8 ARGB bitmap of 8×8×4 = 256 bytes.
        LruResourceCache cache = new LruResourceCache(1 << 20);
        Glide.init(app, new GlideBuilder().setMemoryCache(cache));
        Bitmap page = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cache.put(new ObjectKey("page"), new BitmapResource(page, Glide.get(app).getBitmapPool()));
        // A moderate trim while the UI is visible leaves the cache untouched, so its size still
        // equals the bitmap's 256 bytes.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        assertEquals(page.getAllocationByteCount(), cache.getCurrentSize());
        // Glide alone would only halve its cache here.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // Once the UI is hidden, the whole cache is emptied.
        assertEquals(0, cache.getCurrentSize());
    }

    @Test
    public void aCrashWritesItsFileAndGoesOnToTheHandlerBefore() throws Exception {
        // Saved so that finally can put back whatever handler was installed before this test.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // Installed before initCrashHandler so that the crash handler has this one as the handler
        // to pass crashes on to. It is stored through an array because a lambda cannot assign a
        // local variable.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            CrashHandler.getInstance().initCrashHandler(app);
            // This room info ends up on the report's last line.
            AliYunLogHelper.getInstance().setRoomInfo(5, "s1");
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // join waits until the uncaught handler has run on the crashing thread, so the file is
            // complete before it is read.
            crashing.join();

            String report = new String(Files.readAllBytes(new File(app.getExternalCacheDir(), "bjy_crash.txt").toPath()));
            assertTrue(report, report.startsWith("Crash at "));
            // The header line ends with a bar and the SDK version name, and the stack line follows
            // on the next line.
            assertTrue(report, report.contains("|" + LiveBuildConfig.VERSION_NAME + "\nCrash stack: java.lang.IllegalStateException: boom"));
            assertTrue(report, report.endsWith("RoomInfo: room 5, user s1"));
            // After writing its file, the crash handler passes the same throwable on to the
            // handler set before it.
            assertEquals("boom", handedOn[0].getMessage());
        } finally {
            // The crash handler is destroyed first, then the saved default handler is put back.
            CrashHandler.getInstance().destroy();
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
