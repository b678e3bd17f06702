/*
 * Receives callbacks from the underlying RTC engine, keeps a map of remote peers keyed by the
 * engine's integer uid, and forwards translated events to a BJYRtcEventObserver and a BRTCAdapter.
 * Each integer uid is turned into a BJY user id string and a session type through the Enums
 * helpers before it is passed on. Join, audio and video callbacks create peers on demand;
 * statistics and onRemoteVideoAvailable read them; onLeaveRoom clears the map and releases the
 * engine singleton. The observer is set through setRtcEngineObserver, and most forwarding is
 * skipped while it is null. The local frame callbacks read mLocalUserPeer without a null check, so
 * setLocalUserId has to run before local media is sent.
 */
package com.baijiayun.bjyrtcengine.EventHandler;

import android.content.Context;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.BRTCAdapter;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BRTCPeer;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.model.data.RtcStats;
import org.jaltavia.sdk.model.data.VolumeInfo;
import org.jaltavia.sdk.StreamConnectionState;
import org.jaltavia.sdk.OfflineReason;
import org.jaltavia.sdk.RtcCallback;

public class BRTCSdkEventHandler extends RtcCallback {

  private static final String TAG = "bjyrtc-BRTCEventHandler";
  private BJYRtcEventObserver mRtcEventObserver = null;

  private BRTCAdapter mBRTCAdapter = null;

  /**
   * Peers keyed by engine uid; entries are added by join, audio and video callbacks, removed in
   * onUserLeave only when an observer is set, and all dropped in onLeaveRoom.
   */
  private ConcurrentHashMap<Integer, BRTCPeer> mAllPeers = new ConcurrentHashMap<>();
  /**
   * Created only by setLocalUserId; its publish-result flag is set by whichever local audio or
   * video frame is sent first.
   */
  private BRTCPeer mLocalUserPeer;

  private org.jaltavia.sdk.BRTCEngine mBRTCEngine;
  /**
   * True after onJoinedRoom, but only if an observer was present at that moment; reset by
   * onLeaveRoom and read through getJoinRoomState.
   */
  private boolean isJoined = false;

  public void setRtcEngineObserver(BJYRtcEventObserver observer) {
    this.mRtcEventObserver = observer;
  }

  public BRTCSdkEventHandler(Context applicationContext, BRTCAdapter brtcAdapter) {
    this.mBRTCAdapter = brtcAdapter;
    // The engine is a process-wide singleton; onLeaveRoom releases it and nulls this field, so
    // engine calls made afterwards are skipped.
    this.mBRTCEngine = org.jaltavia.sdk.BRTCEngine.getInstance(applicationContext);
    LogUtil.i(TAG, "Ctor, BRTC instance:" + mBRTCEngine);
  }

  @Override
  public void firstRemoteAudioFrameDecoded(int i) {
    super.firstRemoteAudioFrameDecoded(i);
    LogUtil.i(TAG, "firstRemoteAudioFrameDecoded, uid="+i);
  }

  @Override
  public void firstRemoteVideoFrameDecoded(int i, int i1, int i2) {
    super.firstRemoteVideoFrameDecoded(i, i1, i2);
  }


  public boolean getJoinRoomState(){
    return isJoined;
  }

  @Override
  public void onConnectionChangedToState(int i) {
    super.onConnectionChangedToState(i);
  }

  @Override
  public void onError(int error) {
    super.onError(error);
    LogUtil.i(TAG, "onError: " + error);
  }

  @Override
  public void onEvicted(String s, int i) {
    super.onEvicted(s, i);
  }

  @Override
  public void onFirstRemoteAudioFrame(int i) {
    super.onFirstRemoteAudioFrame(i);
    if(mRtcEventObserver != null){
      BRTCPeer peer = null;
      // Finds or creates the peer, so audio is recorded even if onUserJoined has not arrived for
      // this uid yet.
      if (mAllPeers.containsKey(i)) {
        BRTCPeer p = mAllPeers.get(i);
        peer = p;
      } else {
        peer = new BRTCPeer(i);
        mAllPeers.put(i, peer);
      }
      LogUtil.d(TAG, "[callback] onRemoteAudioAvailable, uid="
              + Enums.convertBRTCUidToBJYUid(i) + ", sessType=" + Enums.UserIdToSessionIntegar(i)
              + ", from onFirstRemoteAudioFrame");
      // Only the peer's audio flag is recorded; no observer method is called from this callback.
      peer.setHasFiredAudioAvailable(true);
    }
  }

