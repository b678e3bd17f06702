/*
 * Checks that a long press on the previewed image writes it into the public Pictures directory,
 * hands it to the media scanner and toasts the saved path. A PNG is served through ApiFixture, and
 * the preview route is opened by ARouter. The intent it starts is captured, and the activity is
 * then built from that intent. Only after the toast appears are the file's first bytes and the
 * last broadcast read.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_public.ui.ImgPreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An image saved to the album from its preview: the file under the address's name, the media
 * scan and the toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveToAlbumTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    @Test
    public void aLongPressSavesThePreviewedImageAndScansIt() throws Exception {
        ApiFixture.putImage("images/poster.png");
        // The query part tests the file naming: the expected file is poster.png, so the saved name
        // comes from the path without "?v=2".
        String url = ApiFixture.server.url() + "images/poster.png?v=2";
        // Runs half a second of pending main-looper work before routing, so leftover tasks do not
        // run in the middle of this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ARouter.getInstance().build("/public/image_preview").withString("url", url)
                .navigation(RuntimeEnvironment.getApplication());
        // The route only starts an activity, so the started intent is taken and Robolectric builds
        // the activity from it.
        Intent intent = ApiFixture.awaitStartedActivity();
        ImgPreviewActivity activity = Robolectric.buildActivity(ImgPreviewActivity.class, intent).setup().get();
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performLongClick();

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "poster.png");
        // The toast is awaited before the file is read, because the check treats it as the sign
        // that the save has finished.
        ApiFixture.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存至相册" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Compares only the first four bytes, the PNG signature, so the check holds for any PNG
        // the fixture serves.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan request must be the newest broadcast, so any broadcast sent after the save
        // would break this check.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(List.of(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saved.getAbsolutePath()), List.of(scan.getAction(), scan.getData().getPath()));
    }
}
