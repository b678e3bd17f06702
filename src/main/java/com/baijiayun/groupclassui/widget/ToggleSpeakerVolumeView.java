/*
 * The slider's range is the music stream's maximum and its start position is the current volume,
 * both read once at construction. Every progress change is written straight to the system volume
 * and then reported.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

/** A slider of the speaker's (music stream's) volume; tells its listener each volume set. */
public class ToggleSpeakerVolumeView extends SeekBar {
    private Listener listener;

    /** Hears the volume set, and the stream's range. */
    public interface Listener {
        void onVolumeChange(int volume, int minVolume, int maxVolumeSize);
    }

    public ToggleSpeakerVolumeView(Context context) {
        super(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, since fromUser is ignored. The setProgress at
                // construction comes before this listener is set, so it is not applied or
                // reported. Flags 0 sets the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (listener != null) {
                    // The minimum is always reported as 0. The maximum is the slider's max, which
                    // stays the stream maximum unless setMax is called again.
                    listener.onVolumeChange(progress, 0, getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
