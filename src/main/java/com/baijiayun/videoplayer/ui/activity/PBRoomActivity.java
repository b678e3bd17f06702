package com.baijiayun.videoplayer.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.videoplayer.BJYVideoPlayerImpl;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

/**
 * Enters the playback room its extras name ("roomId", "sessionId", "token") and plays it; a launch
 * error is shown and ends the screen.
 */
public class PBRoomActivity extends AppCompatActivity implements LPLaunchListener {
    public PBRoomImpl room;
    public BJYVideoPlayerImpl videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BJYPlayerView playerView = new BJYPlayerView(this);
        setContentView(playerView);
        videoPlayer = new BJYVideoPlayerImpl(this, PlayerType.IJKPlayer);
        videoPlayer.bindPlayerView(playerView);
        room = new PBRoomImpl(this, getIntent().getLongExtra("roomId", 0), getIntent().getLongExtra("sessionId", 0),
                getIntent().getStringExtra("token"));
        room.bindPlayer(videoPlayer);
        room.enterRoom(this);
    }

    @Override
    public void onLaunchSteps(int step, int totalStep) {
    }

    @Override
    public void onLaunchError(LPError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onLaunchSuccess(PBRoom room) {
    }

    @Override
    protected void onDestroy() {
        room.quitRoom();
        super.onDestroy();
    }
}
