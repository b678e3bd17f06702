/*
 * Runs LogUtil through one ordered test, because its state is static. Lines below the DEBUG level
 * are dropped. A line over 10 MiB moves later writes to a new file named by the second it was
 * opened. cleanLogFile removes only files that match the log name pattern and are old enough.
 * LiveSDK.getWebRTCZipLog zips every log into BrtcLogZip and reports the zip names to a listener.
 * After dispose, a second initialisation must write again.
 */
package com.baijiayun.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baijiayun.bjyrtcengine.BRTCAdapterTest;
import com.baijiayun.livecore.LiveSDK;
import com.nj.baijiayun.ApiFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The file log: lines at or above its level, a new file past 10 MiB, files a week old deleted,
 * and the folder zipped for LiveSDK.getWebRTCZipLog.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    /**
     * LogUtil's state is static, and a room entered by an earlier test has set its folders to that
     * test's: they are unset first, as the engine's test leaves them.
     */
    @Before
    public void unsetFolders() throws Exception {
        new BRTCAdapterTest().release();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** One test, as LogUtil's state is static. */
    @Test
    public void writesAtItsLevelRotatesCleansAndZips() throws Exception {
        // At DEBUG the verbose line below is dropped and the debug line is kept.
        LogUtil.intializeLogUtil(app, LogLevel.DEBUG.val, false, true);
        File logDir = new File(app.getExternalFilesDir(null), "bjyLogFile/log/brtc");
        LogUtil.v("Room", "hidden");
        LogUtil.d("Room", "entered");
        // Only one file is expected here, because the folders were unset before this test.
        File first = logDir.listFiles()[0];
        // Log names are eight digits, a dash, six digits, then "_log.txt".
        assertTrue(first.getName().matches("\\d{8}-\\d{6}_log\\.txt"));
        String log = read(first);
        assertTrue(log, log.endsWith(" Debug/Room:entered\n"));
        assertFalse(log.contains("hidden"));

        // 10 * 1024 * 1024 characters in one line take the current file past 10 MiB, so the next
        // write opens a new file.
        char[] big = new char[10 * 1024 * 1024];
        Arrays.fill(big, 'x');
        LogUtil.i("Room", new String(big));
        // A new file is named by the second it is opened in.
        Thread.sleep(1100);
        LogUtil.w("Room", "next");
        File[] logs = logDir.listFiles();
        Arrays.sort(logs);
        assertEquals(2, logs.length);
        assertTrue(logs[0].length() > 10 * 1024 * 1024);
        assertTrue(read(logs[1]).endsWith(" Warn/Room:next\n"));

        // This name matches the log pattern and carries a time long past, so cleaning treats it as
        // old. "notes.txt" does not match the pattern and has to survive.
        File old = new File(logDir, "20200101-000000_log.txt");
        File notALog = new File(logDir, "notes.txt");
        old.createNewFile();
        notALog.createNewFile();
        LogUtil.cleanLogFile();
        // Cleaning runs off the calling thread, so the test waits for the deletion.
        ApiFixture.await(() -> !old.exists());
        assertFalse(old.exists());
        // delete() returns true only if the file still existed, which proves that cleaning left it
        // alone.
        assertTrue(notALog.delete());

        List<String[]> ready = new ArrayList<>();
        LiveSDK.getWebRTCZipLog(app, new LogUtil.ZipFileListener() {
            @Override
            public void onZipFileReady(String[] list) {
                ready.add(list);
            }

            @Override
            public void onHandleLogError(Errors error, Exception e) {
                ready.add(new String[]{error.name()});
            }
        });
        ApiFixture.await(() -> !ready.isEmpty());
        File zipDir = new File(app.getExternalFilesDir(null), "BrtcLogZip");
        // The listener receives exactly the file names in BrtcLogZip.
        assertArrayEquals(zipDir.list(), ready.get(0));
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(new File(zipDir, ready.get(0)[0]))) {
            zip.stream().forEach(entry -> entries.add(entry.getName()));
        }
        entries.sort(null);
        // The zip must hold exactly the two log files written above.
        assertEquals(List.of(logs[0].getName(), logs[1].getName()), entries);
        LogUtil.dispose();

        // Initialising again after dispose must work, and the new line goes to the newest file.
        LogUtil.intializeLogUtil(app, LogLevel.DEBUG.val, false, true);
        LogUtil.d("Room", "again");
        logs = logDir.listFiles();
        Arrays.sort(logs);
        assertTrue(read(logs[logs.length - 1]).endsWith(" Debug/Room:again\n"));
        LogUtil.dispose();
    }
}
