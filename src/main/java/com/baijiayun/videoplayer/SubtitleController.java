/*
 * Shows a video's SRT subtitles in step with the player's time. selectSubtitle downloads and
 * parses the file on a new thread, then swaps in the new cue lists on the main thread. The
 * player's time listener calls show, which finds the cue covering that time and passes its text to
 * tell. tell notifies the listener only when the text changes.
 */
package com.baijiayun.videoplayer;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a video's subtitles: loads the selected SRT file and, at each playing time, tells its
 * listener the cue to show ("" between cues).
 */
public class SubtitleController {
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private OnCubChangeListener listener;
    /**
     * times and texts are parallel lists: times.get(i) holds {start, end} in milliseconds for
     * texts.get(i).
     */
    private List<long[]> times = new ArrayList<>();
    private List<String> texts = new ArrayList<>();
    private boolean enabled = true;
    private String shown = "";
    private int selection;

    public SubtitleController(IBJYVideoPlayer player) {
        // The playing time arrives in seconds, so 62 becomes 62000 ms.
        player.addOnPlayingTimeChangeListener((currentTime, duration) -> show(currentTime * 1000L));
    }

    public void setCubChangeListener(OnCubChangeListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            tell("");
        }
    }

    public void selectSubtitle(String url) {
        // Each call, and each release, raises selection. A download that finishes after a newer
        // one has started finds its number stale, and its cues are dropped.
        int selected = ++selection;
        new Thread(() -> {
            String srt = "";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    srt = response.body().string();
                }
            } catch (IOException | IllegalArgumentException ignored) {
            }
            List<long[]> newTimes = new ArrayList<>();
            List<String> newTexts = new ArrayList<>();
            // Carriage returns are removed so that Windows line endings still split into blocks at
            // blank lines; a block without a time line is skipped.
            for (String block : srt.replace("\r", "").split("\n\n")) {
                Matcher m = TIME.matcher(block);
                if (m.find()) {
                    newTimes.add(new long[]{ms(m, 1), ms(m, 5)});
                    newTexts.add(block.substring(block.indexOf('\n', m.start()) + 1).trim());
                }
            }
            handler.post(() -> {
                if (selected == selection) {
                    times = newTimes;
                    texts = newTexts;
                }
            });
        }).start();
    }

    private static long ms(Matcher m, int group) {
        // "00:01:02,500" gives ((0*60+1)*60+2)*1000+500 = 62500. The digits after the comma are
        // read as a plain number, so ",5" gives 5.
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    private void show(long time) {
        if (!enabled) {
            return;
        }
        String text = "";
        for (int i = 0; i < times.size(); i++) {
            // The start is inclusive and the end exclusive; the first matching cue wins, and when
            // nothing matches, "" is shown.
            if (time >= times.get(i)[0] && time < times.get(i)[1]) {
                text = texts.get(i);
                break;
            }
        }
        tell(text);
    }

    private void tell(String text) {
        if (!text.equals(shown)) {
            shown = text;
            if (listener != null) listener.onCubChange(text);
        }
    }

    public void release() {
        selection++;
        listener = null;
        times = new ArrayList<>();
    }
}