  @Override
  public void onFirstVideoFrameRendered(int i, int i1, int i2) {
    super.onFirstVideoFrameRendered(i, i1, i2);
    // Both the session type and the BJY uid are derived from the single engine uid.
    int sessionType = Enums.UserIdToSessionIntegar(i);
    String bjyUid = Enums.convertBRTCUidToBJYUid(i);

    if (mBRTCAdapter != null) {
      // Freeze checking for this user starts only once a frame has actually rendered; the
      // availability callbacks turn it off when a track goes away.
      mBRTCAdapter.EnableCheckFreezed(true, bjyUid);
    }

    LogUtil.i(TAG, "onFirstVideoFrameRendered, uid="+i);
    mRtcEventObserver.onFirstFrameAvailable(bjyUid, sessionType);
  }

  @Override
  public void onJoinedRoom(String s, int i, org.jaltavia.sdk.model.data.JoinInfo joinInfo) {
    if (mRtcEventObserver != null) {
      LogUtil.i(TAG, "onJoinedRoom, roomId: " + s);
      // Zero is reported as the join result code.
      mRtcEventObserver.onJoinRoomResult(0);
      isJoined = true;
    }
  }

  @Override
  public void onLeaveRoom(OfflineReason reason) {
    LogUtil.i(TAG, "onLeaveRoom, reason: " + reason);
    if(mAllPeers != null){
      mAllPeers.clear();
    }
    // Releasing the singleton here means a new handler must be built for the next room, because
    // this one keeps a null engine.
    if(mBRTCEngine != null){
      org.jaltavia.sdk.BRTCEngine.releaseInstance();
      mBRTCEngine = null;
    }
    isJoined = false;
  }

  /**
   * Called with a BJY user id and session type rather than by the engine. The pair is converted to
   * an engine uid only to look up mAllPeers; if the conversion or parse throws, nothing is
   * reported. If the peer is already known, first-frame availability is reported at once as well.
   */
  public void onRemoteVideoAvailable(String userId, int sessType){
    int uid = 0;
    try {
      uid = Integer.valueOf(Enums.convertToBRTCUid(userId, sessType));
    }catch (Exception ex){
      LogUtil.d(TAG, "uid convert error!!!");
      ex.printStackTrace();
      return;
    }

    if (mRtcEventObserver != null) {
      mRtcEventObserver.onSubscribeResult(sessType, userId, null);
      LogUtil.i(TAG, "onRemoteVideoAvailable, uid="+userId);
      mRtcEventObserver.onRemoteVideoAvailable(userId, sessType);
      if (mAllPeers.containsKey(uid)) {
        mRtcEventObserver.onFirstFrameAvailable(userId, sessType);
      }
    }
  }

  @Override
  public void onRoomClosed(String s) {
    super.onRoomClosed(s);
  }

  @Override
  public void onSendFirstLocalAudioFrame(int i) {
    LogUtil.d(TAG, "onSendFirstLocalAudioFrame Success!");
    if (mRtcEventObserver != null) {
      // Either the first audio or the first video frame sets the flag; the check keeps it from
      // being written twice.
      if(!mLocalUserPeer.hasFiredPublishResult()) {
        mLocalUserPeer.setHasFiredPublishResult(true);
      }
    }
  }

  @Override
  public void onSendFirstLocalVideoFrame(int i) {
    LogUtil.d(TAG, "onSendFirstLocalVideoFrame, uid="+i);
    if (mRtcEventObserver != null) {
      if(!mLocalUserPeer.hasFiredPublishResult()) {
        mLocalUserPeer.setHasFiredPublishResult(true);
      }
    }
  }

