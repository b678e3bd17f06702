/*
 * Builds a full-screen player: a player view as the whole content, and a player bound to it that
 * follows the activity's lifecycle and remembers positions. It then starts the online video that
 * the launching intent names.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.videoplayer.BJYVideoPlayerImpl;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

/** Plays one VOD video, named by the extras "videoId" and "token", from where it was left. */
public class VideoPlayActivity extends AppCompatActivity {
    public BJYVideoPlayerImpl videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BJYPlayerView playerView = new BJYPlayerView(this);
        setContentView(playerView);
        videoPlayer = new BJYVideoPlayerImpl(this, PlayerType.IJKPlayer);
        videoPlayer.bindPlayerView(playerView);
        videoPlayer.enableBreakPointMemory(this);
        // From here on the player hears the activity's lifecycle events.
        getLifecycle().addObserver(videoPlayer);
        // The course screens hand the video id over as the API gave it, text or number.
        long videoId = Long.parseLong(String.valueOf(getIntent().getExtras().get("videoId")));
        // The id parsed above may have come as any number or as digit text: a Long 42 and the text
        // "42" both give 42.
        videoPlayer.setupOnlineVideoWithId(videoId, getIntent().getStringExtra("token"));
    }
}
