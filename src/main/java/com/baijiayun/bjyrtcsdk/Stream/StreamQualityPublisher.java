/*
 * Watches the quality of a locally published stream and raises a freeze event. startCheck starts a
 * timer that fires every 2 seconds, and on each tick where the base-class flag mCheck is set it
 * averages the video and audio stat samples kept in the base-class containers. It calls
 * mEvents.onVideoFreeze when either average crosses its level. The levels and the sample window
 * mWin come from SFUSessionOptions in the constructor, and addDefaultCheckParams supplies the
 * stream parameters used in the report. reset stops the timer and empties both containers under
 * the same lock the checks hold.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StreamQualityPublisher extends StreamQualityBase {

    /**
     * Set only by addDefaultCheckParams; its local user id and media server name are read when a
     * freeze is logged or reported.
     */
    private StreamParams mStreamParams;
    private static final String TAG = "StreamQualityPublisher";
    private static boolean isVideoAttach = false;

    private Timer mReportTimer;//定时检测本端发布的音视频卡顿（丢包率过高或发送帧率过低）
    /**
     * Number of video samples carrying a sent frame rate that isSendingFrameOverBond needs before
     * it judges; with fewer it returns false.
     */
    private int mCheckInterval = 15;//检测周期15秒
    private int mVideoLossRateBond = 20;//视频丢包率阈值
    private int mAudioLossRateBond = 30;//音频丢包率阈值
    private int mFrameRateBond = 5;//帧率阈值5
    private int mVideoFreezeCount = 10;

    /**
     * Defaults that parseBondToolsConfiguration overwrites from the options during construction.
     */
    private int mVideoLostRateLevel = 20;
    private int mAudioLostRateLevel = 20;
    private int mDecodeFpsLevel = 5;

    private int mCheckReportInterval = 6;
    public StreamQualityPublisher(SFUSessionOptions options) {
        parseBondToolsConfiguration(options);
    }

    /**
     * Reports a long publishing freeze: over the newest mCheckInterval samples that carry a sent
     * frame rate, the average rate is at most mFrameRateBond while the byte count still grew.
     */
    private boolean isSendingFrameOverBond(boolean check){
        if(mStatsContainerVideo.size() < mCheckInterval){
            return false;
        }

        int currentBytesSent = 0;
        int currentFpsSent = 0;
        int lastBytesSent = 0;
        int totalFpsSend = 0;
        int nDataCount = 0;

        // Walks from newest to oldest; the newest sample gives the current bytesSent, and the
        // sample at which the count reaches mCheckInterval gives the older bytesSent baseline
        // before the loop stops.
        for(int i= mStatsContainerVideo.size()-1; i >= 0; i--){
            Map<String, String> statsReport = mStatsContainerVideo.get(i);
            if(statsReport == null){
                continue;
            }
            String video_fps_sent = statsReport.get("googFrameRateSent");
            if(video_fps_sent != null && !video_fps_sent.isEmpty()){
                int dFpsSent = Integer.parseInt(video_fps_sent);
                if(i == mStatsContainerVideo.size()-1){
                    String video_bytes_sent = statsReport.get("bytesSent");
                    if(video_bytes_sent != null && !video_bytes_sent.isEmpty()){
                        currentBytesSent = Integer.parseInt(video_bytes_sent);
                    }
                    currentFpsSent = dFpsSent;
                }
                // A value of -1 counts as 100 fps, so such samples raise the average instead of
                // pulling it toward a freeze.
                if(dFpsSent == -1){
                    totalFpsSend += 100;
                }else {
                    totalFpsSend += dFpsSent;
                }
                ++nDataCount;
            }

            if(nDataCount >= mCheckInterval){
                String video_bytes_total_sent = statsReport.get("bytesSent");
                if(video_bytes_total_sent != null && !video_bytes_total_sent.isEmpty()){
                    lastBytesSent = Integer.parseInt(video_bytes_total_sent);
                }
                break;
            }
        }

        if(nDataCount == 0 || nDataCount < mCheckInterval){
            return false;
        }

        int video_fps_average = totalFpsSend/nDataCount;
        // Both divisions are integer: 307200 bytes over 15 samples gives 20480, then 20, before
        // Util.Decimal2 and the multiplication by 8.
        int curKbpsSent = (int)(Util.Decimal2(((currentBytesSent - lastBytesSent)/nDataCount)/1024))* 8;
        LogUtil.d(TAG, "Last fpsSent:" + currentFpsSent + ", average fpsSent("
                + mCheckInterval + "s):" + video_fps_average
                + ", average bitrate: " + curKbpsSent + "kbps"
                + "    uid=" + mStreamParams.getLocalUserId());

        if((video_fps_average <= mFrameRateBond) && (curKbpsSent > 0)){
            // Clearing the video samples means a further true result needs mCheckInterval fresh
            // samples, so one freeze is not reported on every call.
            mStatsContainerVideo.clear();
            LogUtil.w(TAG, "##### PUBLISHING VIDEO FREEZED FOR A LONG TIME #####" );
            return true;
        }
        return false;
    }

    private void parseBondToolsConfiguration(SFUSessionOptions options) {
        mVideoLostRateLevel = options.getVideoLossRate();
        mAudioLostRateLevel = options.getmAudioLossRate();
        mDecodeFpsLevel = options.getSubFrameRate();
        // mWin is the minimum number of samples a container must hold before isVideoFreezed or
        // isAudioFreezed compute anything.
        mWin = options.getWin();
    }

    @Override
    public void addDefaultCheckParams(StreamParams streamParams) {
        mStreamParams = streamParams;
    }

    /**
     * Averages calcLostRate over audio samples whose packetsSent is positive and whose rate is not
     * negative; e.g., rates 10, 20 and 30 average 20, which meets a level of 20 and returns true.
     * Fewer than mWin samples, or no usable sample, returns false.
     */
    boolean isAudioFreezed() {
        // Same lock as reset, so the containers cannot be cleared midway through the scan.
        synchronized(this) {
            if (mStatsContainerAudio.size() < mWin) {
                return false;
            }

            double fAverageLossRate = 0.0f;
            int nCount = 0;
            for (int i = 0; i < mStatsContainerAudio.size(); i++) {
                Map<String, String> report = mStatsContainerAudio.get(i);
                int packets_lost = 0;
                String audio_packageLost = report.get("packetsLost");
                if (audio_packageLost != null && !audio_packageLost.isEmpty()) {
                    packets_lost = Integer.parseInt(audio_packageLost);
                }
                int packets_correctCount = 0;
                String audio_correctCount = report.get("packetsSent");
                if (audio_correctCount != null && !audio_correctCount.isEmpty()) {
                    packets_correctCount = Integer.parseInt(audio_correctCount);
                }
                if (packets_correctCount > 0) {
                    double lostRate = calcLostRate(packets_correctCount, packets_lost, false);
                    if (lostRate >= 0) {
                        fAverageLossRate += lostRate;
                        ++nCount;
                    }
                }
            }
            if (nCount == 0) {
                return false;
            }
            fAverageLossRate = fAverageLossRate / nCount;

            LogUtil.i(TAG, "onComplete averLostRate: " + fAverageLossRate + " nCount: " + nCount);
            return fAverageLossRate >= mAudioLostRateLevel;
        }
    }

    /**
     * Frozen when the average loss rate is at or above mVideoLostRateLevel or the average
     * googFrameRateSent is below mDecodeFpsLevel; missing fields count as 0.
     */
    boolean isVideoFreezed() {
        synchronized(this) {
            if (mStatsContainerVideo.size() < mWin) {
                return false;
            }

            double fAverageLossRate = 0.0f;
            int fAverageDecodeFps = 0;
            int nCount = 0;
            for (int i = 0; i < mStatsContainerVideo.size(); i++) {
                Map<String, String> report = mStatsContainerVideo.get(i);
                int dFpsSent = 0;
                String sendFps = report.get("googFrameRateSent");
                if (sendFps != null && !sendFps.isEmpty()) {
                    dFpsSent = Integer.parseInt(sendFps);
                }
                int packets_sent = 0;
                String packetsSendStr = report.get("packetsSent");
                if (packetsSendStr != null && !packetsSendStr.isEmpty()) {
                    packets_sent = Integer.parseInt(packetsSendStr);
                }

                int packets_lost = 0;
                String packets_lostStr = report.get("packetsLost");
                if (packets_lostStr != null && !packets_lostStr.isEmpty()) {
                    packets_lost = Integer.parseInt(packets_lostStr);
                }
                // Video passes true to calcLostRate while audio passes false; a sample with a
                // negative result is left out of both averages.
                double lostRate = calcLostRate(packets_sent, packets_lost, true);
                if (lostRate >= 0) {
                    fAverageLossRate += lostRate;
                    fAverageDecodeFps += dFpsSent;
                    ++nCount;
                }
            }

            if (nCount == 0) {
                return false;
            }

            fAverageLossRate = fAverageLossRate / nCount;
            // Float division keeps fractions: sent rates 4, 5 and 6 average 5.0, not below a level
            // of 5, while 4, 4 and 6 average about 4.67 and are.
            float averageDecodeFps = (float) fAverageDecodeFps / nCount;

            LogUtil.i(TAG, "[SFUSession]" + " averLostRate: " + fAverageLossRate
                    + " averDecodeFps: " + averageDecodeFps + " nCount: " + nCount);
            if (fAverageLossRate >= mVideoLostRateLevel || averageDecodeFps < mDecodeFpsLevel) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void reset() {
        // The timer is cancelled outside the lock; setting it to null lets a later startCheck
        // create a new one.
        if(mReportTimer != null) {
            mReportTimer.cancel();
            mReportTimer = null;
        }

        synchronized(this)
        {
            mStatsContainerVideo.clear();
            mStatsContainerAudio.clear();
        }
    }

    @Override
    public void startCheck() {
        // The null check stops repeated calls from stacking timers; only reset clears the field.
        if (mReportTimer == null) {
            mReportTimer = new Timer();
            LogUtil.i(TAG, "[freeze] onLocalFrameFreeze new report timer! mCheck： " + mCheck);
            mReportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // mCheck is read on every tick, so checking can pause and resume without
                    // cancelling the timer.
                    if (!mCheck) {
                        return;
                    }

                    // Short-circuit: audio is evaluated only when video is not frozen, and an
                    // audio freeze is also reported through onVideoFreeze.
                    if (isVideoFreezed() || isAudioFreezed()) {
                        LogUtil.i(TAG, "[freeze] onVideoFreeze mCheck： " + mCheck);
                        // mStreamParams is dereferenced here, so addDefaultCheckParams must have
                        // run before the first detected freeze.
                        mEvents.onVideoFreeze(mStreamParams.getLocalUserId(), mStreamParams.getMediaServerName());
                    }
                }
            }, 0, 2000);  //每隔2s检测一个
        }
    }

    @Override
    protected void statsUpdated(boolean isVideo, boolean isRemote) {

    }

    @Override
    public void changeCheckStatus(StreamParams streamParams) {

    }

    /**
     * Left empty, so this override changes neither mCheck nor the timer.
     */
    @Override
    public void changeCheckStatus(boolean enable) {

    }
}
