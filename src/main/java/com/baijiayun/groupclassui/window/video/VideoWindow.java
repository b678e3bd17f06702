/*
 * Base for video tiles. It inflates one layout, records the raw touch point on each touch so that
 * the click which follows can open the menu there, and holds the media model being shown.
 * setMediaModel takes the local or the remote path by comparing the model's user id with the
 * room's current user. The local path makes a camera preview, which publishLocalStream hands to
 * the recorder; the remote path makes a player view and pulls video or audio as remoteVideoStatus
 * and the stream's flags allow. changePlaceholderState keeps the video view and the placeholders
 * in step, and onDestroy closes a remote stream.
 */
package com.baijiayun.groupclassui.window.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A user's video tile in the group class: this user's camera preview, published through the
 * recorder once the class has started, or another user's stream, played by the player; a placeholder stands in while the
 * video is off. A tap on a tile its viewer may act on raises ShowVideoMenu at the tap point.
 * remoteVideoStatus tells how a remote stream is pulled: 2 video and audio, 3 audio only (the
 * viewer's choice), 4 closed.
 */
public abstract class VideoWindow extends BaseWindow {
    /**
     * Disposed in onDestroy; subclasses may put their subscriptions here.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the first setMediaModel. The getters that read it throw NullPointerException
     * before then, which is why the click handler checks it.
     */
    protected IMediaModel mediaModel;
    /**
     * An LPCameraView for the local user or an LPVideoView for a remote one, made once on the
     * first setMediaModel and added to the video container.
     */
    protected LPVideoView videoView;
    protected View placeHolderContainer;
    protected ImageView ivPlaceholder;
    protected ImageView ivPlaceholderOnlyAudio;
    /**
     * For a remote tile these are copied from the model on each setMediaModel. For the local tile
     * they are set only from the recorder's attach state in publishLocalStream.
     */
    protected boolean isVideoOn;
    protected boolean isAudioOn;
    /**
     * Starts at 2, full video and audio. setRemoteVideoStatus changes it without pulling the
     * stream again, so the new value takes effect on the next setMediaModel.
     */
    protected int remoteVideoStatus = 2;
    protected LPConstants.MediaState videoState = LPConstants.MediaState.Normal;
    private boolean pptAuthOn;
    private boolean drawAuthOn;
    private boolean menuState;
    /**
     * Raw screen coordinates of the last touch. The touch listener writes them, the click reads
     * them to build the menu model, and getMenuPosition returns this same array.
     */
    private final int[] menuPosition = new int[2];

    protected VideoWindow(Context context) {
        super(context);
        placeHolderContainer = $.id(R.id.window_video_placeholder_container).view();
        ivPlaceholder = $.id(R.id.iv_video_placeholder).view();
        ivPlaceholderOnlyAudio = $.id(R.id.window_video_placeholder_only_audio).view();
        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        // The touch listener runs first, so the click sees the point of the same tap.
        view.setOnTouchListener((v, event) -> {
            menuPosition[0] = (int) event.getRawX();
            menuPosition[1] = (int) event.getRawY();
            return false;
        });
        view.setOnClickListener(v -> {
            // No menu opens before a model is set, and none opens for a student on someone else's
            // tile.
            if (mediaModel == null || !isTouchAble()) {
                return;
            }
            // The menu is marked as open before the layer hears the event.
            setMenuState(true);
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu)
                    .onNext(new VideoMenuControlModel(this, menuPosition[0], menuPosition[1]));
        });
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video, null);
    }

    /** Shows the user's stream: this user's preview, or another's stream pulled as remoteVideoStatus says. */
    public void setMediaModel(IMediaModel mediaModel) {
        // Whether this is the first model decides whether a video view is made; later calls reuse
        // the view already there.
        boolean first = this.mediaModel == null;
        this.mediaModel = mediaModel;
        ((TextView) $.id(R.id.window_video_name).view()).setText(mediaModel.getUser().getName());
        // Local tile: isVideoOn is not read from the model, the placeholder follows the last
        // recorder state, and the player plays nothing.
        if (isLocalVideo()) {
            if (first) {
                videoView = new LPCameraView(context);
                addVideoView();
            }
            changePlaceholderState(isVideoOn);
            return;
        }
        // Remote tile: the flags are refreshed from the model on every call.
        isVideoOn = mediaModel.isVideoOn();
        isAudioOn = mediaModel.isAudioOn();
        if (first) {
            videoView = new LPVideoView(context);
            addVideoView();
        }
        // Examples: status 2 with video on plays the video. Status 3 with audio on plays audio
        // only. Status 2 with video off but audio on falls back to audio. Status 4 plays nothing.
        // The video itself shows only when the status is 2 and video is on.
        if (remoteVideoStatus == 2 && isVideoOn) {
            streamVideo(getMediaId());
        } else if (remoteVideoStatus != 4 && isAudioOn) {
            iRouter.getLiveRoom().getPlayer().playAudio(getMediaId());
        }
        changePlaceholderState(isVideoOn && remoteVideoStatus == 2);
    }

    private void addVideoView() {
        ((ViewGroup) $.id(R.id.window_video_container).view()).addView(videoView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public IUserModel getUserModel() {
        return mediaModel.getUser();
    }

    public String getUserId() {
        return mediaModel.getUser().getUserId();
    }

    public String getMediaId() {
        return mediaModel.getMediaId();
    }

    public LPConstants.MediaSourceType getMediaSourceType() {
        // A model with no source type counts as the main camera.
        return mediaModel.getMediaSourceType() == null ? LPConstants.MediaSourceType.MainCamera : mediaModel.getMediaSourceType();
    }

    /**
     * Compares ids rather than objects, so the hand-built local model matches the room's current
     * user.
     */
    public boolean isLocalVideo() {
        return TextUtils.equals(getUserId(), iRouter.getLiveRoom().getCurrentUser().getUserId());
    }

    /** Whether this user teaches or assists. */
    public boolean isAdmin() {
        return iRouter.getLiveRoom().isTeacherOrAssistant();
    }

    public boolean isVideoOn() {
        return isVideoOn;
    }

    public boolean isAudioOn() {
        return isAudioOn;
    }

    /** Whether this user's own audio goes out with the video. */
    protected boolean canAttachAudio() {
        // The default always publishes audio; a subclass may override it to keep the mic off.
        return true;
    }

    /** Publishes this user's camera, with the microphone when it may be on. */
    public void publishLocalStream() {
        // With the default canAttachAudio this attaches both the camera and the mic.
        publishLocalStream(canAttachAudio(), true);
    }

    public void publishLocalStream(boolean attachAudio, boolean attachVideo) {
        // Expects videoView to be the LPCameraView made for a local model; on a remote tile the
        // cast below throws ClassCastException.
        LPRecorder recorder = iRouter.getLiveRoom().getRecorder();
        // The preview is set and publishing starts only while the recorder is not yet publishing;
        // later calls only switch the attachments.
        if (!recorder.isPublishing()) {
            recorder.setPreview((LPCameraView) videoView);
            recorder.publish();
        }
        // Attaches or detaches only when the wanted state differs, so repeated calls with the same
        // flags leave the recorder alone.
        if (attachVideo != recorder.isVideoAttached()) {
            if (attachVideo) {
                recorder.attachVideo();
            } else {
                recorder.detachVideo();
            }
        }
        if (attachAudio != recorder.isAudioAttached()) {
            if (attachAudio) {
                recorder.attachAudio();
            } else {
                recorder.detachAudio();
            }
        }
        // The tile's flags are read back from the recorder rather than taken from the arguments,
        // so they match the recorder's state.
        isVideoOn = recorder.isVideoAttached();
        isAudioOn = recorder.isAudioAttached();
        changePlaceholderState(isVideoOn);
    }

    /** Shows the video (echo) or the placeholder in its place. */
    protected void changePlaceholderState(boolean echo) {
        // echo true hides both placeholders and shows the video. False shows the placeholder and,
        // when audio is on, the audio-only mark as well.
        placeHolderContainer.setVisibility(echo ? View.GONE : View.VISIBLE);
        ivPlaceholder.setVisibility(echo ? View.GONE : View.VISIBLE);
        ivPlaceholderOnlyAudio.setVisibility(!echo && isAudioOn ? View.VISIBLE : View.GONE);
        // videoView may still be null before the first setMediaModel.
        if (videoView != null) {
            videoView.setVisibility(echo ? View.VISIBLE : View.GONE);
        }
    }

    protected void streamVideo(String mediaId) {
        iRouter.getLiveRoom().getPlayer().playVideo(mediaId, videoView);
    }

    protected void stopStreaming(String mediaId) {
        iRouter.getLiveRoom().getPlayer().playAVClose(mediaId);
    }

    public void setRemoteVideoStatus(int remoteVideoStatus) {
        this.remoteVideoStatus = remoteVideoStatus;
    }

    /** Whether the viewer pulls only the audio of this remote stream. */
    public boolean isRemoteVideoClose() {
        return remoteVideoStatus == 3;
    }

    /** Whether this remote stream is not pulled at all. */
    public boolean isRemoteAVideoClose() {
        return remoteVideoStatus == 4;
    }

    /** Pulls the remote stream's audio only (mute), or its video again. */
    public void muteRemoteVideo(boolean mute) {
        // The stream is closed first and then pulled again in the chosen form. remoteVideoStatus
        // is not changed here, so a later setMediaModel pulls according to the status, not
        // according to this call.
        stopStreaming(getMediaId());
        if (mute) {
            iRouter.getLiveRoom().getPlayer().playAudio(getMediaId());
        } else {
            streamVideo(getMediaId());
        }
        // Unmuting while the remote camera is off still shows the placeholder.
        changePlaceholderState(!mute && isVideoOn);
    }

    public boolean isPPTAuthOn() {
        return pptAuthOn;
    }

    public void setPPTAuthOn(boolean pptAuthOn) {
        this.pptAuthOn = pptAuthOn;
    }

    public boolean isDrawAuthOn() {
        return drawAuthOn;
    }

    public void setDrawAuthOn(boolean drawAuthOn) {
        this.drawAuthOn = drawAuthOn;
    }

    public boolean isScreenShareOn() {
        return mediaModel.isScreenShare();
    }

    public boolean isAssistCameraOn() {
        return mediaModel.hasExtraStreams();
    }

    /** Whether the tile stands on the blackboard; the tiles here keep to their row. */
    public boolean isJoinBlackboard() {
        return false;
    }

    public void setMenuState(boolean menuState) {
        this.menuState = menuState;
    }

    /** The last touch point on the tile, where its menu opens. */
    public int[] getMenuPosition() {
        return menuPosition;
    }

    /** The tutoring this user is in, or "" when in none. */
    protected String getSelfTutorId() {
        return iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
    }

    public boolean isGalleryLayout() {
        return false;
    }

    public boolean isSingleTutorHelping() {
        return false;
    }

    public boolean isSelfSingleTutorHelping() {
        return false;
    }

    /** Whether a tap opens the menu: on this user's own tile, or for teachers and assistants. */
    public boolean isTouchAble() {
        return isLocalVideo() || isAdmin();
    }

    public void showTutorHandleIcon(boolean show) {
    }

    public void showTutorHelpIcon(boolean show) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        // Only remote tiles close their stream; the local tile leaves the recorder as it is. The
        // step is skipped when no model was ever set, because getMediaId would throw.
        if (mediaModel != null && !isLocalVideo()) {
            stopStreaming(getMediaId());
        }
    }
}