  @Override
  public void onStatistics(RtcStats stats) {
    ArrayList<RtcStats.LocalStats> localStatsList = stats.localArray;

    // Each remote entry's userId must parse as an integer, or Integer.valueOf throws and the rest
    // of the statistics are lost.
    for (RtcStats.RemoteStats remoteStats : stats.remoteArray) {
      String uid = remoteStats.userId;
      BRTCPeer peer = mAllPeers.get(Integer.valueOf(uid));
      BJYRtcEventObserver.RemoteStreamStats rs = new BJYRtcEventObserver.RemoteStreamStats();
      rs.uid = uid;
      rs.fps = remoteStats.frameRate;
      rs.height = remoteStats.height;
      rs.receivedVideoBitrate = remoteStats.videoBitrate;
      rs.receivedAudioBitrate = remoteStats.audioBitrate;
      rs.width = remoteStats.width;
      // Every remote entry is labelled camera master whatever stream it came from.
      rs.sessType = BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
      rs.receivedVideoLostRate = remoteStats.finalLoss;

      if (mRtcEventObserver != null) {
        mRtcEventObserver.onRemoteStreamStats(uid, rs);
      }
      // The adapter only gets stats for peers already in the map, together with their current
      // audio and video attach flags.
      if (mBRTCAdapter != null && peer != null) {
        mBRTCAdapter.pushRemoteStreamStats(uid, rs, peer.isVideoAttach(), peer.isAudioAttach());
      }
    }

    // Each local entry is given the same room-wide loss values; upLoss fills both the sent video
    // packet loss and the upload loss.
    for (RtcStats.LocalStats localStats : localStatsList) {
      BJYRtcEventObserver.LocalStreamStats rs = new BJYRtcEventObserver.LocalStreamStats();

      rs.audioBitrateSent = localStats.audioBitrate;
      rs.videoBitrateSent = localStats.videoBitrate;
      rs.fpsSent = localStats.frameRate;
      rs.width = localStats.width;
      rs.height = localStats.height;
      rs.sessionType = BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
      rs.videoPacketsLostRateSent = stats.upLoss;
      rs.uploadLossRate = stats.upLoss;
      rs.downloadLossRate = stats.downLoss;
      if (mBRTCAdapter != null) {
        mBRTCAdapter.pushLocalStreamStats(rs);
      }
      if (mRtcEventObserver != null) {
        mRtcEventObserver.onLocalStreamStats(rs);
      }
    }
  }

  @Override
  public void onStreamConnectionChange(int i, StreamConnectionState streamState) {
    if (mRtcEventObserver != null) {
      String uid = Enums.convertBRTCUidToBJYUid(i);
      int sessionType = Enums.UserIdToSessionIntegar(i);
      BJYRtcCommon.BJYStreamState state = BJYRtcCommon.BJYStreamState.INITED;
      // Maps engine stream states name for name; an unlisted state keeps INITED.
      switch (streamState) {
        case Inited:
          state = BJYRtcCommon.BJYStreamState.INITED;
          break;
        case Connecting:
          state = BJYRtcCommon.BJYStreamState.CONNECTING;
          break;
        case Failed:
          state = BJYRtcCommon.BJYStreamState.FAILED;
          break;
        case Disconnected:
          state = BJYRtcCommon.BJYStreamState.DISCONNECTED;
          break;
        case Connected:
          state = BJYRtcCommon.BJYStreamState.CONNECTED;
          break;
        case Closed:
          state = BJYRtcCommon.BJYStreamState.CLOSED;
          break;
        default:
          break;
      }
    }
    LogUtil.i(TAG, "onStreamConnectionChange userId: " + i + " state: " + streamState);
  }

  @Override
  public void onUserAudioAvailable(int i, boolean b) {
    int sessionType = Enums.UserIdToSessionIntegar(i);
    String bjyUid = Enums.convertBRTCUidToBJYUid(i);
    // The engine uid string is rebuilt from the BJY uid and session type, then parsed back to an
    // int for the mute call below.
    String brtcUid = Enums.convertToBRTCUid(bjyUid, sessionType);
    BRTCPeer peer = null;
    if (mAllPeers.containsKey(i)) {
      BRTCPeer p = mAllPeers.get(i);
      peer = p;
    } else {
      peer = new BRTCPeer(i);
      mAllPeers.put(i, peer);
    }

    if (peer != null) {
      peer.setAudioAttach(b);
    }

    LogUtil.d(TAG, "onUserAudioAvailable(uid:"+ bjyUid + ", sessType: " + sessionType + ", available: "+ b + "), current peers count: " + mAllPeers.size());

    // Losing audio also turns off freeze checking for the user; turning it back on happens only in
    // onFirstVideoFrameRendered.
    if (!b && mBRTCAdapter != null) {
      mBRTCAdapter.EnableCheckFreezed(b, bjyUid);
    }

    if (mRtcEventObserver != null && b) {
      peer.setHasFiredPublishResult(true);
      mRtcEventObserver.onRemoteAudioAvailable(bjyUid, sessionType);
    }

    // For the TRTC engine type, remote audio mute follows availability: available false mutes the
    // user, true unmutes.
    if (mBRTCAdapter.getEngineType() == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC) {
      if (mBRTCEngine != null) {
        mBRTCEngine.muteRemoteAudio(Integer.parseInt(brtcUid), !b);
      }
    }
  }

