/*
 * Translates Tencent TRTC engine callbacks into BJYRtcEventObserver events, converting numeric
 * Tencent user ids into BJY uids and session types through Enums. A map of TencentPeer entries
 * holds each remote user's audio and video attach state, plus flags that let first-frame and
 * publish events fire only once per entry; replacing or removing an entry re-arms them. Statistics
 * callbacks are passed to the observer and also to the TcAdapter, which tracks stream dimensions
 * and freeze checking. setLocalUserId has to run before the local publish callbacks whenever an
 * observer is set, because those callbacks dereference mLocalUserPeer.
 */
package com.baijiayun.bjyrtcengine.EventHandler;

import android.os.Bundle;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.TencentPeer;
import com.baijiayun.bjyrtcengine.TcAdapter;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TcEngineEventListenerImpl extends TRTCCloudListener {
    /**
     * Peers keyed by numeric Tencent uid. Entries are created lazily by the audio and video
     * availability callbacks and by unsubscribed, and the map is emptied on room exit.
     */
    private Map<Integer, TencentPeer> mAllPeers = new HashMap<>();
    private TcAdapter mTcAdateper;
    private BJYRtcEventObserver mObserver;
    private final static String TAG = "TcAdapterListener";
    /**
     * Local user's peer. Only its publish flag is used, shared by onPublishResult and both
     * onSendFirstLocal callbacks. It stays null until setLocalUserId is called.
     */
    private TencentPeer mLocalUserPeer;

    public TcEngineEventListenerImpl(TcAdapter adapter) {
        mTcAdateper = adapter;
    }

    @Override
    public void onEnterRoom(long result) {
        LogUtil.d(TAG, "onEnterRoomResult: status code is " + result);
        // The raw result value is not forwarded; the observer always receives 0.
        if (mObserver != null && result >= 0) {
            // A negative result is a failed join and is only logged.
            mObserver.onJoinRoomResult(0);
        }
    }

    @Override
    public void onExitRoom(int result) {
        LogUtil.d(TAG, "onExitRoomResult: status code is " + result);
        // Emptying the map re-arms every first-frame and publish event for users seen after a
        // rejoin.
        if (mAllPeers != null) {
            mAllPeers.clear();
        }
    }

    @Override
    public void onError(int result, String s, Bundle bundle) {
        // Only the message text is logged; the numeric code and the bundle are dropped.
        LogUtil.d(TAG, "onError: status code is " + s);
    }

    @Override
    public void onWarning(int i, String s, Bundle bundle) {

    }

    @Override
    public void onFirstVideoFrame(String uid, int streamType, int i3, int i4) {
        LogUtil.d(TAG, "[call back] onFirstVideoFrame: userId == [" + uid + "]streamType == [" + streamType + "]");
        if (uid == null) return;
        // Integer.valueOf throws NumberFormatException if the uid is not numeric.
        Integer userId = Integer.valueOf(uid);
        String ff_uid = Enums.convertTencentUidToBJYUid(userId);
        int ff_sType = Enums.UserIdToSessionIntegar(userId);

        // The peer must already exist from an availability callback; otherwise no event fires and
        // freeze checking is not enabled.
        TencentPeer peer = mAllPeers.get(userId);
        if (mObserver != null && peer != null) {
            // This flag is shared with onRemoteVideoAvailable, so whichever callback arrives first
            // sends onFirstFrameAvailable.
            if (!peer.hasFiredFirstVideoFrame()) {
                peer.setmHasFiredFirstVideoFrame(true);
                mObserver.onFirstFrameAvailable(ff_uid, ff_sType);
            }
            if (mTcAdateper != null) {
                // Freeze checking is re-enabled on every first video frame for a known peer, even
                // after the event has already fired.
                mTcAdateper.EnableCheckFreezed(true, uid);
            }
        }
    }

    @Override
    public void onFirstAudioFrame(String userId) {

    }

    public void onPublishFreeze(BJYRtcCommon.BJYEngineType engineType, String uid, boolean freeze) {
        if (mObserver != null) {
            mObserver.onPublishFreeze(engineType, uid, freeze);
        }
    }

    /**
     * Shares the local peer's once-only flag with onSendFirstLocalAudioFrame and
     * onSendFirstLocalVideoFrame, so only one of them reports.
     */
    public void onPublishResult(int sType, String uid) {
        if (mObserver != null) {
            if (!mLocalUserPeer.hasFiredPublishResult()) {
                mLocalUserPeer.setHasFiredPublishResult(true);
                mObserver.onPublishResult(sType, uid);
            }
        }
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        LogUtil.d(TAG, "onRemoteUserEnterRoom " + userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String uid, int reason) {
        LogUtil.d(TAG, "onRemoteUserLeaveRoom : uid is [" + uid + "] " + " var2: " + reason);
        // Uids containing "record" are skipped before the numeric parse below.
        if (uid.contains("record")) return;
        Integer user_id = Integer.valueOf(uid);
        String user_uid = Enums.convertTencentUidToBJYUid(user_id);
        int sTypeToArray = Enums.UserIdToSessionIntegar(user_id);
        if (mObserver != null) {
            // Only session type 0 is removed and reported as unpublished here. Other session types
            // are unpublished from onUserVideoAvailable.
            if (sTypeToArray == 0) {
                mAllPeers.remove(user_id);
                mObserver.onUnpublishResult(sTypeToArray, user_uid);
            }
        }
    }

    public void onRemoteVideoAvailable(String uid, int sType) {
        LogUtil.d(TAG, "onRemoteVideoAvailable , uid:[" + uid + "]" + ", sType :[" + sType + "]");
        Integer icp_user_id = null;
        // Converts the BJY uid and session type back to a Tencent uid. If the conversion or the
        // parse fails, the error is logged and the whole event is dropped without notifying the
        // observer.
        try {
            icp_user_id = Integer.valueOf(Enums.convertToTencentUid(uid, sType));
        } catch (Exception ex) {
            LogUtil.d(TAG, "uid convert error!!!");
            ex.printStackTrace();
            return;
        }
        if (mObserver != null) {
            // Availability is always reported before the first-frame check.
            mObserver.onRemoteVideoAvailable(uid, sType);
            if (mAllPeers.containsKey(icp_user_id)) {
                TencentPeer peer = mAllPeers.get(icp_user_id);
                if (peer != null && !peer.hasFiredFirstVideoFrame()) {
                    peer.setmHasFiredFirstVideoFrame(true);
                    mObserver.onFirstFrameAvailable(uid, sType);
                }
            }
        }
    }

    public void onRtcLag(String info) {
        if (mObserver != null) {
            mObserver.onRtcLag(info);
        }
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        LogUtil.d(TAG, "onSendFirstLocalAudioFrame Success!");
        if (mObserver != null) {
            // Whichever local audio or video frame is sent first reports the publish. It is always
            // reported as the camera-master session with the local uid.
            if (!mLocalUserPeer.hasFiredPublishResult()) {
                mLocalUserPeer.setHasFiredPublishResult(true);
                mObserver.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), String.valueOf(mLocalUserPeer.getUid()));
            }
        }
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        LogUtil.d(TAG, "onSendFirstLocalVideoFrame:Code is [" + streamType + "]");
        if (mObserver != null) {
            if (!mLocalUserPeer.hasFiredPublishResult()) {
                mLocalUserPeer.setHasFiredPublishResult(true);
                mObserver.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), String.valueOf(mLocalUserPeer.getUid()));
            }
        }
    }

    @Override
    public void onStatistics(TRTCStatistics statics) {
        // Each remote entry is converted separately. A non-numeric userId would throw at the
        // lookup below.
        for (TRTCStatistics.TRTCRemoteStatistics remote_stats : statics.remoteArray) {
            if (mObserver != null) {
                String u_id = remote_stats.userId;
                // The peer may be null. Stats still reach the observer but are not pushed to the
                // adapter, which needs the peer's attach flags.
                TencentPeer peer = mAllPeers.get(Integer.valueOf(u_id));
                BJYRtcEventObserver.RemoteStreamStats r_stats = new BJYRtcEventObserver.RemoteStreamStats();
                r_stats.fps = remote_stats.frameRate;
                r_stats.height = remote_stats.height;
                r_stats.receivedVideoBitrate = remote_stats.videoBitrate;
                r_stats.receivedAudioBitrate = remote_stats.audioBitrate;
                r_stats.width = remote_stats.width;
                r_stats.uid = u_id;
                // Every remote stream is labeled camera master, whatever its actual stream.
                r_stats.sessType = BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                r_stats.receivedVideoLostRate = remote_stats.finalLoss;
                if (mObserver != null)
                    mObserver.onRemoteStreamStats(u_id, r_stats);
                if (mTcAdateper != null && peer != null) {
                    mTcAdateper.pushRemoteStreamStats(u_id, r_stats, peer.isVideoAttach(), peer.isAudioAttach());
                    // The adapter returns true when the stored width or height differs from the
                    // new one, and only then is a resolution change raised.
                    if (mTcAdateper.updateRemoteStreamDimension(u_id, r_stats.width, r_stats.height)) {
                        if (mObserver != null) {
                            LogUtil.i(TAG, "Video resolution changed, uid=" + r_stats.uid + ", new size:" + r_stats.width + "x" + r_stats.height);
                            mObserver.onFrameResolutionChanged(r_stats.width, r_stats.height, 0, Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), r_stats.uid);
                        }
                    }
                }
            }
        }
        // 上下行网络质量
        for (TRTCStatistics.TRTCLocalStatistics local : statics.localArray) {
            if (mObserver != null) {
                BJYRtcEventObserver.LocalStreamStats stats = new BJYRtcEventObserver.LocalStreamStats();
                stats.audioBitrateSent = local.audioBitrate;
                stats.videoBitrateSent = local.videoBitrate;
                stats.fpsSent = local.frameRate;
                stats.width = local.width;
                stats.height = local.height;
                stats.sessionType = BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                // An upload loss of exactly 100 leaves both upload loss fields at their defaults,
                // while download loss below is copied as is.
                int loss_statics = statics.upLoss;
                if (loss_statics != 100) {
                    stats.videoPacketsLostRateSent = loss_statics;
                    stats.uploadLossRate = loss_statics;
                }
                stats.downloadLossRate = statics.downLoss;
                // The adapter receives the stats before the observer.
                if (mTcAdateper != null)
                    mTcAdateper.pushLoaclStreamStats(stats);
                if (mObserver != null)
                    mObserver.onLocalStreamStats(stats);
            }
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    public void onSubscribedResult(int sType, String uid) {
        LogUtil.d(TAG, "onSubscribeResult : sType is [" + sType + "] uid is [" + uid + "]");
        if (mObserver != null) {
            mObserver.onSubscribeResult(sType, uid, null);
        }
    }

    public void onUnpublishReslut(int sType, String uid) {
        LogUtil.d(TAG, "onUnpublishReslut: uid = [" + uid + "] sType = [" + sType);
        if (mObserver != null) {
            mObserver.onUnpublishResult(sType, uid);
        }
    }

    @Override
    public void onUserAudioAvailable(String uid, boolean audioPermit) {
        TencentPeer peer = null;
        // Gets the peer or creates it, so audio state is kept even if no video callback has come
        // yet. parseInt throws if the uid is not numeric.
        int userId = Integer.parseInt(uid);
        if (mAllPeers.containsKey(userId)) {
            peer = mAllPeers.get(userId);
        } else {
            peer = new TencentPeer(userId);
            mAllPeers.put(userId, peer);
        }
        if (peer != null)
            peer.setAudioAttach(audioPermit);
    }

    @Override
    public void onUserEnter(String s) {

    }

    @Override
    public void onUserExit(String s, int i) {

    }


    @Override
    public void onUserSubStreamAvailable(String s, boolean b) {
        LogUtil.d(TAG, "onUserSubStreamAvailable : The uid is [" + s + "] publish or unpub " + b);
    }

    @Override
    public void onUserVideoAvailable(String uid, boolean isPublish) {
        int userId = Integer.parseInt(uid);
        if (mAllPeers == null && mAllPeers.containsKey(userId)) {
            LogUtil.d(TAG, "onUserVideoAvailable: User:[" + uid + "] has already exist!! or TXListener is null");
            return;
        }
        TencentPeer peer = null;
        // Same get-or-create pattern as onUserAudioAvailable, so both callbacks update one shared
        // entry.
        if (mAllPeers.containsKey(userId)) {
            peer = mAllPeers.get(userId);
        } else {
            peer = new TencentPeer(userId);
            mAllPeers.put(userId, peer);
        }
        if (peer != null)
            peer.setVideoAttach(isPublish);
        LogUtil.d(TAG, "Current peers count is :[" + mAllPeers.size() + "]");
        String uid_str = Enums.convertTencentUidToBJYUid(userId);
        int sType = Enums.UserIdToSessionIntegar(userId);
        // When video stops, freeze checking is turned off for this uid. It is turned back on by
        // the next first video frame.
        if (!isPublish) {
            if (mTcAdateper != null)
                mTcAdateper.EnableCheckFreezed(isPublish, uid);
        }

        LogUtil.d(TAG, "onUserVideoAvailable: The userId is:[" + uid_str + "] Session Type is : [" + sType + "] isPublish :[" + isPublish + "]");
        if (mObserver != null) {
            if (isPublish) {
                // Publish fires once per entry. Because the entry is removed or replaced on
                // unpublish, a later republish fires again.
                if (!peer.hasFiredPublishResult()) {
                    LogUtil.d(TAG, "[callback] onPublishResult : The userId is:[" + uid_str + "] Session Type is : [" + sType);
                    peer.setHasFiredPublishResult(true);
                    mObserver.onPublishResult(sType, uid_str);
                }
            } else {
                // Removal drops the attach state and the once-only flags. For non-zero session
                // types the entry is gone until a later callback creates it again.
                mAllPeers.remove(userId);
                if (sType != 0) {
                    LogUtil.d(TAG, "[callback] onUnPublishResult : The userId is:[" + uid_str + "] Session Type is : [" + sType);
                    mObserver.onUnpublishResult(sType, uid_str);
                } else {
                    // The main session keeps a fresh peer entry so later events can find it
                    mAllPeers.put(userId, new TencentPeer(userId));
                }
            }
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {

    }


    public void setEngineObserver(BJYRtcEventObserver observer) {
        mObserver = observer;
    }

    public void setLocalUserId(String uid) {
        // Creating a new peer resets the local publish flag, so the next local frame reports
        // publish again. The uid must be numeric.
        mLocalUserPeer = new TencentPeer(Integer.valueOf(uid));
    }

    public void setTcAdapter(TcAdapter tcAdapter) {
        mTcAdateper = tcAdapter;
    }

    public void unsubscribed(int sType, String uid) {
        LogUtil.d(TAG, "onUnsubscribeResult: uid = [" + uid + "] sType = [" + sType);
        // Maps the BJY uid and session type to the Tencent uid. A conversion that is not numeric
        // throws here.
        Integer integers = Integer.valueOf(Enums.convertToTencentUid(uid, sType));
        // Overwrites any existing entry with a fresh peer, clearing its attach state and flags so
        // that a resubscribe fires first-frame and publish events again.
        mAllPeers.put(integers, new TencentPeer(integers));
        if (mObserver != null) {
            mObserver.onUnsubscribeResult(sType, uid);
        }
    }
}
