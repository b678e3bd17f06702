/*
 * Of these callbacks, the stub TRTCCloud only calls onEnterRoom, onExitRoom,
 * onSendFirstLocalVideoFrame, onSendFirstLocalAudioFrame, onFirstVideoFrame,
 * onRemoteUserEnterRoom, onRemoteUserLeaveRoom, onUserVideoAvailable, onUserAudioAvailable and
 * onStatistics, so an override of any other callback never runs.
 */
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Tencent TRTC's event listener (the SDK is not served here): the callbacks the app's
 * code overrides, each doing nothing by default.
 */
public abstract class TRTCCloudListener {
    public void onEnterRoom(long result) {}
    public void onExitRoom(int reason) {}
    public void onError(int errCode, String errMsg, Bundle extraInfo) {}
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {}
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {}
    public void onFirstAudioFrame(String userId) {}
    public void onRemoteUserEnterRoom(String userId) {}
    public void onRemoteUserLeaveRoom(String userId, int reason) {}
    public void onSendFirstLocalAudioFrame() {}
    public void onSendFirstLocalVideoFrame(int streamType) {}
    public void onStatistics(TRTCStatistics statistics) {}
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {}
    public void onUserAudioAvailable(String userId, boolean available) {}
    public void onUserEnter(String userId) {}
    public void onUserExit(String userId, int reason) {}
    public void onUserSubStreamAvailable(String userId, boolean available) {}
    public void onUserVideoAvailable(String userId, boolean available) {}
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {}
    public void onAudioRouteChanged(int newRoute, int oldRoute) {}
    public void onCameraDidReady() {}
    public void onMicDidReady() {}
    public void onConnectOtherRoom(String userId, int err, String errMsg) {}
    public void onDisConnectOtherRoom(int err, String errMsg) {}
    public void onConnectionLost() {}
    public void onConnectionRecovery() {}
    public void onTryToReconnect() {}
    public void onRecvSEIMsg(String userId, byte[] data) {}
    public void onScreenCapturePaused() {}
    public void onScreenCaptureResumed() {}
    public void onScreenCaptureStarted() {}
    public void onScreenCaptureStopped(int reason) {}
    public void onStartPublishing(int err, String errMsg) {}
    public void onStopPublishing(int err, String errMsg) {}
    public void onStartPublishCDNStream(int err, String errMsg) {}
    public void onStopPublishCDNStream(int err, String errMsg) {}
    public void onSetMixTranscodingConfig(int err, String errMsg) {}
    public void onAudioEffectFinished(int effectId, int code) {}
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {}
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {}
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {}
    public void onSwitchRole(int errCode, String errMsg) {}
}
