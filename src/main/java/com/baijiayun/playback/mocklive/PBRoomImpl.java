/*
 * Runs a recorded class playback by feeding a signal engine from a video player's clock, and
 * reports launch progress to a listener. Each constructor prepares one launch pipeline. The online
 * pipeline fetches room data and expressions in parallel, downloads the signal file and loads it
 * into the engine. The offline pipelines extract a local signal package and pair it with a local
 * video. enterRoom subscribes to the prepared pipeline, reporting steps out of 4 online or 3
 * offline, and bindPlayer must come before launch finishes so the video can be set up. Room-server
 * media and presenter events feed a throttled video-status stream, and quitRoom releases
 * everything and trims stored offline records.
 */
package com.baijiayun.playback.mocklive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.PBSDKReportModel;
import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.FileUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.ToolBoxVM;
import com.baijiayun.videoplayer.ChatVMImpl;
import com.baijiayun.videoplayer.DocListVMImpl;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.LPSDKContextImpl;
import com.baijiayun.videoplayer.OnlineUserVMImpl;
import com.baijiayun.videoplayer.PPTVMImpl;
import com.baijiayun.videoplayer.RemoteLogger;
import com.baijiayun.videoplayer.RoomDataLoader;
import com.baijiayun.videoplayer.SDKReporter;
import com.baijiayun.videoplayer.ShapeVMImpl;
import com.baijiayun.videoplayer.SignalLoader;
import com.baijiayun.videoplayer.SignalUnzipper;
import com.baijiayun.videoplayer.ToolBoxVMImpl;
import com.baijiayun.videoplayer.bean.PartnerConfig;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Acts both as the room facade handed to callers and as the room listener registered on its own
 * SDK context, so getPBRoomListener returns this same object.
 */
public class PBRoomImpl implements PBRoom, OnLiveRoomListener {
    public SAEngine signalEngine;
    public IBJYVideoPlayer player;

    /**
     * Per-instance folder under the app files directory, named by the creation time in
     * milliseconds. quitRoom deletes it, so nothing in it outlives the room.
     */
    public File cacheDir;
    /**
     * Set only by the DownloadModel constructor. A non-null value is what makes quitRoom trim and
     * persist the offline record list.
     */
    public File offlineDir;
    /**
     * Most recently opened room first. saveOfflineEntry replaces this list with the copy stored in
     * shared preferences.
     */
    public LinkedList<OfflineEntry> offlineEntries = new LinkedList<>();

    public long roomId;
    public long sessionId;
    public String roomToken;

    /**
     * Only one of these two pipelines is built, depending on the constructor, and enterRoom picks
     * it by isPlayBackOffline. Both are cold, so nothing runs until enterRoom subscribes.
     */
    public Observable<PBRoomData> onlineRoomObservable;
    public Observable<PBRoomData> offlineRoomObservable;

    public RoomDataLoader apiClient;
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Last videoOn flag seen per user id. It is written in the map stage upstream of the
     * main-thread hop and read on the main thread, so it is a concurrent map.
     */
    public Map<String, Boolean> presenterVideoStatus;
    /**
     * Video state of the presenter's main media and of the extended media. Each published status
     * is the OR of both.
     */
    public boolean mediaVideoOn, mediaExtVideoOn;
    /**
     * Empty until the first presenter change arrives. While it is empty, media from any
     * teacher-type user counts as the presenter's.
     */
    public String presenterId = "";

    public String defaultPicHost;
    public List<String> backupPicHosts;
    /**
     * Room info and expressions arrive in either order. This flag makes step 1/4 get reported only
     * once, by whichever arrives first.
     */
    public boolean hasLaunchStepOne;
    public boolean isPlayBackOffline;

    public PBRoomData roomData;

    public SharedPreferences sharedPreferences;

    public LPLaunchListener launchListener;
    public LPSDKContext lpsdkContext;
    public ChatVM chatVM;
    public OnlineUserVM onlineUserVM;
    public ToolBoxVM toolBoxVM;
    public DocListVM docListVM;
    /**
     * MMKV store that keeps the remote-log URL and level taken from the partner config.
     */
    public MMKV aliLogMmkv = MMKV.mmkvWithID("aliLog");
    /**
     * Created lazily by getObservableOfVideoStatus. Until then, the media handlers publish
     * nothing.
     */
    public PublishSubject<Boolean> videoStatusSubject;

    public PBRoomImpl(Context context, long roomId, String roomToken) {
        // Session id 0 selects the room-only form of the request. It also makes the offline record
        // key carry no session suffix.
        this(context, roomId, 0, roomToken);
    }

    public PBRoomImpl(Context context, long classId, long sessionId, String roomToken) {
        // Passes -1 as the type, which is forwarded to the room data request and the remote
        // logger.
        this(context, classId, sessionId, -1, roomToken);
    }

