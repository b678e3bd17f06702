/*
 * Builds a room on an LPSDKContextImpl and gives the app its view models, observables and
 * requests. The constructor makes the view models that need no room data and starts listening to
 * the room server. A lost connection becomes CODE_ROOM_SERVER_LOST through the context's error
 * listener, and layout, student-video and paint-colour messages update fields that the getters
 * read. Each enterRoom overload builds a parameter form for launch, which stores the form for
 * reconnect and starts the context's room view models after login. quitRoom ends the listening and
 * destroys every view model.
 */
package com.baijiayun.livecore.context;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPCustomColorModel;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPH5PlayModeChangeModel;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.impl.LPBaseViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPChatViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPCloudFileViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPLiveShowViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPToolBoxViewModel;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.SurveyVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Enters a room in three steps: the enter-room request to the live API (1), the room data read
 * from its answer (2), the login to the room server that the data names (3); then the launch
 * listener gets the room, or the error that stopped it.
 */
public class LiveRoomImpl implements LiveRoom {
    /**
     * The total sent with each step to the launch listener, so steps read 1 of 3, 2 of 3 and 3 of
     * 3.
     */
    private static final int LAUNCH_STEPS = 3;
    /** A launch error of the room's own: a failed request or connection, or room data it can't use. */
    private static final int ERROR_LAUNCH = -1;
    /** This user put out of the room by the room server's "kick_out" naming them. */
    private static final int ERROR_KICK_OUT = -25;

