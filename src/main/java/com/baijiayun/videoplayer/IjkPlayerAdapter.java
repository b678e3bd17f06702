/*
 * Wraps one IjkMediaPlayer, created with the adapter and released by destroy, behind IPlayer, and
 * tracks a PlayerStatus itself. setDataSource resets the player and loads a source. start prepares
 * on demand and begins once prepared, or begins at once when the player is already prepared,
 * paused or completed. Media callbacks become numeric event and error codes for the listeners,
 * which CounterTimer reads, and every status change reaches the status listener. Positions passed
 * in are milliseconds, as ijkplayer's seekTo takes them.
 */
package com.baijiayun.videoplayer;

import android.os.Bundle;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player over ijkplayer: keeps the status, starts once prepared (at the asked time), and turns
 * the media player's callbacks into player events and errors. A refused source (HTTP 403) is told
 * as -88019; other failures as -88011 with the inner code: 10088 network, 10087 file, -10000
 * internal.
 */
public class IjkPlayerAdapter implements IPlayer {
    private final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
    /**
     * The status starts at IDLE; only setStatus changes it, and the listener is told only on a
     * real change.
     */
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private OnPlayerStatusChangeListener statusListener;
    private OnPlayerEventListener eventListener;
    private OnErrorEventListener errorListener;
    /**
     * This is true while prepareAsync is pending, so repeated starts don't prepare twice; an
     * error, stop, reset or new source clears it.
     */
    private boolean preparing;
    /**
     * A start asked for before preparation finishes is remembered here, and onPrepared runs it
     * with startPosition.
     */
    private boolean startWhenPrepared;
    private int startPosition;

    public IjkPlayerAdapter() {
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", width);
            bundle.putInt("int_arg2", height);
            bundle.putInt("int_arg3", sarNum);
            bundle.putInt("int_arg4", sarDen);
            // The video size goes out as -99017, with width, height and the sample aspect ratio's
            // numerator and denominator in int_arg1 to int_arg4.
            event(-99017, bundle);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> event(-99014, null));
        mediaPlayer.setOnCompletionListener(mp -> {
            // The status is set before -99016 goes out, so a listener reacting to completion
            // already sees STATE_PLAYBACK_COMPLETED; CounterTimer stops on this code.
            setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
            event(-99016, null);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Clearing preparing lets a later start, which accepts STATE_ERROR, prepare again.
            preparing = false;
            setStatus(PlayerStatus.STATE_ERROR);
            Bundle bundle = new Bundle();
            if (extra == 403) {
                bundle.putInt("int_arg1", extra);
                error(-88019, bundle);
            } else {
                bundle.putInt("int_arg1", what == IjkMediaPlayer.MEDIA_ERROR_IO ? 10088
                        : what == IjkMediaPlayer.MEDIA_ERROR_MALFORMED ? 10087 : -10000);
                error(-88011, bundle);
            }
            // Returning true marks the error as handled, so ijkplayer does not follow it with a
            // completion callback.
            return true;
        });
    }

    private void onPrepared() {
        preparing = false;
        setStatus(PlayerStatus.STATE_PREPARED);
        // The prepared event goes out before any deferred start, so CounterTimer starts ticking
        // and listeners see STATE_PREPARED first.
        event(-99018, null);
        if (startWhenPrepared) {
            startWhenPrepared = false;
            begin(startPosition);
        }
    }

    private void begin(int msc) {
        // A position of 0 or less skips seeking, so playback starts where the media is, which is
        // the beginning after a fresh prepare.
        if (msc > 0) {
            mediaPlayer.seekTo(msc);
        }
        mediaPlayer.start();
        setStatus(PlayerStatus.STATE_STARTED);
    }

    @Override
    public void setDataSource(VideoDataSourceHelper source) {
        // Resetting first lets a new source replace one in any state, and it drops any start
        // pending on the old source.
        mediaPlayer.reset();
        preparing = false;
        startWhenPrepared = false;
        mediaPlayer.setDataSource(source.getVideoUri());
        setStatus(PlayerStatus.STATE_INITIALIZED);
    }

    @Override
    public void start(int msc) {
        // Example: start(5000) while INITIALIZED remembers 5000 and prepares; a start(8000) before
        // preparation ends only changes the position, and onPrepared then seeks to 8000 and plays.
        // STOPPED and ERROR prepare again, while IDLE and STARTED ignore the call.
        switch (status) {
            case STATE_INITIALIZED:
            case STATE_STOPPED:
            case STATE_ERROR:
                startWhenPrepared = true;
                startPosition = msc;
                if (!preparing) {
                    preparing = true;
                    mediaPlayer.prepareAsync();
                }
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
                begin(msc);
                break;
            default:
                break;
        }
    }

    @Override
    public void pause() {
        // A pause while only prepared is accepted too.
        if (status == PlayerStatus.STATE_STARTED || status == PlayerStatus.STATE_PREPARED) {
            mediaPlayer.pause();
            setStatus(PlayerStatus.STATE_PAUSED);
        }
        // This is cleared in every state, so a pause during preparation cancels the deferred start
        // and the player then stays PREPARED.
        startWhenPrepared = false;
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        preparing = false;
        startWhenPrepared = false;
        // An IDLE adapter stays IDLE rather than becoming STOPPED, so start keeps ignoring it
        // until a source is set.
        if (status != PlayerStatus.STATE_IDLE) {
            setStatus(PlayerStatus.STATE_STOPPED);
        }
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        preparing = false;
        startWhenPrepared = false;
        // After a reset, start does nothing until setDataSource sets a new source.
        setStatus(PlayerStatus.STATE_IDLE);
    }

    @Override
    public void destroy() {
        // mediaPlayer is final and never recreated, so the adapter has no player to drive after
        // this. The listeners are dropped so that late callbacks go nowhere.
        mediaPlayer.release();
        statusListener = null;
        eventListener = null;
        errorListener = null;
    }

    @Override
    public void seekTo(int msc) {
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", msc);
        // -99013 carries the target in int_data before the seek begins; -99014 follows from the
        // seek-complete callback.
        event(-99013, bundle);
        mediaPlayer.seekTo(msc);
    }

    @Override
    public int getCurrentPosition() {
        // ijkplayer reports long milliseconds, which are narrowed to int here.
        return (int) mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) mediaPlayer.getDuration();
    }

    /** The stand-in reads its whole source before it is prepared. */
    @Override
    public int getBufferedPercentage() {
        // The result is all or nothing: 100 once a duration is known, 0 before, and never a
        // partial value.
        return mediaPlayer.getDuration() > 0 ? 100 : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setSpeed(float speed) {
        mediaPlayer.setSpeed(speed);
    }

    @Override
    public PlayerStatus getPlayerState() {
        return status;
    }

    @Override
    public Object getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListener = listener;
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setOnErrorEventListener(OnErrorEventListener listener) {
        errorListener = listener;
    }

    private void setStatus(PlayerStatus status) {
        if (this.status != status) {
            this.status = status;
            if (statusListener != null) statusListener.onStatusChange(status);
        }
    }

    private void event(int code, Bundle bundle) {
        // Events and errors are dropped when no listener is set.
        if (eventListener != null) eventListener.onPlayerEvent(code, bundle);
    }

    private void error(int code, Bundle bundle) {
        if (errorListener != null) errorListener.onErrorEvent(code, bundle);
    }
}