    /**
     * Online constructor. It sets up the context, the loader and the cache folder, then assembles
     * the online launch pipeline without subscribing to it.
     */
    public PBRoomImpl(Context context, long classId, long sessionId, int type, String roomToken) {
        signalEngine = new SAEngine();
        this.roomToken = roomToken;

        this.lpsdkContext = new LPSDKContextImpl(context, signalEngine);
        this.lpsdkContext.setRoomListener(this);

        // init signal download dir
        apiClient = new RoomDataLoader(PBUtils.getUAString(context));
        // Must exist before subscribeMediaEvents, whose media stream writes into it.
        presenterVideoStatus = new ConcurrentHashMap<>();
        cacheDir = new File(context.getFilesDir() + File.separator + "baijiacloud/" + System.currentTimeMillis());
        cacheDir.mkdirs();

        BJFileLog.start(context);
        BJFileLog.e(PBRoomImpl.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PBRoomImpl.class, "classId=" + classId + ", sessionId=" + sessionId + ", version=" + type);
        roomId = classId;
        this.sessionId = sessionId;
        RemoteLogger.getInstance()
                .setRoomInfo(String.valueOf(classId), roomToken, String.valueOf(sessionId), type)
                .setModule("回放");

        // Created once here and captured by the last flatMap of the pipeline. It loads the room
        // data into this room's signal engine.
        SignalLoader playBackStream = new SignalLoader(signalEngine);

        isPlayBackOffline = false;
        hasLaunchStepOne = false;

        // The media subscriptions start at construction rather than at enterRoom, and quitRoom
        // disposes them with the rest.
        subscribeMediaEvents();

        // zip waits for both requests. Each runs on the IO scheduler and has its side effects on
        // the main thread. After both arrive, the signal file is downloaded and then loaded into
        // the engine. Any error along the way reaches onOnlineLaunchError.
        onlineRoomObservable = Observable.zip(
                apiClient.getRoomData(String.valueOf(classId), sessionId, type, roomToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(PBRoomImpl.this::onRoomInfoLoaded),
                apiClient.getExpression(String.valueOf(classId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(PBRoomImpl.this::onEmojiInfoLoaded),
                (pbRoomData, expressionBean) -> {
                    // Reports step 2/4 and hands the expressions to the chat view model before the
                    // signal download starts.
                    onExpressionsMerged(pbRoomData, expressionBean);
                    return pbRoomData;
                }
        )
                .observeOn(Schedulers.io())
                .flatMap(PBRoomImpl.this::fetchSignalFile)
                .observeOn(Schedulers.io())
                .flatMap(file -> buildPlaybackStream(playBackStream, file));
    }

    /**
     * Path-based offline constructor. offlineDir stays null and no shared preferences are opened,
     * so quitRoom does no offline record keeping for this room.
     */
    @Deprecated
    public PBRoomImpl(Context context, String videoFilePath, String signalFilePath) {
        isPlayBackOffline = true;

        signalEngine = new SAEngine();
        this.lpsdkContext = new LPSDKContextImpl(context, signalEngine);
        this.lpsdkContext.setRoomListener(this);
        presenterVideoStatus = new ConcurrentHashMap<>();
        cacheDir = new File(context.getFilesDir() + File.separator + "baijiacloud/" + System.currentTimeMillis());
        cacheDir.mkdirs();

        subscribeMediaEvents();

        BJFileLog.start(context);
        BJFileLog.e(PBRoomImpl.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PBRoomImpl.class, "classId=" + roomId + ", videoFilePath=" + videoFilePath + ", signalFilePath=" + signalFilePath);
        RemoteLogger.getInstance().setModule("回放");

        // SignalUnzipper extracts the package at signalFilePath into cacheDir and emits the room
        // data through the emitter. Step 1/3 is reported on the main thread, and the signal is
        // loaded on IO with the local video path attached. Step 2/3 is reported back on the main
        // thread.
        offlineRoomObservable = Observable.create((ObservableOnSubscribe<PBRoomData>) e -> downloadOnlineSignal(signalFilePath, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(PBRoomImpl.this::onOfflineUnzipFinished)
                .observeOn(Schedulers.io())
                .flatMap(data -> prepareLocalVideo(videoFilePath, data))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(PBRoomImpl.this::onOfflineSignalPrepared);
    }

    /**
     * Offline constructor for downloaded content. Room and session ids come from the video
     * download model, and extracted signals go into a shared offline folder that is kept between
     * rooms.
     */
    public PBRoomImpl(Context context, DownloadModel videoDownloadModel, DownloadModel signalDownloadModel) {
        isPlayBackOffline = true;
        signalEngine = new SAEngine();
        this.lpsdkContext = new LPSDKContextImpl(context, signalEngine);
        this.lpsdkContext.setRoomListener(this);
        presenterVideoStatus = new ConcurrentHashMap<>();
        subscribeMediaEvents();

        // A fixed path, unlike cacheDir, so extracted packages survive quitRoom and can be reused.
        // Only quitRoom's size trimming deletes them.
        offlineDir = new File(context.getFilesDir() + File.separator + "baijiayun/playback/offline");
        boolean isCreated = offlineDir.mkdirs();
        BJLog.v("offlinePlaybackDir isCreated=" + isCreated + ", isExist=" + offlineDir.exists());

        roomId = videoDownloadModel.roomId;
        sessionId = videoDownloadModel.sessionId;

        // Normalizes the trailing separator. For example, a folder "/a/b" with the name "v.mp4"
        // and a folder "/a/b/" with the same name both give "/a/b/v.mp4".
        String videoPath = videoDownloadModel.targetFolder.endsWith(File.separator) ? videoDownloadModel.targetFolder
                : videoDownloadModel.targetFolder + File.separator;
        String signalPath = signalDownloadModel.targetFolder.endsWith(File.separator) ? signalDownloadModel.targetFolder
                : signalDownloadModel.targetFolder + File.separator;
        String videoFilePath = videoPath + videoDownloadModel.targetName;
        String signalFilePath = signalPath + signalDownloadModel.targetName;
        BJFileLog.start(context);
        BJFileLog.e(PBRoomImpl.class, "-----------------------------------------------enterRoom-----------------------------------------------");
        BJFileLog.d(PBRoomImpl.class, "classId=" + roomId + ", sessionId=" + sessionId + ", videoFilePath=" + videoFilePath + ", signalFilePath=" + signalFilePath);
        BJLog.v("classId=" + roomId + ", sessionId=" + sessionId + ", videoFilePath=" + videoFilePath + ", signalFilePath=" + signalFilePath);
        RemoteLogger.getInstance()
                .setOfflineRoomInfo(String.valueOf(roomId), "", String.valueOf(sessionId))
                .setModule("回放");

        // Must be assigned before saveOfflineEntry, which reads the stored record list from it.
        sharedPreferences = context.getSharedPreferences("playback_offline_record", Context.MODE_PRIVATE);

        // Moves this room to the front of the record list. The same entry object is then handed to
        // SignalUnzipper.
        OfflineEntry entry = saveOfflineEntry(roomId, sessionId);

        // Same shape as the path-based pipeline. The differences are that extraction targets
        // offlineDir with the session and version, and that the download model is attached to the
        // room data before loading.
        offlineRoomObservable = Observable.create((ObservableOnSubscribe<PBRoomData>) e ->
                downloadOfflineSignal(signalFilePath, videoDownloadModel, entry, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(PBRoomImpl.this::onOfflineUnzipStarted)
                .observeOn(Schedulers.io())
                .flatMap(data -> prepareOfflineVideo(videoFilePath, videoDownloadModel, data))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(PBRoomImpl.this::onOfflineSignalPreparing);
    }

    /**
     * Sets up four main-thread subscriptions, all held in disposables. Main media events and
     * presenter changes together decide which user's video state counts. Extended media and
     * cache-clear events maintain the second flag.
     */
    public final void subscribeMediaEvents() {
        // Main and republished media are merged. Every event is recorded per user before the
        // presenter filter, so a later presenter change can look up that user's state.
        // throttleLast keeps only the last event in each 200 ms window.
        disposables.add(lpsdkContext.getRoomServer().getObservableOfMedia()
                .mergeWith(lpsdkContext.getRoomServer().getObservableOfMediaRepublish())
                .map(PBRoomImpl.this::recordMediaVideoOn)
                .filter(PBRoomImpl.this::isMediaForCurrentPresenter)
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaUpdated));

        // Extended media is not filtered by presenter; any event replaces the extended flag.
        disposables.add(lpsdkContext.getRoomServer().getObservableOfMediaExt()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PBRoomImpl.this::onMediaExtUpdated));

        disposables.add(lpsdkContext.getGlobalVM().getObservableOfMockClearCache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PBRoomImpl.this::onMockCacheCleared));

        // presenterId is updated on the main thread before the filter. A change to a user with no
        // recorded media event still updates presenterId but publishes no status.
        disposables.add(lpsdkContext.getRoomServer().getObservableOfPresenterChange()
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(PBRoomImpl.this::updatePresenterId)
                .filter(PBRoomImpl.this::isKnownPresenter)
                .subscribe(PBRoomImpl.this::onPresenterChanged));

    }

    /**
     * The engine is kept in step with the video through the player's seek, time and status
     * callbacks, all registered in bindPlayer.
     */
    private void onSeekCompleted(int msec, int duration) {
        signalEngine.seek(msec, duration);
    }

    private void onPlayingTimeChanged(int current, int duration) {
        signalEngine.updatePlayingTime(current);
    }

    /**
     * Paused and error both halt the engine. Completion also seeks it, and any other status is
     * ignored.
     */
    private void onPlayerStatusChanged(PlayerStatus status) {
        switch (status) {
            case STATE_PAUSED:
            case STATE_ERROR:
                signalEngine.pause();
                break;
            case STATE_PLAYBACK_COMPLETED:
                signalEngine.pause();
                signalEngine.seek(-1, -1);
                break;
            case STATE_STARTED:
                signalEngine.start();
                break;
        }
    }

    private void onPlayerError(PlayerError error) {
        signalEngine.pause();
    }

    /**
     * Used by the path-based constructor. The given path is extracted into the per-instance
     * cacheDir, and results or errors go out through the emitter.
     */
    private void downloadOnlineSignal(String url, ObservableEmitter<PBRoomData> emitter) throws Exception {
        SignalUnzipper generator = new SignalUnzipper(url, cacheDir, roomId);
        generator.unzip(emitter);
    }

    /**
     * Step 1/3 of the DownloadModel launch, reported on the main thread after extraction emits.
     */
    private void onOfflineUnzipStarted(PBRoomData roomData) throws Exception {
        launchListener.onLaunchSteps(1, 3);
        RemoteLogger.getInstance().info("enter offlineRoom unzip 1/3");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 1/3");
    }

    /**
     * Records the plain file path. Without a download model, onOfflineRoomReady sets the player up
     * from this path.
     */
    private ObservableSource<PBRoomData> prepareLocalVideo(String videoFilePath, PBRoomData roomData) throws Exception {
        roomData.offlineVideoPath = videoFilePath;
        return new SignalLoader(signalEngine).load(roomData);
    }

    /**
     * Downloads the signal files listed in the room data into cacheDir. The room data is stored on
     * the main thread when each file arrives.
     */
    private ObservableSource<File> fetchSignalFile(PBRoomData roomData) throws Exception {
        return apiClient.downloadSignalFiles(roomData.signal, cacheDir)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(file -> onSignalDownloaded(roomData, file));
    }

    /**
     * Storing roomData here is required: buildPlaybackStream and the getters all read this field
     * rather than the value passed down the stream.
     */
    private void onSignalDownloaded(PBRoomData roomData, File file) throws Exception {
        RemoteLogger.getInstance().info("downloadSignal enterRoom 3/4");
        BJFileLog.d(PBRoomImpl.class, "downloadSignal onLaunchSteps 3/4");
        launchListener.onLaunchSteps(3, 4);
        this.roomData = roomData;
    }

    private ObservableSource<PBRoomData> buildPlaybackStream(SignalLoader playbackStream, File file) throws Exception {
        return playbackStream.load(this.roomData);
    }

    /**
     * Only step 1/4 depends on this callback; the expressions themselves are applied in
     * onExpressionsMerged.
     */
    private void onEmojiInfoLoaded(ExpressionBean bean) throws Exception {
        RemoteLogger.getInstance().info("getEmojiInfo success,enterRoom 1/4");
        BJFileLog.d(PBRoomImpl.class, "getEmojiInfo success");
        if (!hasLaunchStepOne) {
            BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 1/4");
            launchListener.onLaunchSteps(1, 4);
            hasLaunchStepOne = true;
        }
    }

    /**
     * Applies the partner config before reporting progress, so remote logging uses the new
     * settings from here on. The picture hosts are copied only when a config is present.
     */
    private void onRoomInfoLoaded(PBRoomData roomData) throws Exception {
        BJFileLog.d(PBRoomImpl.class, "getRoomInfo success");
        applyPartnerConfig(roomData);
        RemoteLogger.getInstance().info("getRoomInfo success,enterRoom 1/4");
        if (!hasLaunchStepOne) {
            BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 1/4");
            launchListener.onLaunchSteps(1, 4);
            hasLaunchStepOne = true;
        }
        if (roomData.partnerConfig != null) {
            backupPicHosts = roomData.partnerConfig.cdnHostFallbacks;
            defaultPicHost = roomData.partnerConfig.cdnHostDefault;
        }
    }

    /**
     * The emitted trigger value is ignored. Each request uses the engine's current outline
     * parameters.
     */
    private ObservableSource<? extends List> requestPlaybackData(Boolean ignore) throws Exception {
        return apiClient.getRoomOutline(roomId, roomToken, signalEngine.getOutlineParams());
    }

    private void onRoomOutlineList(List roomOutlineList) throws Exception {
        getDocListVM().handleRoomOutlineList(roomOutlineList);
    }

    /**
     * A response without data yields an empty list, so the chat view model always receives a list.
     */
    private PBRoomData onExpressionsMerged(PBRoomData roomData, ExpressionBean bean) throws Exception {
        launchListener.onLaunchSteps(2, 4);
        if (bean.data != null) {
            getChatVM().setExpressions(bean.data.expression);
        } else {
            getChatVM().setExpressions(new ArrayList<>());
        }
        RemoteLogger.getInstance().info("enterRoom 2/4");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 2/4");
        return roomData;
    }

    /**
     * Outline requests from the engine are served from here on. Errors are only logged, and RxJava
     * ends this subscription after the first one.
     */
    private void onOnlineRoomReady(PBRoomData roomData) throws Exception {
        disposables.add(signalEngine.getObservableOfOutlineRequest()
                .observeOn(Schedulers.io())
                .flatMap(PBRoomImpl.this::requestPlaybackData)
                .subscribe(PBRoomImpl.this::onRoomOutlineList, throwable ->
                        RemoteLogger.getInstance().error("请求课件大纲出错，出错信息：" + throwable.getMessage())));
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 4/4");
        // Requires bindPlayer to have been called already.
        player.setupOnlineVideoWithVideoItem(roomData);
        launchListener.onLaunchSteps(4, 4);
        launchListener.onLaunchSuccess(this);

        RemoteLogger.getInstance().info("enterRoom 4/4,enterRoom success");

        // 上报SDK信息
        reportSdkInfo();
    }

    /**
     * Converts the failure to an LPError for the listener. If no listener is set, the missing
     * listener is logged instead.
     */
    private void onOnlineLaunchError(Throwable e) throws Exception {
        LPError error = PBUtils.convertException(e);
        if (launchListener != null)
            launchListener.onLaunchError(error);
        else
            RemoteLogger.getInstance().error("lpLaunchListener == null");
        BJFileLog.e(PBRoomImpl.class, "onLaunchError " + e.getMessage());
        RemoteLogger.getInstance().error("enter onlineRoom fail,code:" + error.getCode() + " msg:" + error.getMessage());
    }

    /**
     * The last offline step. It stores the loaded room data, points the player at the local video,
     * fills the chat expressions from the extracted files, then reports 3/3 and success.
     */
    private void onOfflineRoomReady(PBRoomData roomData) throws Exception {
        this.roomData = roomData;

        // Only prepareOfflineVideo sets the download model, so the path-based constructor always
        // takes the file-path branch.
        if (roomData.videoDownloadModel != null) {
            player.setupLocalVideoWithDownloadModel(roomData.videoDownloadModel);
        } else {
            player.setupLocalVideoWithFilePath(roomData.offlineVideoPath);
        }
        ChatVM chatVM = getChatVM();
        chatVM.setExpressions(parseExpressions(roomData));

        launchListener.onLaunchSteps(3, 3);
        launchListener.onLaunchSuccess(this);
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 3/3");
        RemoteLogger.getInstance().info("enter offlineRoom 3/3,enterRoom success");
    }

    /**
     * Reads the expression list from the extracted JSON file. With no expression file, or an empty
     * file, it returns an empty list.
     */
    public final List<LPExpressionModel> parseExpressions(PBRoomData roomData) {
        List<LPExpressionModel> expressions = new ArrayList<>();
        PBRoomData.FileUrl expressionsFile = roomData.signal.expression;
        if (expressionsFile == null) {
            return expressions;
        }
        File file = expressionsFile.localFile;
        String fileText = readFileText(file);
        if (!TextUtils.isEmpty(fileText)) {
            Gson gson = new Gson();
            expressions = gson.fromJson(fileText, ExpressionBean.class).data.expression;
            if (isPlayBackOffline) {
                String parentFolder = roomData.signal.expressionDir.localFile + File.separator;
                for (LPExpressionModel emoji : expressions) {
                    String url = emoji.url;
                    if (url.length() > 3) {
                        String type = url.substring(url.length() - 4);
                        emoji.url = "file:" + File.separator + File.separator + parentFolder + emoji.key + type;
                    }
                }
            }
        }
        return expressions;
    }

    /**
     * Step 2/3 of the DownloadModel launch, after the signal has been loaded into the engine.
     */
    private void onOfflineSignalPreparing(PBRoomData roomData) throws Exception {
        launchListener.onLaunchSteps(2, 3);
        RemoteLogger.getInstance().info("enter offlineRoom prepare signal 2/3");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 2/3");
    }

    /**
     * Step 2/3 of the path-based launch.
     */
    private void onOfflineSignalPrepared(PBRoomData roomData) throws Exception {
        launchListener.onLaunchSteps(2, 3);
        RemoteLogger.getInstance().info("enter offlineRoom prepare signal 2/3");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 2/3");
    }

    /**
     * Same conversion and logging as the online error handler, but tagged as an offline failure.
     */
    private void onOfflineLaunchError(Throwable e) throws Exception {
        LPError error = PBUtils.convertException(e);
        if (launchListener != null)
            launchListener.onLaunchError(error);
        else
            RemoteLogger.getInstance().error("lpLaunchListener == null");
        BJFileLog.e(PBRoomImpl.class, "onLaunchError " + e.getMessage());
        RemoteLogger.getInstance().error("enter offlineRoom fail,code:" + error.getCode() + " msg:" + error.getMessage());
    }

    @Override
    public void bindPlayer(IBJYVideoPlayer player) {
        this.player = player;

        this.player.addOnPlayingTimeChangeListener(PBRoomImpl.this::onPlayingTimeChanged);
        this.player.addOnPlayerStatusChangeListener(PBRoomImpl.this::onPlayerStatusChanged);
        this.player.addOnPlayerErrorListener(PBRoomImpl.this::onPlayerError);
        this.player.addOnSeekCompleteListener(PBRoomImpl.this::onSeekCompleted);
    }

    @Override
    public void enterRoom(LPLaunchListener listener) {
        launchListener = listener;

        if (isPlayBackOffline) {
            disposables.add(offlineRoomObservable.subscribe(this::onOfflineRoomReady, this::onOfflineLaunchError));
        } else {
            disposables.add(onlineRoomObservable
                    .onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PBRoomImpl.this::onOnlineRoomReady, PBRoomImpl.this::onOnlineLaunchError));
        }
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return getOnlineUserVM().getPublishSubjectUserCount();
    }

    @Override
    public Observable<Boolean> getObservableOfVideoStatus() {
        if (videoStatusSubject == null) {
            videoStatusSubject = PublishSubject.create();
        }
        return videoStatusSubject.throttleLast(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfCustomBroadcast() {
        return lpsdkContext.getGlobalVM().getObservableOfCustomBroadcast();
    }

    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        // Consecutive notices that compare equal are suppressed, so only changes reach the
        // subscriber.
        return lpsdkContext.getRoomServer()
                .getObservableOfNoticeChange()
                .distinctUntilChanged((prev, cur) -> prev.equals(cur))
                .map(resRoomNoticeModel -> (IAnnouncementModel) resRoomNoticeModel);
    }

    @Override
    public Observable<Boolean> getObservableOfPlayMedia() {
        return lpsdkContext.getGlobalVM().getObservableOfPlayMedia();
    }

    @Override
    public void requestAnnouncement() {
        lpsdkContext.getRoomServer().requestNotice();
    }

    @Override
    public ChatVM getChatVM() {
        // The view models are created lazily on first use and then reused. quitRoom destroys only
        // those that were created.
        if (chatVM == null) {
            chatVM = new ChatVMImpl(lpsdkContext);
        }
        return chatVM;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) {
            onlineUserVM = new OnlineUserVMImpl(lpsdkContext, lpsdkContext.getGlobalVM());
        }
        return onlineUserVM;
    }

    @Override
    public ToolBoxVM getToolBoxVM() {
        if (toolBoxVM == null) {
            toolBoxVM = new ToolBoxVMImpl(lpsdkContext);
        }
        return toolBoxVM;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new DocListVMImpl(lpsdkContext);
        }
        return docListVM;
    }

    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface) {
        // Every call creates a new PPT view model that shares the single cached doc list view
        // model.
        return new PPTVMImpl(fragmentInterface, lpsdkContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener shapeReceiverListener) {
        return new ShapeVMImpl(lpsdkContext, shapeReceiverListener);
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public String getRoomToken() {
        return roomToken;
    }

    public String getSessionIdText() {
        return String.valueOf(sessionId);
    }

    @Override
    public IUserModel getCurrentUser() {
        return lpsdkContext.getCurrentUser();
    }

    @Override
    public IUserModel getTeacherUser() {
        return lpsdkContext.getTeacherUser();
    }

    @Override
    public String getAudioUrl() {
        return roomData == null ? null : roomData.audioUrl;
    }

    @Override
    public boolean enablePlaybackQuizAndAnswer() {
        // Both switches are off until a partner config is available, which is after room data
        // loads.
        if (getPartnerConfig() == null) {
            return false;
        }
        return getPartnerConfig().isEnablePlaybackQuizAndAnswer();
    }

    @Override
    public boolean enablePlaybackQuestionAnswer() {
        if (getPartnerConfig() == null) {
            return false;
        }
        return getPartnerConfig().enablePlaybackQuestionAnswer == 1;
    }

    @Override
    public boolean isPlayBackOffline() {
        return isPlayBackOffline;
    }

    @Override
    public void quitRoom() {
        // The order is view models, then context, engine and player, then the network client and
        // subscriptions, and file cleanup last. File errors are printed and swallowed, so quitRoom
        // always reaches its final log.
        if (chatVM != null) {
            chatVM.destroy();
        }
        if (docListVM != null) {
            docListVM.destroy();
        }
        if (toolBoxVM != null) {
            toolBoxVM.destroy();
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
        }
        if (lpsdkContext != null) {
            lpsdkContext.onDestroy();
        }
        if (signalEngine != null) {
            signalEngine.release();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (launchListener != null) {
            launchListener = null;
        }
        if (apiClient != null) {
            apiClient.cancelRequests();
            apiClient = null;
        }

        disposables.dispose();

        try {
            FileUtils.safeDeleteFile(cacheDir);
            if (offlineDir != null) {
                long totalSize = 0;
                for (OfflineEntry entry : offlineEntries) {
                    totalSize += entry.signalSize;
                }
                // The limit is 500 MiB, or 524,288,000 bytes. For example, entries of 300 MB and
                // 250 MB exceed it, so the last, least recent entry is removed and its folder
                // under offlineDir is deleted. At most one entry is removed per call.
                if (totalSize > 500 * 1024 * 1024) {
                    OfflineEntry entry = offlineEntries.removeLast();
                    FileUtils.safeDeleteFile(new File(offlineDir, entry.key));
                }
                // The trimmed list, with the current room first, is stored as JSON for the next
                // saveOfflineEntry.
                sharedPreferences.edit()
                        .putString("playback_record", new Gson().toJson(offlineEntries))
                        .apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteLogger.getInstance().info("quitRoom");
    }

    @Override
    public int getRecordType() {
        // Returns -1 until room data has loaded.
        if (roomData == null) {
            return -1;
        }
        // Offline rooms with a download model take record type, partner config and template from
        // that model, and other rooms take them from the room data.
        return isPlayBackOffline && roomData.videoDownloadModel != null ? roomData.videoDownloadModel.recordType : roomData.recordType;
    }

    @Override
    public PartnerConfig getPartnerConfig() {
        if (roomData == null) {
            return null;
        }
        return isPlayBackOffline && roomData.videoDownloadModel != null ? roomData.videoDownloadModel.partnerConfig : roomData.partnerConfig;
    }

    @Override
    public PBConstants.TemplateType getTemplateType() {
        if (roomData == null) {
            // Before room data loads, the template defaults to the double-camera type.
            return PBConstants.TemplateType.DOUBLE_CAMERA;
        }
        return isPlayBackOffline && roomData.videoDownloadModel != null ? roomData.videoDownloadModel.templateName : roomData.templateName;
    }

    @Override
    public boolean enablePreventScreenCapture() {
        PartnerConfig partnerConfig = getPartnerConfig();
        if (partnerConfig == null) {
            return false;
        }
        return partnerConfig.enablePreventScreenCapture;
    }

    @Override
    public IBJYVideoPlayer getPlayer() {
        return this.player;
    }

    @Override
    public String getDefaultPicHost() {
        return defaultPicHost;
    }

    @Override
    public List<String> getBackupPicHosts() {
        return backupPicHosts;
    }

    @Override
    public Map<String, PBRoomData.UserVideo> getUserVideoInfo() {
        // Reads roomData without a null check, so it needs a loaded room.
        return roomData.userVideoMap;
    }

    @Override
    public String getPackageSignalFile() {
        if (roomData != null && roomData.packageSignal != null) {
            return roomData.packageSignal.packageUrl;
        }
        return null;
    }

    @Override
    public void setMessageModeTAOnly(boolean isOnlyTA) {
        if (signalEngine != null) {
            signalEngine.setMessageModeTAOnly(isOnlyTA);
        }
    }

    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        // Reads roomData without a null check, like getUserVideoInfo.
        return roomData.pptFiles;
    }

    @Override
    public OnLiveRoomListener getPBRoomListener() {
        return this;
    }

    /**
     * Records every media event's video flag under its user id before any filtering.
     */
    private LPMediaModel recordMediaVideoOn(LPMediaModel model) throws Exception {
        presenterVideoStatus.put(model.getUser().getUserId(), model.videoOn);
        return model;
    }

    private LPPresenterChangeModel updatePresenterId(LPPresenterChangeModel model) throws Exception {
        presenterId = model.presenterId;
        return model;
    }

    private boolean isKnownPresenter(LPPresenterChangeModel model) throws Exception {
        return presenterVideoStatus.containsKey(model.presenterId);
    }

    /**
     * For example, with no presenter yet, a teacher's media passes. Once presenterId is "u1", only
     * media from user "u1" passes.
     */
    private boolean isMediaForCurrentPresenter(LPMediaModel mediaModel) throws Exception {
        return (TextUtils.isEmpty(presenterId) && mediaModel.getUser().getType() == PBConstants.LPUserType.Teacher)
                || presenterId.equals(mediaModel.getUser().getUserId());
    }

    /**
     * Reads the presenterId field, which the map stage has already set to the new presenter. The
     * new presenter's last recorded video flag is ORed with the extended flag.
     */
    private void onPresenterChanged(LPPresenterChangeModel model) throws Exception {
        if (videoStatusSubject != null) {
            Boolean status = presenterVideoStatus.get(presenterId);
            if (status != null) {
                videoStatusSubject.onNext(status || mediaExtVideoOn);
            }
        }
    }

    private void onMediaExtUpdated(LPMediaModel model) throws Exception {
        mediaExtVideoOn = model.videoOn;
        if (videoStatusSubject != null) {
            videoStatusSubject.onNext(mediaVideoOn || mediaExtVideoOn);
        }
    }

    private void onMediaUpdated(LPMediaModel model) throws Exception {
        mediaVideoOn = model.videoOn;
        if (videoStatusSubject != null) {
            videoStatusSubject.onNext(mediaVideoOn || mediaExtVideoOn);
        }
    }

    /**
     * A cache clear resets only the extended flag. The next main-media or presenter event
     * publishes the new combined value.
     */
    private void onMockCacheCleared(LPMockClearCacheModel cacheModel) throws Exception {
        mediaExtVideoOn = false;
    }

    /**
     * Reads the file as UTF-8 and joins its lines without separators. A null file gives an empty
     * string. A missing file is printed and also gives an empty string.
     */
    public final String readFileText(File file) {
        String encodeType = "utf-8";
        if (file == null) {
            return "";
        }
        Scanner scanner = null;
        StringBuilder buffer = new StringBuilder();
        try {
            scanner = new Scanner(file, encodeType);
            while (scanner.hasNextLine()) {
                buffer.append(scanner.nextLine());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return buffer.toString();
    }

    /**
     * Sends device and room details to the report URL from the partner config, with "/sdkreport"
     * appended.
     */
    public final void reportSdkInfo() {
        PBSDKReportModel data = new PBSDKReportModel(lpsdkContext.getContext());
        data.sdkName = "BJVideoPlayerCore";
        data.sdkVersion = "2.6.11";
        data.appBuildVersion = "release-" + data.appVersion;
        data.partnerId = String.valueOf(roomData.videoInfo.partnerId);
        data.videoId = String.valueOf(roomData.videoInfo.videoId);
        data.roomId = String.valueOf(roomId);
        data.sessionId = String.valueOf(sessionId);
        data.clipVersion = roomData.version;
        data.roomType = roomData.partnerConfig.roomType;
        SDKReporter.getInstance().report(roomData.partnerConfig.reportSDKUrl + "/sdkreport", data, true);
    }

    /**
     * Extracts into the shared offlineDir with the room, session and version. The offline entry is
     * passed through as well, and results or errors go out through the emitter.
     */
    private void downloadOfflineSignal(String url, DownloadModel videoDownloadModel, OfflineEntry entry, ObservableEmitter<PBRoomData> emitter) throws Exception {
        SignalUnzipper generator = new SignalUnzipper(url, offlineDir, roomId, sessionId, videoDownloadModel.version, entry);
        generator.unzip(emitter);
    }

    /**
     * Attaches the download model and takes the partner config from it. Offline, that config is
     * what the getters read instead of one from the signal data.
     */
    private ObservableSource<PBRoomData> prepareOfflineVideo(String videoFilePath, DownloadModel videoDownloadModel, PBRoomData roomData) throws Exception {
        roomData.offlineVideoPath = videoFilePath;
        roomData.videoDownloadModel = videoDownloadModel;
        roomData.partnerConfig = videoDownloadModel.partnerConfig;
        return new SignalLoader(signalEngine).load(roomData);
    }

    /**
     * Step 1/3 of the path-based launch, reported on the main thread after extraction emits.
     */
    private void onOfflineUnzipFinished(PBRoomData roomData) throws Exception {
        launchListener.onLaunchSteps(1, 3);
        RemoteLogger.getInstance().info("enter offlineRoom unzip 1/3");
        BJFileLog.d(PBRoomImpl.class, "onLaunchSteps 1/3");
    }

    /**
     * mergeConfig runs first so the log settings read below come from the merged config. They are
     * applied to the remote logger and also saved in MMKV. The last call creates the doc list view
     * model early.
     */
    public final void applyPartnerConfig(PBRoomData roomData) {
        roomData.partnerConfig.mergeConfig();

        RemoteLogger logUtils = RemoteLogger.getInstance();
        logUtils.setLogConfig(roomData.partnerConfig.getStringConfig("ali_log_url")
                , roomData.partnerConfig.getIntConfig("ali_log_level"));

        aliLogMmkv.encode("ali_log_url", roomData.partnerConfig.getStringConfig("ali_log_url"));
        aliLogMmkv.encode("ali_log_level", roomData.partnerConfig.getIntConfig("ali_log_level"));

        getDocListVM();
    }

    /**
     * Loads the stored records and removes any entry with the same key, then puts a new zero-size
     * entry first. Keys are the room id, plus "_" and the session id when that is positive. For
     * example, room 123 with session 45 gives "123_45", and session 0 gives "123".
     */
    public final OfflineEntry saveOfflineEntry(long roomId, long sessionId) {
        offlineEntries.clear();
        String recordText = sharedPreferences.getString("playback_record", "");
        if (!TextUtils.isEmpty(recordText)) {
            Gson gson = new Gson();
            offlineEntries = gson.fromJson(recordText, new TypeToken<LinkedList<OfflineEntry>>() {
            }.getType());
        }
        String id = String.valueOf(roomId);
        if (sessionId > 0) {
            id += "_" + sessionId;
        }
        OfflineEntry entry = new OfflineEntry(id, 0);
        int idx = offlineEntries.indexOf(entry);
        if (idx != -1) {
            offlineEntries.remove(idx);
        }
        offlineEntries.addFirst(entry);
        return entry;
    }

    /**
     * Returns the notice model unchanged, typed as an announcement.
     */
    public static IAnnouncementModel convertNotice(LPResRoomNoticeModel model) throws Exception {
        return model;
    }

    /**
     * One stored offline record: the key doubles as the folder name under offlineDir, and
     * signalSize is summed by quitRoom against the size limit.
     */
    public static class OfflineEntry {
        public String key;
        public long signalSize;

        public OfflineEntry(String key, long signalSize) {
            this.key = key;
            this.signalSize = signalSize;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof OfflineEntry && ((OfflineEntry) obj).key.equals(key);
        }
    }

}
