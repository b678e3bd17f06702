/*
 * Keeps the local chat list in step with the room server. The constructor subscribes to incoming
 * messages, revokes and sticky lists. Each accepted message is appended and the oldest are trimmed
 * past messagePoolSize. The message is then emitted singly on receiveMessage and as a fresh copy
 * of the whole list on dataChange. Every send only builds a model and hands it to the room server;
 * the local list and sticky list change only when the matching server event arrives. All
 * constructor subscriptions live in compositeDisposable, so destroy stops them.
 */
package com.baijiayun.livecore.viewmodels.impl;

import androidx.annotation.Nullable;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPMessageRevoke;
import com.baijiayun.livecore.models.LPMessageTranslateModel;
import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's chat over the room server: a "message_req" reaches the whole room as "message", and
 * each user keeps the messages to everyone, to him and from him (a whisper names its one
 * recipient's id as "to"), at most the pool size of them. Sticky messages and taken-back messages
 * go round the room the same way.
 */
public class LPChatViewModel extends LPBaseViewModel implements ChatVM {
    /**
     * A synchronized wrapper: single calls are locked, but iterating or copying must hold the
     * list's own lock, as getMessageList does.
     */
    private final List<IMessageModel> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every accepted message, one at a time; it is hot, so a subscriber sees only messages that
     * arrive after it subscribes.
     */
    private final PublishSubject<IMessageModel> receiveMessage = PublishSubject.create();
    /**
     * Carries a full copy of the list after each add or revoke, not a diff.
     */
    private final PublishSubject<List<IMessageModel>> dataChange = PublishSubject.create();
    /**
     * Replays the last sticky list to new subscribers; before the first message_sticky event a
     * subscriber gets nothing.
     */
    private final BehaviorSubject<List<IMessageModel>> stickyList = BehaviorSubject.create();
    /**
     * Integer.MAX_VALUE means no trimming in practice until setMessagePoolSize lowers it.
     */
    private int messagePoolSize = Integer.MAX_VALUE;

    public LPChatViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        LPRoomServer roomServer = sdkContext.getRoomServer();
        // Only messages passing isForMe are stored, so whispers between other users are dropped
        // here.
        compositeDisposable.add(roomServer.observableOf("message", LPMessageModel.class)
                .filter(this::isForMe)
                .subscribe(this::onMessage));
        compositeDisposable.add(roomServer.observableOf("message_revoke", LPMessageRevoke.class)
                .subscribe(revoke -> {
                    // removeIf on the synchronized list holds its lock. dataChange fires only when
                    // a message with that id was present, so a revoke for an unknown id is silent.
                    if (messages.removeIf(message -> revoke.messageId.equals(message.getId()))) {
                        dataChange.onNext(getMessageList());
                    }
                }));
        // The payload's "list" field is parsed into message models and copied into a new ArrayList
        // before it replaces the sticky list.
        compositeDisposable.add(roomServer.observableOf("message_sticky", JsonObject.class)
                .subscribe(sticky -> stickyList.onNext(new ArrayList<>(LPJsonUtils.gson.<List<LPMessageModel>>fromJson(
                        sticky.get("list"), new TypeToken<List<LPMessageModel>>() {
                        }.getType())))));
    }

    /** A message to everyone, to this user or from this user. */
    private boolean isForMe(LPMessageModel message) {
        String me = getLPSDKContext().getCurrentUser().userId;
        // A null toUserId means the message was sent to everyone. Otherwise it is kept when
        // addressed to this user or sent by this user, so one's own whispers also appear.
        return message.toUserId == null || message.toUserId.equals(me)
                || (message.from != null && me.equals(message.from.userId));
    }

    private void onMessage(LPMessageModel message) {
        // Add, then trim from the front. With a pool of 3 holding a, b, c, message d gives a, b,
        // c, d, and the loop drops a, leaving b, c, d. A pool of 0 leaves the list empty, yet the
        // message is still emitted.
        messages.add(message);
        while (messages.size() > messagePoolSize) {
            messages.remove(0);
        }
        // receiveMessage fires before dataChange, so a listener of both sees the single message
        // first.
        receiveMessage.onNext(message);
        dataChange.onNext(getMessageList());
    }

    /** Sends a message of the type, to the user or, when null, to everyone. */
    private void send(@Nullable IUserModel to, LPConstants.MessageType type, String content, String json,
                      String url, int width, int height) {
        LPMessageModel message = new LPMessageModel();
        // A fresh random id for every send.
        message.id = UUID.randomUUID().toString();
        message.from = getLPSDKContext().getCurrentUser();
        // A null recipient leaves toUserId null, which isForMe reads as a message to everyone.
        message.toUserId = to == null ? null : to.getUserId();
        message.messageType = type;
        message.content = content;
        message.url = url;
        message.width = width;
        message.height = height;
        // json is optional extra data; when given it must be an object's text, or toJsonObject
        // throws.
        message.data = json == null ? null : LPJsonUtils.toJsonObject(json);
        // Nothing is added to the local list here; the list grows only when a "message" event
        // arrives.
        getLPSDKContext().getRoomServer().send("message_req", LPJsonUtils.toJsonObject((Object) message));
    }

    @Override
    public Flowable<IMessageModel> getObservableOfReceiveMessage() {
        // BUFFER keeps every message queued for a slow subscriber, so none is skipped.
        return receiveMessage.toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Observable<LPMessageTranslateModel> getObservableOfReceiveTranslateMessage() {
        // Each call makes a new subscription outside compositeDisposable, so the caller must
        // dispose it. Only translations whose fromUserId is this user pass, which matches the
        // fromUserId that sendTranslateMessage sets.
        return getLPSDKContext().getRoomServer().observableOf("message_translate", LPMessageTranslateModel.class)
                .filter(translate -> getLPSDKContext().getCurrentUser().userId.equals(translate.fromUserId));
    }

    @Override
    public Observable<List<IMessageModel>> getObservableOfMsgStickyList() {
        return stickyList;
    }

    @Override
    public Observable<IMessageModel> getObservableOfMsgSticky() {
        // Emits the first item of each sticky list. An empty list emits nothing here, so clearing
        // the stickies is visible only through getObservableOfMsgStickyList.
        return stickyList.filter(list -> !list.isEmpty()).map(list -> list.get(0));
    }

    @Override
    public Observable<LPMessageRevoke> getObservableOfMsgRevoke() {
        // A subscription separate from the constructor's, which edits the local list; the order in
        // which the two receive an event is not set here.
        return getLPSDKContext().getRoomServer().observableOf("message_revoke", LPMessageRevoke.class);
    }

    @Override
    public Flowable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        // LATEST lets a slow subscriber skip to the newest snapshot, and that is enough because
        // each snapshot is the whole list.
        return dataChange.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void setMessagePoolSize(int size) {
        // Not applied at once: the list is trimmed to the new size when the next message arrives.
        messagePoolSize = size;
    }

    @Override
    public void sendMessage(String message) {
        sendMessageToUser(null, message);
    }

    @Override
    public void sendMessage(String emoji, String json) {
        sendMessageToUser(null, emoji, json);
    }

    @Override
    public void sendTranslateMessage(String text, String origin_language, String target_language, String extra,
                                     String session_id, String json) {
        // Goes out as message_translate_req with this user as fromUserId, which is how
        // getObservableOfReceiveTranslateMessage later picks out the reply.
        LPMessageTranslateModel translate = new LPMessageTranslateModel();
        translate.sessionId = session_id;
        translate.fromUserId = getLPSDKContext().getCurrentUser().userId;
        translate.text = text;
        translate.originLanguage = origin_language;
        translate.targetLanguage = target_language;
        translate.extra = extra;
        getLPSDKContext().getRoomServer().send("message_translate_req", LPJsonUtils.toJsonObject((Object) translate));
    }

    @Override
    public void sendEmojiMessage(String emoji) {
        sendEmojiMessageToUser(null, emoji);
    }

    @Override
    public void sendEmojiMessageToUser(@Nullable IUserModel u, String emoji) {
        // Emoji type, with the emoji as content, no extra data and zero image size.
        send(u, LPConstants.MessageType.Emoji, emoji, null, null, 0, 0);
    }

    @Override
    public void sendMessageToUser(@Nullable IUserModel u, String message) {
        send(u, LPConstants.MessageType.Text, message, null, null, 0, 0);
    }

    @Override
    public void sendMessageToUser(@Nullable IUserModel u, String emoji, String json) {
        // Text type, with the given string as content and json attached as extra data.
        send(u, LPConstants.MessageType.Text, emoji, json, null, 0, 0);
    }

    @Override
    public void sendImageMessage(String image, int width, int height) {
        sendImageMessageToUser(null, image, width, height);
    }

    @Override
    public void sendImageMessageToUser(@Nullable IUserModel u, String image, int width, int height) {
        // Image messages carry the image in url and have no content; width and height go along as
        // given.
        send(u, LPConstants.MessageType.Image, null, null, image, width, height);
    }

    /** No role is named for students' private chats. */
    @Override
    public int getStudentPrivateChatRole() {
        return 0;
    }

    @Override
    public void uploadImageWithProgress(String image_path, Object tag, BJProgressCallback bjProgressCallback) {
        // The upload is tied to this room by room_id and token, and tag and the progress callback
        // go straight to the web server's upload.
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(getLPSDKContext().getRoomInfo().roomId));
        params.put("token", getLPSDKContext().getRoomToken());
        getLPSDKContext().getWebServer().upload("live/chat/upload_image", params, new File(image_path), tag,
                bjProgressCallback);
    }

    @Override
    public List<IExpressionModel> getExpressions() {
        // Always a new list, empty when the partner config or its expressions are missing, so
        // callers may change it freely.
        List<IExpressionModel> expressions = new ArrayList<>();
        if (getLPSDKContext().getPartnerConfig() != null && getLPSDKContext().getPartnerConfig().expressions != null) {
            expressions.addAll(getLPSDKContext().getPartnerConfig().expressions);
        }
        return expressions;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public IMessageModel getMessage(int position) {
        // Reads the live list, so the index must be below getMessageCount at the time of the call;
        // the list shrinks when a revoke or a trim happens.
        return messages.get(position);
    }

    @Override
    public List<IMessageModel> getMessageList() {
        // Copying iterates the list, so the list's own lock is held to keep adds and removes out
        // meanwhile.
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    @Override
    public boolean isLiveCanWhisper() {
        // True only when the partner config sets isLiveCanWhisper to 1; a missing config means no
        // whispers.
        return getLPSDKContext().getPartnerConfig() != null && getLPSDKContext().getPartnerConfig().isLiveCanWhisper == 1;
    }

    @Override
    public void requestMsgSticky(IMessageModel messageModel) {
        // A single message is sent as a one-item list, so the server always gets the list form.
        requestMsgStickyList(Collections.singletonList(messageModel));
    }

    @Override
    public void requestMsgStickyList(List<IMessageModel> messageModels) {
        JsonObject request = new JsonObject();
        JsonArray list = new JsonArray();
        for (IMessageModel message : messageModels) {
            // Each message is serialized by its runtime class with the shared Gson.
            list.add(LPJsonUtils.gson.toJsonTree(message));
        }
        request.add("list", list);
        // stickyList is not touched here; it changes only when a message_sticky event arrives.
        getLPSDKContext().getRoomServer().send("message_sticky_req", request);
    }

    @Override
    public void requestMsgRevoke(String stickyId, String originId) {
        LPMessageRevoke revoke = new LPMessageRevoke();
        // stickyId is sent as messageId, the field that message_revoke events are matched on
        // against local message ids; originId is sent as fromId.
        revoke.messageId = stickyId;
        revoke.fromId = originId;
        getLPSDKContext().getRoomServer().send("message_revoke_req", LPJsonUtils.toJsonObject((Object) revoke));
    }
}
