// Stand-in for ijkplayer's media player, a native renderer that can't run here. It plays nothing:
// it reads the source it is given (a file or an http(s) URL) and reports as a player would for it.
// A readable, non-empty source prepares with a duration of one second per 1000 bytes and a
// 1280x720 picture; while started its position follows the clock (SystemClock, times the speed)
// until completion. An unreadable source gives onError(MEDIA_ERROR_IO, HTTP status or 0); an empty
// one onError(MEDIA_ERROR_MALFORMED, 0). Listeners are called on the main thread.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class IjkMediaPlayer {
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_MALFORMED = -1007;

    /**
     * These listener types are nested here and receive an IjkMediaPlayer, whereas ijkplayer
     * declares them on IMediaPlayer with an IMediaPlayer argument.
     */
    public interface OnPreparedListener {
        void onPrepared(IjkMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IjkMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(IjkMediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(IjkMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IjkMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::onEnd;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener sizeListener;
    private String path;
    private int generation;
    private long duration;
    private long basePosition;
    private long startClock;
    private boolean playing;
    private boolean looping;
    private float speed = 1f;

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { sizeListener = l; }

    /**
     * Never throws and checks nothing, unlike ijkplayer's setDataSource, which declares
     * IOException; a bad source shows up only as onError after prepareAsync().
     */
    public void setDataSource(String path) {
        this.path = path;
    }

    public void prepareAsync() {
        int prepared = ++generation;
        String source = path;
        new Thread(() -> {
            int status = 0;
            long length = -1;
            try {
                if (source != null && source.startsWith("http")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                    status = connection.getResponseCode();
                    if (status == 200) {
                        try (InputStream in = connection.getInputStream()) {
                            length = in.readAllBytes().length;
                        }
                    }
                } else if (source != null && new File(source).isFile()) {
                    length = Files.size(new File(source).toPath());
                }
            } catch (IOException ignored) {
            }
            long read = length;
            int code = status;
            handler.post(() -> {
                if (prepared != generation) {
                    return;
                }
                if (read < 0) {
                    error(MEDIA_ERROR_IO, code);
                } else if (read == 0) {
                    error(MEDIA_ERROR_MALFORMED, 0);
                } else {
                    duration = read;
                    basePosition = 0;
                    if (sizeListener != null) sizeListener.onVideoSizeChanged(this, 1280, 720, 1, 1);
                    if (preparedListener != null) preparedListener.onPrepared(this);
                }
            });
        }).start();
    }

    private void error(int what, int extra) {
        if (errorListener != null) errorListener.onError(this, what, extra);
    }

    public void start() {
        if (playing || duration <= 0) {
            return;
        }
        if (basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        startClock = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public void pause() {
        basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    /**
     * Only pauses: the position is kept and start() resumes at once, whereas a stopped player of
     * the MediaPlayer kind must be prepared again first.
     */
    public void stop() {
        pause();
    }

    public void seekTo(long msec) {
        basePosition = Math.max(0, Math.min(msec, duration));
        startClock = SystemClock.uptimeMillis();
        if (playing) scheduleEnd();
        handler.post(() -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
        });
    }

    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return Math.min(duration, basePosition + (long) ((SystemClock.uptimeMillis() - startClock) * speed));
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setSpeed(float speed) {
        if (playing) {
            basePosition = getCurrentPosition();
            startClock = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        if (playing) scheduleEnd();
    }

    public void reset() {
        generation++;
        pause();
        duration = 0;
        basePosition = 0;
        path = null;
    }

    /**
     * Only resets, so the object can be prepared and played again, unlike ijkplayer, where a
     * released player cannot be used any more.
     */
    public void release() {
        reset();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, (long) Math.ceil((duration - getCurrentPosition()) / speed));
    }

    private void onEnd() {
        if (looping) {
            basePosition = 0;
            startClock = SystemClock.uptimeMillis();
            scheduleEnd();
            return;
        }
        basePosition = duration;
        playing = false;
        if (completionListener != null) completionListener.onCompletion(this);
    }

    @Override
    public String toString() {
        return "IjkMediaPlayer stand-in: " + path;
    }
}
