/*
 * Builds the screen in order: a video view with an IJKPlayer-type player, an outline component in
 * its container, then the room from the intent extras. The room's outline stream is then watched
 * and handed to the component on the main thread. Only after that is the player bound and the room
 * entered, with this activity as the launch listener. onDestroy disposes the outline watch and
 * quits the room.
 */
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
import com.baijiayun.videoplayer.ui.component.RoomOutlineComponent;
import com.baijiayun.videoplayer.ui.widget.ComponentContainer;
import com.nj.baijiayun.videoplayer.ui.widget.NBJYVideoView;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Enters the playback room its extras name ("roomId", "sessionId", "token") and plays it, with the
 * room's outline over the video once it comes; a launch error is shown and ends the screen.
 */
public class PBRoomActivity extends AppCompatActivity implements LPLaunchListener {
    public PBRoomImpl room;
    public BJYVideoPlayerImpl videoPlayer;
    private Disposable outline;
    private boolean outlineShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBJYVideoView videoView = new NBJYVideoView(this);
        setContentView(videoView);
        videoPlayer = new BJYVideoPlayerImpl(this, PlayerType.IJKPlayer);
        videoView.initPlayer(videoPlayer);
        ComponentContainer components = videoView.getComponentContainer();
        components.addComponent(new RoomOutlineComponent(this));
        // A missing roomId or sessionId extra gives 0, and a missing token gives null.
        room = new PBRoomImpl(this, getIntent().getLongExtra("roomId", 0), getIntent().getLongExtra("sessionId", 0),
                getIntent().getStringExtra("token"));
        // Rows are observed on the main thread because showOutline reaches views through the
        // component container.
        outline = room.getDocListVM().getObservableOfRoomOutline()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> showOutline(components, rows));
        room.bindPlayer(videoPlayer);
        room.enterRoom(this);
    }

    /** Hands the outline to its component, which is opened on the first. */
    private void showOutline(ComponentContainer components, ArrayList<?> rows) {
        Bundle data = new Bundle();
        data.putSerializable("room_outline_data", rows);
        // Every outline is sent as custom event -80029 with its rows under "room_outline_data", so
        // the component always holds the latest.
        components.dispatchCustomEvent(-80029, data);
        // outlineShown limits the open request, component event -80023 with req_toggle_menu
        // -80030, to the first outline; later outlines only update the rows.
        if (!outlineShown) {
            outlineShown = true;
            Bundle open = new Bundle();
            open.putInt("req_toggle_menu", -80030);
            components.dispatchComponentEvent(-80023, open);
        }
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
        // The outline watch is disposed before the room quits, so no rows reach the components
        // while the room shuts down.
        outline.dispose();
        room.quitRoom();
        super.onDestroy();
    }
}