  @Override
  public void onUserJoined(String s, int i) {
    super.onUserJoined(s, i);
    if (mAllPeers != null) {
      // A publish result is reported only when this call creates the peer; if an audio or video
      // callback added the uid first, the join reports nothing.
      if (!mAllPeers.containsKey(i)) {
        BRTCPeer peer = new BRTCPeer(i);
        mAllPeers.put(i, peer);
        LogUtil.i(TAG, "onUserJoined, uid= " + i + ", current peers count:" + mAllPeers.size());

        if(mRtcEventObserver != null){
          String bjyUid = Enums.convertBRTCUidToBJYUid(i);
          int sessType = Enums.UserIdToSessionIntegar(i);
          LogUtil.d(TAG, "[callback] onPublishResult, uid=" + bjyUid + ", sessType=" + sessType + ", from onUserJoined");
          mRtcEventObserver.onPublishResult(sessType, bjyUid);
        }
      }
    }
  }

  @Override
  public void onUserLeave(String s, int i, OfflineReason offlineReason) {
    String userId = Enums.convertBRTCUidToBJYUid(i);
    LogUtil.i(TAG, "onUserLeave, uid: " + i+", bjyUid: "+userId);

    int sessionType = Enums.UserIdToSessionIntegar(i);
    if (mRtcEventObserver != null ) {
      // The peer stays in the map when no observer is set, so a later onUserJoined for the same
      // uid would not report a publish.
      mAllPeers.remove(i);
      mRtcEventObserver.onUnpublishResult(sessionType, userId);
    }
  }

  @Override
  public void onUserSubStreamAvailable(int i, boolean b) {
    super.onUserSubStreamAvailable(i, b);
  }

  @Override
  public void onUserVideoAvailable(int i, boolean b) {
    int sessionType = Enums.UserIdToSessionIntegar(i);
    String bjyUid = Enums.convertBRTCUidToBJYUid(i);

    BRTCPeer peer = null;
    if (mAllPeers.containsKey(i)) {
      BRTCPeer p = mAllPeers.get(i);
      peer = p;
    } else {
      peer = new BRTCPeer(i);
      mAllPeers.put(i, peer);
    }

    if (peer != null) {
      peer.setVideoAttach(b);
    }

    LogUtil.d(TAG, "onUserVideoAvailable(uid:"+ bjyUid + ", sessType: " + sessionType + ", available: "+ b + "), current peers count: " + mAllPeers.size());

    if (!b && mBRTCAdapter != null) {
      mBRTCAdapter.EnableCheckFreezed(b, bjyUid);
    }

    // A publish result is sent every time video becomes available, so a user can be reported both
    // here and from onUserJoined.
    if (mRtcEventObserver != null && b) {
      LogUtil.d(TAG, "[callback] onPublishResult, uid=" + bjyUid + ", sessType=" + sessionType + ", from onUserVideoAvailable");
      peer.setHasFiredPublishResult(true);
      mRtcEventObserver.onPublishResult(sessionType, bjyUid);
    }
  }

  @Override
  public void onUserVoiceVolume(ArrayList<? extends VolumeInfo> arrayList, int i) {
    super.onUserVoiceVolume(arrayList, i);
  }

  public void setLocalUserId(String uid) {
    LogUtil.i(TAG, "setLocalUserId: "+uid);
    // The id must be a numeric string; otherwise Integer.valueOf throws NumberFormatException and
    // no local peer is created.
    mLocalUserPeer = new BRTCPeer(Integer.valueOf(uid));
  }
}