    private final LPSDKContextImpl sdkContext;
    private LPRoomStatusListener roomStatusListener;
    private Map<String, String> launchParams;
    private final LPCustomColorModel customColor = new LPCustomColorModel();
    private final LPDocListViewModel docListVM;
    private final ChatVM chatVM;
    private final LiveShowVM liveShowVM;
    private final ToolBoxVM toolBoxVM;
    private final CloudFileVM cloudFileVM;
    /**
     * These three fields are written by the message subscription, which has no observeOn, and read
     * by getters that may run on other threads; volatile makes each new value visible to those
     * readers.
     */
    private volatile LPConstants.RoomLayoutMode roomLayoutMode = LPConstants.RoomLayoutMode.BOARD;
    private volatile LPDisableOtherStuVideoModel disableOtherStudentVideo = new LPDisableOtherStuVideoModel();
    private volatile Map<String, String> authPaintColor = new HashMap<>();
    /**
     * The login answer from the last successful launch, null before one.
     */
    private LPResRoomLoginModel roomLoginModel;
    private boolean pptDefinitionOriginal;
    /** The room's own listening to its room server, which quitRoom ends. */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public LiveRoomImpl(Context context) {
        sdkContext = new LPSDKContextImpl(context);
        docListVM = new LPDocListViewModel(sdkContext);
        chatVM = new LPChatViewModel(sdkContext);
        liveShowVM = new LPLiveShowViewModel(sdkContext);
        liveShowVM.start();
        toolBoxVM = new LPToolBoxViewModel(sdkContext);
        cloudFileVM = new LPCloudFileViewModel(sdkContext);
        // The error passes through the context's listener wrapper; in LiveRoomBaseActivity it
        // brings back the loading window, which calls reconnect.
        subscriptions.add(sdkContext.getRoomServer().getObservableOfConnectionLost()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lost -> sdkContext.getRoomErrorListener().onError(
                        new LPError(LPError.CODE_ROOM_SERVER_LOST, "与服务器的连接已断开"))));
        // The room's layout, video rule and paint colours, as last announced.
        subscriptions.add(getObservableOfRoomServerMessage().map(LPJsonUtils::toJsonObject).subscribe(message -> {
            // A message without a message_type gets the empty string, which matches no branch.
            String type = message.has("message_type") ? message.get("message_type").getAsString() : "";
            if ("room_layout_switch".equals(type)) {
                roomLayoutMode = LPJsonUtils.gson.fromJson(message.get("layout"), LPConstants.RoomLayoutMode.class);
            } else if ("disable_other_student_video".equals(type)) {
                disableOtherStudentVideo = LPJsonUtils.parseJsonObject(message, LPDisableOtherStuVideoModel.class);
            } else if ("paint_color_auth".equals(type)) {
                // The TypeToken keeps the map's generic type for gson.
                authPaintColor = LPJsonUtils.gson.fromJson(message.get("colors"),
                        new com.google.gson.reflect.TypeToken<HashMap<String, String>>() { }.getType());
            }
        }));
    }

    @Override
    public void setRoomStatusListener(LPRoomStatusListener listener) {
        roomStatusListener = listener;
    }

    @Override
    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        sdkContext.setRoomListener(listener);
    }

    /** Enters with no room and no signature: the live API picks the room for the user. */
    public void enterRoom(String userNumber, String userName, LPConstants.LPUserType userType, String userAvatar,
                          LPLaunchListener listener) {
        // put drops only empty strings, so the form still carries room_id "0" and group_id "-1",
        // while sign and the replace fields are left out.
        enterRoom(0, -1, userNumber, userName, userType, userAvatar, "", "", "", listener);
    }

    public void enterRoom(long roomId, int groupId, String userNumber, String userName, LPConstants.LPUserType userType,
                          String userAvatar, String sign, String replaceUserNumber, String replaceUserRole,
                          LPLaunchListener listener) {
        LPUserModel user = new LPUserModel();
        user.number = userNumber;
        user.name = userName;
        user.type = userType;
        user.avatar = userAvatar;
        user.groupId = groupId;
        // The signed model carries the user's fields; the replace fields are set after it is
        // built.
        LPSignEnterRoomModel roomModel = new LPSignEnterRoomModel(roomId, user, sign);
        roomModel.replaceUserNumber = replaceUserNumber;
        roomModel.replaceUserRole = replaceUserRole;
        enterRoom(roomModel, listener);
    }

    public void enterRoom(LPSignEnterRoomModel roomModel, LPLaunchListener listener) {
        Map<String, String> params = new HashMap<>();
        put(params, "room_id", String.valueOf(roomModel.roomId));
        put(params, "user_number", roomModel.userNumber);
        put(params, "user_name", roomModel.userName);
        // The role goes as its number; a null type gives null, which put leaves out.
        put(params, "user_role", roomModel.userType == null ? null : String.valueOf(roomModel.userType.getType()));
        put(params, "user_avatar", roomModel.userAvatar);
        // groupId always turns into a number string, so it is never left out.
        put(params, "group_id", String.valueOf(roomModel.groupId));
        put(params, "sign", roomModel.sign);
        put(params, "custom_str", roomModel.customStr);
        put(params, "replace_user_number", roomModel.replaceUserNumber);
        put(params, "replace_user_role", roomModel.replaceUserRole);
        launch(params, listener);
    }

    public void enterRoom(LPJoinCodeEnterRoomModel roomModel, LPLaunchListener listener) {
        Map<String, String> params = new HashMap<>();
        // A join code entry sends only this one parameter.
        put(params, "join_code", roomModel.joinCode);
        launch(params, listener);
    }

    /** Empty values are left out of the form. */
    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /** Enters again as last time, on a new connection to the room server. */
    @Override
    public void reconnect(LPLaunchListener listener) {
        // The form comes from the last launch, so a room entered by join code reconnects by join
        // code.
        launch(launchParams, listener);
    }

    private void launch(Map<String, String> params, LPLaunchListener listener) {
        // The form is stored before the request so that reconnect can repeat it even if this
        // launch fails.
        launchParams = params;
        onSteps(listener, 1);
        // The enter-room request and roomServerUrl run on an io thread, since the map follows
        // subscribeOn.
        Single.fromCallable(() -> sdkContext.getWebServer().requestEnterRoom(params))
                .subscribeOn(Schedulers.io())
                .map(this::roomServerUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(url -> onSteps(listener, 2))
                .flatMap(url -> sdkContext.getRoomServer().login(url, loginRequest()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(login -> {
                    roomLoginModel = login;
                    // The id must be on the current user before startRoomViewModels and
                    // requestUserIn, which use it.
                    sdkContext.getCurrentUser().userId = login.userId;
                    sdkContext.startRoomViewModels();
                    sdkContext.getRoomServer().requestUserIn(sdkContext.getCurrentUser());
                    AliYunLogHelper.getInstance().setRoomInfo(sdkContext.getRoomInfo().roomId,
                            sdkContext.getCurrentUser().number);
                    onSteps(listener, 3);
                    if (listener != null) {
                        listener.onLaunchSuccess(this);
                    }
                }, error -> {
                    if (listener != null) {
                        // An LPException carries its own LPError through, such as the two thrown
                        // by roomServerUrl; any other failure, like a failed request, becomes
                        // ERROR_LAUNCH with its message.
                        listener.onLaunchError(error instanceof LPException ? ((LPException) error).getError()
                                : new LPError(ERROR_LAUNCH, error.getMessage()));
                    }
                });
    }

    /** Takes the room data into the context; the room server is the partner config's "ms". */
    private String roomServerUrl(LPEnterRoomNative enterRoomData) {
        // Runs on the io thread; a throw here skips step 2 and goes to launch's error handler.
        if (enterRoomData.roomInfo == null || enterRoomData.userData == null) {
            throw new LPException(ERROR_LAUNCH, "the room data names no room or no user");
        }
        // The room data is set first, since the partner config is parsed inside setEnterRoomData.
        sdkContext.setEnterRoomData(enterRoomData);
        LPEnterRoomNative.LPPartnerConfig config = sdkContext.getPartnerConfig();
        if (config == null || config.ms == null || TextUtils.isEmpty(config.ms.url)) {
            throw new LPException(ERROR_LAUNCH, "the room data names no room server");
        }
        return config.ms.url;
    }

    /**
     * The user goes without a userId at this point, since setEnterRoomData made it fresh and the
     * login answer has not filled it yet.
     */
    private JsonObject loginRequest() {
        JsonObject request = new JsonObject();
        request.addProperty("room_id", sdkContext.getRoomInfo().roomId);
        request.addProperty("token", sdkContext.getRoomToken());
        request.add("user", LPJsonUtils.gson.toJsonTree(sdkContext.getCurrentUser()));
        return request;
    }

    private static void onSteps(LPLaunchListener listener, int step) {
        if (listener != null) {
            listener.onLaunchSteps(step, LAUNCH_STEPS);
        }
    }

    @Override
    public IUserModel getCurrentUser() {
        return sdkContext.getCurrentUser();
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return sdkContext.getPartnerConfig();
    }

    @Override
    public String getRoomTitle() {
        // Gives null before the room data has arrived.
        return sdkContext.getRoomInfo() == null ? null : sdkContext.getRoomInfo().title;
    }

    @Override
    public boolean isClassStarted() {
        return sdkContext.getGlobalVM().isClassStarted();
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return sdkContext.isTeacherOrAssistant();
    }

    @Override
    public LPConstants.SmallClassTemplateType getSmallClassTemplateType() {
        return sdkContext.getRoomInfo().templateType;
    }

    @Override
    public IUserModel getTeacherUser() {
        return sdkContext.getTeacherUser();
    }

    @Override
    public long getRoomStartTimeTs() {
        // startTime is in seconds; for example, 1,000 becomes 1,000,000 milliseconds.
        return sdkContext.getRoomInfo().startTime * 1000;
    }

    @Override
    public Observable<LPResRoomClassStartModel> getObservableOfClassStart() {
        return sdkContext.getRoomServer().getObservableOfClassStart();
    }

    @Override
    public Observable<LPResRoomModel> getObservableOfClassEnd() {
        return sdkContext.getRoomServer().getObservableOfClassEnd();
    }

    @Override
    public Observable<Long> getObservableOfRealStartTime() {
        // The time is the device's clock when the class-start message arrives, not a time taken
        // from the message.
        return getObservableOfClassStart().map(classStart -> System.currentTimeMillis());
    }

    @Override
    public Observable<LPResRoomUserInModel> getObservableOfUserIn() {
        return sdkContext.getRoomServer().getObservableOfUserIn();
    }

    @Override
    public Observable<String> getObservableOfUserOut() {
        // Only the leaving user's id is passed on.
        return sdkContext.getRoomServer().getObservableOfUserOut().map(userOut -> userOut.userId);
    }

    @Override
    public Observable<LPError> getObservableOfKickOutWithError() {
        // Kick-outs naming other users are filtered out; only one naming this user becomes
        // ERROR_KICK_OUT.
        return sdkContext.getRoomServer().observableOf("kick_out", LPResRoomUserOutModel.class)
                .filter(kickOut -> TextUtils.equals(kickOut.userId, sdkContext.getCurrentUser().userId))
                .map(kickOut -> new LPError(ERROR_KICK_OUT, "你已被移出直播间"));
    }

    @Override
    public LPRecorder getRecorder() {
        // Gives null until the first login has made the media manager.
        return sdkContext.getAVManager() == null ? null : sdkContext.getAVManager().getRecorder();
    }

    @Override
    public LPPlayer getPlayer() {
        return sdkContext.getAVManager() == null ? null : sdkContext.getAVManager().getPlayer();
    }

    @Override
    public void quitRoom() {
        // The room's own listening ends first, so no layout update or connection-lost error is
        // handled once leaving has begun.
        subscriptions.dispose();
        for (Object viewModel : new Object[]{docListVM, chatVM, liveShowVM, toolBoxVM, cloudFileVM}) {
            ((LPBaseViewModel) viewModel).destroy();
        }
        sdkContext.quitRoom();
    }

    @Override
    public void requestClassStart() {
        sdkContext.getRoomServer().requestClassStart();
    }

    @Override
    public boolean isPPTDefinitionOriginal() {
        return pptDefinitionOriginal;
    }

    @Override
    public void setPPTDefinition(boolean original) {
        pptDefinitionOriginal = original;
    }

    @Override
    public boolean isTeacher() {
        // Compares the current user's type with Teacher.
        return getCurrentUser().getType() == LPConstants.LPUserType.Teacher;
    }

    @Override
    public void requestMirrorMode(boolean horizontal, boolean vertical) {
        // Asks for a mirror change for the current user, by their number and replace number.
        sdkContext.getRoomServer().requestMirrorModeSwitch(getCurrentUser().getNumber(), getCurrentUser().getReplaceNumber(), horizontal, vertical);
    }

    @Override
    public void requestForbidRaiseHand(boolean forbid) {
        sdkContext.getRoomServer().requestRaiseHandForbid(forbid);
    }

    @Override
    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        // Messages without a "forbid" field are dropped rather than read as false.
        return sdkContext.getRoomServer().getObservableOfRaiseHandForbid()
                .filter(message -> message.data.has("forbid"))
                .map(message -> message.data.get("forbid").getAsBoolean());
    }

    @Override
    public void requestCloudRecord(boolean start) {
        sdkContext.getRoomServer().requestCloudRecord(start, getCurrentUser().getType());
    }

    @Override
    public Observable<LPCloudRecordModel.LPRecordValueModel> getObservableOfCloudRecord() {
        // Records without a value are dropped.
        return sdkContext.getRoomServer().getObservableOfCloudRecord()
                .filter(model -> model.value != null)
                .map(model -> model.value);
    }

    @Override
    public LPCustomColorModel getCustomColor() {
        return customColor;
    }

    public LPRoomServer getRoomServer() {
        return sdkContext.getRoomServer();
    }

    @Override
    public LPDocListViewModel getDocListVM() {
        return docListVM;
    }

    /** The media server the room data names. */
    public LPEnterRoomNative.LPServerMS getServerInfo() {
        // The ms entry of the partner config, the same entry whose url launch logs in to.
        return sdkContext.getPartnerConfig().ms;
    }

    /** The room server's answer to this user's login. */
    public LPResRoomLoginModel getRoomLoginModel() {
        return roomLoginModel;
    }

    /** Sends a request an H5 page made, JSON with its "message_type", to the room. */
    public void sendJSCommonRoomRequest(String json) {
        JsonObject request = LPJsonUtils.toJsonObject(json);
        // The message_type is used as the type sent, and the whole object goes as the body.
        sdkContext.getRoomServer().send(request.get("message_type").getAsString(), request);
    }

    public Observable<String> getObservableOfRoomServerMessage() {
        // The raw JSON of every room server message; both this room's constructor and
        // LiveRoomBaseActivity parse it.
        return sdkContext.getRoomServer().getObservableOfMessage();
    }

    public Observable<LPH5PlayModeChangeModel> getObservableOfH5PlayModeChange() {
        return sdkContext.getRoomServer().getObservableOfH5PlayModeChange();
    }

    @Override
    public SurveyVM getSurveyVM() {
        return sdkContext.getSurveyVM();
    }

    @Override
    public StudyRoomVM getStudyRoomVM() {
        return sdkContext.getStudyRoomVM();
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        return sdkContext.getSpeakQueueVM();
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        return sdkContext.getOnlineUserVM();
    }

    @Override
    public ChatVM getChatVM() {
        return chatVM;
    }

    @Override
    public LiveShowVM getLiveShowVM() {
        return liveShowVM;
    }

    @Override
    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    @Override
    public LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe() {
        return roomLayoutMode;
    }

    @Override
    public LPDisableOtherStuVideoModel getDisableOtherStudentVideoData() {
        return disableOtherStudentVideo;
    }

    @Override
    public Map<String, String> getAuthPaintColor() {
        return authPaintColor;
    }

    @Override
    public void requestAuthPaintColor(Map<String, String> colorMap) {
        JsonObject message = new JsonObject();
        // The map goes under "colors" as a "paint_color_auth_req". When the room announces a
        // "paint_color_auth", the constructor's subscription replaces authPaintColor.
        message.add("colors", LPJsonUtils.gson.toJsonTree(colorMap));
        sdkContext.getRoomServer().send("paint_color_auth_req", message);
    }

    @Override
    public void requestMirrorMode(String userNumber, String userId, boolean horizontal, boolean vertical) {
        // The replace number comes from the online user with that id; a user not online gives
        // null.
        IUserModel user = getOnlineUserVM().getUserById(userId);
        sdkContext.getRoomServer().requestMirrorModeSwitch(userNumber, user == null ? null : user.getReplaceNumber(),
                horizontal, vertical);
    }

    @Override
    public CloudFileVM getCloudFileVM() {
        return cloudFileVM;
    }
}
