package com.baijiayun.livecore.network;

import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.LPH5PlayModeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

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
 * message the room listens to is one filtered stream of what the server sends.
 */
public class LPRoomServer {
    private static final String MESSAGE_TYPE = "message_type";
    private static final String LOGIN_RES = "login_res";

    private final OkHttpClient client = new OkHttpClient();
    private final Subject<LPJsonModel> received = PublishSubject.<LPJsonModel>create().toSerialized();
    private WebSocket webSocket;

    /**
     * Connects to the server at url and sends the login; the answer comes once the server has let
     * the user in, or the connection's failure.
     */
    public Single<LPResRoomLoginModel> login(String url, JsonObject loginRequest) {
        loginRequest.addProperty(MESSAGE_TYPE, "login_req");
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
                            emitter.onSuccess(LPJsonUtils.parseJsonObject(message.data, LPResRoomLoginModel.class));
                        }
                    }

                    @Override
                    public void onFailure(WebSocket socket, Throwable t, Response response) {
                        emitter.tryOnError(t);
                    }
                }));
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

    /** Every message the server sends, as JSON text. */
    public Observable<String> getObservableOfMessage() {
        return received.map(message -> message.data.toString());
    }

    public Observable<LPH5PlayModeChangeModel> getObservableOfH5PlayModeChange() {
        return observableOf("h5_play_mode_change", LPH5PlayModeChangeModel.class);
    }

    private void send(String messageType) {
        send(messageType, new JsonObject());
    }

    /** Sends the message's fields to the room under messageType. */
    public void send(String messageType, JsonObject message) {
        message.addProperty(MESSAGE_TYPE, messageType);
        webSocket.send(message.toString());
    }

    private <T> Observable<T> observableOf(String messageType, Class<T> type) {
        return received.filter(message -> messageType.equals(typeOf(message)))
                .map(message -> LPJsonUtils.parseJsonObject(message.data, type));
    }

    private static String typeOf(LPJsonModel message) {
        return message.data.has(MESSAGE_TYPE) ? message.data.get(MESSAGE_TYPE).getAsString() : "";
    }
}
