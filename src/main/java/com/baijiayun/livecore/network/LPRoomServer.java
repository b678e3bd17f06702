package com.baijiayun.livecore.network;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPMirrorModeListModel;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPPresenterChangeModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.LPSurveyAnswerModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.LPH5PlayModeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserUpdateModel;
import com.google.gson.reflect.TypeToken;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The client of the room server, the signalling server that relays the room's messages to everyone
 * in it, over a WebSocket. Messages are JSON objects named by "message_type": a user's request
 * ("..._req") comes back from the server to the whole room under its plain name. Each kind of
 * message the room listens to is one filtered stream of what the server sends. The server gives the
 * user an id on login; messages between two users name them by id as "from" (the sender) and "to".
 */
public class LPRoomServer {
    private static final String MESSAGE_TYPE = "message_type";
    private static final String LOGIN_RES = "login_res";

    private final OkHttpClient client = new OkHttpClient();
    private final Subject<LPJsonModel> received = PublishSubject.<LPJsonModel>create().toSerialized();
    private final Subject<Throwable> connectionLost = PublishSubject.<Throwable>create().toSerialized();
    private WebSocket webSocket;
    /** The connection a new login left, whose closing is no loss. */
    private volatile WebSocket left;
    private volatile String userId;

    /**
     * Connects to the server at url and sends the login; the answer comes once the server has let
     * the user in, or the connection's failure.
     */
    public Single<LPResRoomLoginModel> login(String url, JsonObject loginRequest) {
        loginRequest.addProperty(MESSAGE_TYPE, "login_req");
        // A new login (a reconnect) leaves the connection before it.
        close();
        return Single.create(emitter -> webSocket = client.newWebSocket(new Request.Builder().url(url).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket socket, Response response) {
                        socket.send(loginRequest.toString());
                    }

                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        LPJsonModel message = new LPJsonModel();
                        message.data = LPJsonUtils.toJsonObject(text);
                        // The room's listeners hear the login before the one who logged in.
                        received.onNext(message);
                        if (LOGIN_RES.equals(typeOf(message))) {
                            LPResRoomLoginModel login = LPJsonUtils.parseJsonObject(message.data, LPResRoomLoginModel.class);
                            userId = login.userId;
                            emitter.onSuccess(login);
                        }
                    }

                    @Override
                    public void onClosing(WebSocket socket, int code, String reason) {
                        socket.close(1000, null);
                    }

                    @Override
                    public void onClosed(WebSocket socket, int code, String reason) {
                        onFailure(socket, new IOException("the room server closed the connection (" + code + ")"), null);
                    }

                    /** Before the login's answer the login fails; after it, the room hears of the loss. */
                    @Override
                    public void onFailure(WebSocket socket, Throwable t, Response response) {
                        if (!emitter.tryOnError(t) && socket != left) {
                            connectionLost.onNext(t);
                        }
                    }
                }));
    }

    /** Leaves the room, or the connection a new login replaces: it closes, and its closing is no loss. */
    public void close() {
        if (webSocket != null) {
            left = webSocket;
            webSocket.close(1000, null);
        }
    }

    /** The connection dropping after the login was answered. */
    public Observable<Throwable> getObservableOfConnectionLost() {
        return connectionLost;
    }

    public Observable<LPResRoomLoginModel> getObservableOfLogin() {
        return observableOf(LOGIN_RES, LPResRoomLoginModel.class);
    }

    public void requestClassStart() {
        send("class_start_req");
    }

    public Observable<LPResRoomClassStartModel> getObservableOfClassStart() {
        return observableOf("class_start", LPResRoomClassStartModel.class);
    }

    public Observable<LPResRoomModel> getObservableOfClassEnd() {
        return observableOf("class_end", LPResRoomModel.class);
    }

    /** Every message the server sends, as JSON text. */
    public Observable<String> getObservableOfMessage() {
        return received.map(message -> message.data.toString());
    }

    public Observable<LPH5PlayModeChangeModel> getObservableOfH5PlayModeChange() {
        return observableOf("h5_play_mode_change", LPH5PlayModeChangeModel.class);
    }

    public Observable<LPResRoomUserInModel> getObservableOfUserIn() {
        return observableOf("user_in", LPResRoomUserInModel.class);
    }

    public Observable<LPResRoomUserOutModel> getObservableOfUserOut() {
        return observableOf("user_out", LPResRoomUserOutModel.class);
    }

    public Observable<LPResRoomUserUpdateModel> getObservableOfUserUpdate() {
        return observableOf("user_update", LPResRoomUserUpdateModel.class);
    }

    public Observable<LPResRoomUserInModel> getObservableOfActiveUserAdd() {
        return observableOf("user_active_add", LPResRoomUserInModel.class);
    }

    public Observable<LPResRoomUserInModel> getObservableOfActiveUserRemove() {
        return observableOf("user_active_remove", LPResRoomUserInModel.class);
    }

    public Observable<LPResRoomUserInModel> getObservableOfActiveUserAddDeny() {
        return observableOf("user_active_add_deny", LPResRoomUserInModel.class);
    }

    public Observable<LPResRoomUserInModel> getObservableOfUserBlock() {
        return observableOf("user_block", LPResRoomUserInModel.class);
    }

    public Observable<LPResRoomUserInModel> getObservableOfUserFree() {
        return observableOf("user_free", LPResRoomUserInModel.class);
    }

    public Observable<List<LPGroupItem>> getObservableOfGroupInfo() {
        return jsonOf("group_info").filter(message -> message.data.has("list"))
                .map(message -> LPJsonUtils.gson.<List<LPGroupItem>>fromJson(message.data.get("list"),
                        new TypeToken<List<LPGroupItem>>() {
                        }.getType()));
    }

    /** Tells the room this user is in. */
    public void requestUserIn(LPUserModel user) {
        send("user_in_req", userMessage(user));
    }

    public void requestUserUpdate(LPUserModel user) {
        send("user_update_req", userMessage(user));
    }

    public void requestActiveUserAdd(LPUserModel user) {
        send("user_active_add_req", userMessage(user));
    }

    public void requestActiveUserRemove(LPUserModel user) {
        send("user_active_remove_req", userMessage(user));
    }

    public void requestUserFree(String userId) {
        LPUserModel user = new LPUserModel();
        user.userId = userId;
        send("user_free_req", userMessage(user));
    }

    public void requestUserMore(int count) {
        JsonObject message = new JsonObject();
        message.addProperty("count", count);
        send("user_more_req", message);
    }

    /** The room's users the server answers user_more_req with, as its "user_list". */
    public Observable<List<LPUserModel>> getObservableOfUserMore() {
        return jsonOf("user_more").filter(message -> message.data.has("user_list"))
                .map(message -> LPJsonUtils.gson.<List<LPUserModel>>fromJson(message.data.get("user_list"),
                        new TypeToken<List<LPUserModel>>() {
                        }.getType()));
    }

    public void requestGroupInfo() {
        send("group_info_req");
    }

    private static JsonObject userMessage(LPUserModel user) {
        JsonObject message = new JsonObject();
        message.add("user", LPJsonUtils.gson.toJsonTree(user));
        return message;
    }

    /** Students' raised hands. */
    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply() {
        return observableOf("speak_apply", LPResRoomStuSpeakApplyModel.class);
    }

    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApplyDeny() {
        return observableOf("speak_apply_deny", LPResRoomStuSpeakApplyModel.class);
    }

    /** The answers to raised hands. */
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes() {
        return observableOf("speak_apply_res", LPResRoomMediaControlModel.class);
    }

    /** How a raised hand ended on the student's side, for the teachers. */
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyResResult() {
        return observableOf("speak_apply_res_result", LPResRoomMediaControlModel.class);
    }

    /**
     * The orders to open or close this user's camera or microphone: the room server addresses each
     * to its user, and one that names another user is not this user's.
     */
    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl() {
        return observableOf("media_remote_control", LPResRoomMediaControlModel.class)
                .filter(control -> control.user == null || control.user.userId == null || control.user.userId.equals(userId));
    }

    /** The room's refusals to open a camera or microphone. */
    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControlDeny() {
        return observableOf("media_remote_control_deny", LPResRoomMediaControlModel.class);
    }

    /** Tells the room the state the user's camera and microphone took on a remote order. */
    public void sendRemoteControl(String userId, boolean audioOn, boolean videoOn) {
        LPResRoomMediaControlModel control = new LPResRoomMediaControlModel();
        control.user = new LPUserModel(userId);
        control.audio_on = audioOn;
        control.video_on = videoOn;
        send("media_remote_control_res_req", LPJsonUtils.gson.toJsonTree(control).getAsJsonObject());
    }

    /** Publishes, changes or closes one of this user's streams. */
    public void requestMediaPublish(LPMediaModel media) {
        send("media_publish_req", LPJsonUtils.gson.toJsonTree(media).getAsJsonObject());
    }

    /** Tells cloud recording the presenter's new video size. */
    public void requestCloudRecordChangeResolution(String userId, int width, int height) {
        JsonObject message = new JsonObject();
        message.addProperty("user_id", userId);
        message.addProperty("width", width);
        message.addProperty("height", height);
        send("cloud_record_change_resolution_req", message);
    }

    /** The streams published, changed and closed. */
    public Observable<LPMediaModel> getObservableOfMediaPublish() {
        return observableOf("media_publish", LPMediaModel.class);
    }

    public Observable<LPMediaModel> getObservableOfMediaPublishDeny() {
        return observableOf("media_publish_deny", LPMediaModel.class);
    }

    public Observable<LPMediaModel> getObservableOfMediaRepublishDeny() {
        return observableOf("media_republish_deny", LPMediaModel.class);
    }

    /** The whole speakers' list. */
    public Observable<LPResRoomActiveUserListModel> getObservableOfUserActive() {
        return observableOf("user_active", LPResRoomActiveUserListModel.class);
    }

    public Observable<LPReRoomStudentAuthModel> getObservableOfStudentDrawingAuth() {
        return observableOf("student_drawing_auth", LPReRoomStudentAuthModel.class);
    }

    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        return observableOf("presenter_change", LPPresenterChangeModel.class);
    }

    public Observable<LPMirrorModeModel> getObservableOfMirrorModeSwitch() {
        return observableOf("mirror_mode_switch", LPMirrorModeModel.class);
    }

    public Observable<LPMirrorModeListModel> getObservableOfMirrorModeList() {
        return observableOf("mirror_mode_list", LPMirrorModeListModel.class);
    }

    /** Whether raising hands is forbidden, as "forbid". */
    public Observable<LPJsonModel> getObservableOfRaiseHandForbid() {
        return jsonOf("raise_hand_forbid");
    }

    /** Forbids or allows raising hands in the whole room. */
    public void requestRaiseHandForbid(boolean forbid) {
        JsonObject message = new JsonObject();
        message.addProperty("forbid", forbid);
        send("raise_hand_forbid_req", message);
    }

    /** The room's cloud recording: its status (1 recording, 0 stopped) and who changed it. */
    public Observable<LPCloudRecordModel> getObservableOfCloudRecord() {
        return observableOf("cloud_record_update", LPCloudRecordModel.class);
    }

    /** Starts or stops the room's cloud recording, as the user of the given role. */
    public void requestCloudRecord(boolean start, LPConstants.LPUserType operator) {
        LPCloudRecordModel.LPRecordValueModel value = new LPCloudRecordModel.LPRecordValueModel();
        value.status = start ? 1 : 0;
        value.operator = operator;
        JsonObject message = new JsonObject();
        message.add("value", LPJsonUtils.gson.toJsonTree(value));
        send("cloud_record_update_req", message);
    }

    /** Stops a device standing in for a camera. */
    public Observable<LPJsonModel> getObservableOfThrowScreenStop() {
        return jsonOf("throw_screen_stop");
    }

    /** Raises this user's hand. */
    public void requestStuSpeakApply(LPUserModel user) {
        JsonObject message = new JsonObject();
        message.add("from", LPJsonUtils.gson.toJsonTree(user));
        send("speak_apply_req", message);
    }

    /** Agrees to or refuses the user's raised hand; a student refusing his own withdraws it. */
    public void responseStuSpeakApply(LPUserModel user, boolean agree) {
        LPResRoomMediaControlModel answer = new LPResRoomMediaControlModel();
        answer.user = user;
        answer.audio_on = agree;
        answer.speak_state = agree ? 0 : 1;
        send("speak_apply_res_req", LPJsonUtils.gson.toJsonTree(answer).getAsJsonObject());
    }

    public void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel mediaControlModel) {
        send("media_remote_control_req", LPJsonUtils.gson.toJsonTree(mediaControlModel).getAsJsonObject());
    }

    public void requestUserActive() {
        send("user_active_req");
    }

    /** Sends the whole set of students who may draw. */
    public void requestStudentDrawingAuth(boolean toAll, LPReRoomStudentAuthModel authModel) {
        JsonObject message = LPJsonUtils.gson.toJsonTree(authModel).getAsJsonObject();
        message.addProperty("to_all", toAll);
        send("student_drawing_auth_req", message);
    }

    public void requestSwitchPresenter(String presenterId) {
        JsonObject message = new JsonObject();
        message.addProperty("presenter_id", presenterId);
        send("presenter_change_req", message);
    }

    public void requestMirrorModeSwitch(String userNumber, String replaceNumber, boolean horizontal, boolean vertical) {
        LPMirrorModeModel mirrorMode = new LPMirrorModeModel();
        mirrorMode.userNumber = userNumber;
        mirrorMode.horizonMirrorMode = horizontal ? 1 : 0;
        mirrorMode.verticalMirrorMode = vertical ? 1 : 0;
        JsonObject message = LPJsonUtils.gson.toJsonTree(mirrorMode).getAsJsonObject();
        message.addProperty("replace_number", replaceNumber);
        send("mirror_mode_switch_req", message);
    }

    public void requestMirrorModeAllSwitch(boolean horizontal, boolean vertical) {
        LPMirrorModeModel mirrorMode = new LPMirrorModeModel();
        mirrorMode.isToAll = true;
        mirrorMode.horizonMirrorMode = horizontal ? 1 : 0;
        mirrorMode.verticalMirrorMode = vertical ? 1 : 0;
        send("mirror_mode_switch_req", LPJsonUtils.gson.toJsonTree(mirrorMode).getAsJsonObject());
    }

    /** Shows the from-user's stream in the large class's mixed stream in place of the to-user's. */
    public void requestMixScreenChange(long roomId, String from, String to, LPUserModel user) {
        JsonObject message = pair(from, to);
        message.addProperty("room_id", roomId);
        message.add("user", LPJsonUtils.gson.toJsonTree(user));
        send("mix_screen_change_req", message);
    }

    public void requestThrowScreenStop(String from, String to) {
        send("throw_screen_stop_req", pair(from, to));
    }

    public void sendSpeakInviteReq(LPSpeakInviteModel inviteModel) {
        JsonObject message = LPJsonUtils.gson.toJsonTree(inviteModel).getAsJsonObject();
        message.addProperty("from", userId);
        send("speak_invite_req", message);
    }

    /** Answers an invitation to speak: 1 agrees, 0 refuses. */
    public void sendSpeakInviteRes(int agree) {
        JsonObject message = pair(userId, null);
        message.addProperty("agree", agree);
        send("speak_invite_res_req", message);
    }

    public Observable<LPResRoomSurveyReceiveModel> getObservableOfSurveyReceived() {
        return observableOf("survey_receive", LPResRoomSurveyReceiveModel.class);
    }

    public Observable<LPResRoomSurveyStatisticWrapModel> getObservableOfSurveyStatistic() {
        return observableOf("survey_statistic", LPResRoomSurveyStatisticWrapModel.class);
    }

    /** Each close of a survey, as its message. */
    public Observable<Object> getObservableOfSurveyClose() {
        return jsonOf("survey_close").map(message -> message);
    }

    public Observable<LPResRoomPreviousSurveyModel> getObservableOfPreviousSurvey() {
        return observableOf("survey_previous", LPResRoomPreviousSurveyModel.class);
    }

    public void requestPreviousSurvey(String surveyId) {
        JsonObject message = new JsonObject();
        message.addProperty("survey_id", surveyId);
        send("survey_previous_req", message);
    }

    public void sendSurveyAnswer(LPSurveyAnswerModel answer) {
        send("survey_answer_req", LPJsonUtils.gson.toJsonTree(answer).getAsJsonObject());
    }

    public Observable<LPJsonModel> getObservableOfStudyRoomTutorApply() {
        return jsonOf("tutor_apply");
    }

    public Observable<LPJsonModel> getObservableOfStudyRoomTutorApplyResult() {
        return jsonOf("tutor_apply_result");
    }

    public Observable<LPJsonModel> getObservableOfStudyRoomTutorStart() {
        return jsonOf("tutor_start");
    }

    public Observable<LPJsonModel> getObservableOfStudyRoomTutorEnd() {
        return jsonOf("tutor_end");
    }

    public Observable<LPJsonModel> getObservableOfStudyRoomTutorClose() {
        return jsonOf("tutor_close");
    }

    /** The tutorings going on, as a "list" of from/to pairs. */
    public Observable<LPJsonModel> getObservableOfStudyRoomTutorGroup() {
        return jsonOf("tutor_group");
    }

    public Observable<LPJsonModel> getObservableOfStudyHangUp() {
        return jsonOf("study_hang_up");
    }

    /** The study room's mode, as "mode". */
    public Observable<LPJsonModel> getObservableOfStudyRoomSwitch() {
        return jsonOf("study_room_switch");
    }

    /** The study-time rank, as a "list" of users. */
    public Observable<LPJsonModel> getObservableOfStudyTimeRank() {
        return jsonOf("study_time_rank");
    }

    /** What each user of the study room is doing, as a "list" of users. */
    public Observable<LPJsonModel> getObservableOfStudyActiveUserStatus() {
        return jsonOf("study_user_status");
    }

    public Observable<LPJsonModel> getObservableOfStudyTutorAnswer() {
        return jsonOf("tutor_answer");
    }

    public void requestTutorApply(String from, String to) {
        send("tutor_apply_req", pair(from, to));
    }

    public void requestTutorApplyResult(String from, String to, boolean agree) {
        JsonObject message = pair(from, to);
        message.addProperty("result", agree);
        send("tutor_apply_result_req", message);
    }

    /** A tutoring is known by its tutored user's id, "to", its "tutor_id". */
    public void requestTutorStart(String from, String to) {
        send("tutor_start_req", tutoring(from, to));
    }

    private static JsonObject tutoring(String from, String to) {
        JsonObject message = pair(from, to);
        message.addProperty("tutor_id", to);
        return message;
    }

    /** Ends this user's tutoring of the other. */
    public void requestTutorEnd(String to) {
        send("tutor_end_req", tutoring(userId, to));
    }

    public void requestTutorGroup() {
        send("tutor_group_req");
    }

    public void requestHangUp(boolean hangUp, String reason) {
        JsonObject message = pair(userId, null);
        message.addProperty("hang_up", hangUp);
        message.addProperty("reason", reason);
        send("study_hang_up_req", message);
    }

    public void requestStudyRoomChange(LPConstants.StudyRoomMode mode) {
        JsonObject message = new JsonObject();
        message.addProperty("mode", mode.name());
        send("study_room_switch_req", message);
    }

    public void requestStudyTimeRank() {
        send("study_time_rank_req");
    }

    public void requestStudyActiveUserStatus() {
        send("study_user_status_req");
    }

    private static JsonObject pair(String from, String to) {
        JsonObject message = new JsonObject();
        message.addProperty("from", from);
        message.addProperty("to", to);
        return message;
    }

    private void send(String messageType) {
        send(messageType, new JsonObject());
    }

    /** Sends the message's fields to the room under messageType. */
    public void send(String messageType, JsonObject message) {
        message.addProperty(MESSAGE_TYPE, messageType);
        webSocket.send(message.toString());
    }

    private Observable<LPJsonModel> jsonOf(String messageType) {
        return received.filter(message -> messageType.equals(typeOf(message)));
    }

    /** The messages of the type the server sends, read as the class. */
    public <T> Observable<T> observableOf(String messageType, Class<T> type) {
        return received.filter(message -> messageType.equals(typeOf(message)))
                .map(message -> LPJsonUtils.parseJsonObject(message.data, type));
    }

    private static String typeOf(LPJsonModel message) {
        return message.data.has(MESSAGE_TYPE) ? message.data.get(MESSAGE_TYPE).getAsString() : "";
    }
}
