/*
 * Drives the status bar from live room events: it shows the room title, runs a one-second clock
 * that builds the text for time before, during or after class, and while class runs turns up-link
 * and down-link stream statistics into a network quality for the view. setRouter must be called
 * before subscribe, because every subscription reads the live room through the router. Room
 * subscriptions live in a composite container, while the three rate streams are held separately so
 * class start and end can restart or stop them without touching the clock.
 */
package com.baijiayun.groupclassui.window.status;

import android.content.Context;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.liveuibase.utils.BaseUIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatusBarPresenter implements StatusBarContract.Presenter{
    private StatusBarContract.View view;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Scheduled start in seconds; realStartTime begins equal to it, and the clock treats any later
     * difference as a sign that the real start time has arrived.
     */
    private long startTimeTs = 0;
    private long realStartTime = 0;
    private Context context;
    private boolean classIsStart = false;
    /**
     * Last computed elapsed time, kept so the ended state can keep showing the final duration.
     */
    private String courseDuration = BaseUIUtils.formatTimeByLong(0);
    private IRouter iRouter;
    private Disposable disposableOfUpLinkLossRate, disposableOfDownLinkLossRate, disposableOfTimer;
    /**
     * Set by each stats emission and cleared every five seconds, so the timer can tell whether a
     * direction went quiet during the last interval.
     */
    private boolean isUpLinkChanged, isDownLinkChanged;


    StatusBarPresenter(StatusBarContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Maps a loss rate onto four bands using the partner config thresholds, which need at least
     * three ascending entries; with thresholds 5, 10 and 20, a rate of 12 fails the first two
     * checks and gives BAD, and anything at or above 20 gives TERRIBLE.
     */
    private LPConstants.MediaNetworkQuality getNetworkQuality(double rate) {
        LPConstants.MediaNetworkQuality netQuality;
        List<Integer> packetLossRateLevel = iRouter.getLiveRoom().getPartnerConfig().packetLossRate.packetLossRateLevel;
        if (rate < packetLossRateLevel.get(0)) {
            netQuality = LPConstants.MediaNetworkQuality.EXCELLENT;
        } else if (rate < packetLossRateLevel.get(1)) {
            netQuality = LPConstants.MediaNetworkQuality.GOOD;
        } else if (rate < packetLossRateLevel.get(2)) {
            netQuality = LPConstants.MediaNetworkQuality.BAD;
        } else {
            netQuality = LPConstants.MediaNetworkQuality.TERRIBLE;
        }
        return netQuality;
    }

    private void startRateDisposable() {
        classIsStart = true;
        // Disposes any earlier streams first so a repeated class-start event does not leave
        // duplicate subscribers.
        stopRateDisposable();
        disposableOfUpLinkLossRate = iRouter.getLiveRoom().getRecorder().getObservableOfUpPacketLossRate().observeOn(AndroidSchedulers.mainThread()).subscribe(stats -> {
            isUpLinkChanged = true;
            LPRecorder recorder = iRouter.getLiveRoom().getRecorder();
            if (recorder != null){
                boolean isVideoAttached = recorder.isVideoAttached();
                boolean isAudioAttached = recorder.isAudioAttached();
                // Up-link loss follows the video stream while video is being sent and falls back
                // to audio otherwise; each bitrate is reported as 0 for a track that is not
                // attached.
                double rate = isVideoAttached ? stats.videoPacketsLostRateSent : stats.audioPacketsLostRateSent;
                view.showUpLinkLossRate(rate, getNetworkQuality(rate));
                view.showUpLinkBitrate(isVideoAttached ? stats.videoBitrateSent : 0, isAudioAttached ? stats.audioBitrateSent : 0);
            }
        });
        // Throttled to one emission per second, and empty lists are filtered out, which keeps the
        // averages below from dividing by zero.
        disposableOfDownLinkLossRate = iRouter.getLiveRoom().getPlayer().getObservableOfDownLinkLossRate().throttleFirst(1, TimeUnit.SECONDS).filter(it -> it.size() > 0).observeOn(AndroidSchedulers.mainThread()).subscribe(statsList -> {
            isDownLinkChanged = true;
            double packetsLostRate = 0, videoBitrateSum = 0, audioBitrateSum = 0;
            for (BJYRtcEventObserver.RemoteStreamStats stats : statsList) {
                packetsLostRate += stats.receivedVideoLostRate;
                videoBitrateSum += stats.receivedVideoBitrate;
                audioBitrateSum += stats.receivedAudioBitrate;
            }
            // Loss and bitrates are averaged over the remote streams; two streams with losses of 2
            // and 4 give 3.
            packetsLostRate /= statsList.size();
            view.showDownLinkLossRate(packetsLostRate, getNetworkQuality(packetsLostRate));
            view.showDownLinkBitrate(videoBitrateSum / statsList.size(), audioBitrateSum / statsList.size());
        });
        // Every five seconds, a direction that produced no stats since the last tick is shown as
        // -1 with EXCELLENT quality, then both flags are cleared for the next interval.
        disposableOfTimer = Observable.interval(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (!isUpLinkChanged){
                view.showUpLinkLossRate(-1, LPConstants.MediaNetworkQuality.EXCELLENT);
                view.showUpLinkBitrate(-1, -1);
            }
            if (!isDownLinkChanged) {
                view.showDownLinkLossRate(-1, LPConstants.MediaNetworkQuality.EXCELLENT);
                view.showDownLinkBitrate(-1, -1);
            }
            isUpLinkChanged = false;
            isDownLinkChanged = false;
        });
    }

    private void stopRateDisposable() {
        RxUtil.dispose(disposableOfUpLinkLossRate);
        RxUtil.dispose(disposableOfDownLinkLossRate);
        RxUtil.dispose(disposableOfTimer);
    }

    @Override
    public void destroy() {
        // Drops the rate streams and room subscriptions, then disposes the container so anything
        // added to it later is disposed at once, and releases the view.
        unSubscribe();
        compositeDisposable.dispose();
        view = null;
    }

    @Override
    public void exit() {
        iRouter.getSubjectByKey(EventKey.CloseDialog).onNext(true);
    }

    @Override
    public void help() {
        iRouter.getSubjectByKey(EventKey.HelpWindow).onNext(true);
    }

    @Override
    public void setRouter(IRouter router) {
        this.iRouter = router;
    }

    @Override
    public void setting() {
        iRouter.getSubjectByKey(EventKey.SettingWindow).onNext(true);
    }

    @Override
    public void subscribe() {
        view.showClassName(iRouter.getLiveRoom().getRoomTitle());
        // The room start timestamp is in milliseconds; dividing by 1000 keeps all clock arithmetic
        // in seconds.
        startTimeTs = iRouter.getLiveRoom().getRoomStartTimeTs() / 1000;
        realStartTime = startTimeTs;
        // A class already running when this subscribes gets its rate streams at once rather than
        // waiting for the next start event.
        if (iRouter.getLiveRoom().isClassStarted()) {
            startRateDisposable();
        }
        compositeDisposable.add(iRouter.getLiveRoom().getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            startRateDisposable();
        }));
        compositeDisposable.add(iRouter.getLiveRoom().getObservableOfClassEnd().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            stopRateDisposable();
            classIsStart = false;
            view.showResetStatusBarText();
        }));
        compositeDisposable.add(iRouter.getLiveRoom().getObservableOfRealStartTime().observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> realStartTime = aLong / 1000));
        // Fires at once and then every second; with a scheduled start of 1000 and no class
        // started, a time of 940 gives the distance text with 60 seconds and a time of 1030 gives
        // the overtime text with 30.
        compositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            long timeNow = new Date().getTime() / 1000;
            String classTime;
            if (realStartTime != startTimeTs && !classIsStart) {//课程已经结束
                classTime = context.getString(R.string.bjysc_status_bar_class_has_end) + " " + courseDuration;
            } else if (realStartTime != startTimeTs) {//课程已经开始
                courseDuration = BaseUIUtils.formatTimeByLong(timeNow - realStartTime);
                classTime = (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom() ? context.getString(R.string.bjysc_status_bar_class_has_use) : context.getString(R.string.bjysc_status_bar_class_has_start)) + " " + courseDuration;
            } else {
                if (!classIsStart) {//课程还未开始
                    classTime = (startTimeTs < timeNow ? (context.getString(R.string.bjysc_status_bar_overtime) + " " + BaseUIUtils.formatTimeByLong(timeNow - startTimeTs)) : (context.getString(R.string.bjysc_status_bar_distance_from_class) + " " + BaseUIUtils.formatTimeByLong(startTimeTs - timeNow)));
                } else {
                    // Counts from realStartTime only when it is set and already in the past;
                    // otherwise the duration shows as zero.
                    if (realStartTime != 0 && timeNow > realStartTime) {
                        courseDuration = BaseUIUtils.formatTimeByLong(timeNow - realStartTime);
                        classTime = (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom() ? context.getString(R.string.bjysc_status_bar_class_has_use) : context.getString(R.string.bjysc_status_bar_class_has_start)) + " " + courseDuration;
                    } else {
                        classTime = (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom() ? context.getString(R.string.bjysc_status_bar_class_has_use) : context.getString(R.string.bjysc_status_bar_class_has_start)) + " " + BaseUIUtils.formatTimeByLong(0);
                    }
                }
            }
            view.showClassTime(classTime);
        }));
    }

    @Override
    public void unSubscribe() {
        // Stops the three rate streams and clears the room subscriptions but leaves the container
        // usable, so subscribe can run again on a later start.
        RxUtil.dispose(disposableOfUpLinkLossRate);
        RxUtil.dispose(disposableOfDownLinkLossRate);
        RxUtil.dispose(disposableOfTimer);
        compositeDisposable.clear();
    }

}
