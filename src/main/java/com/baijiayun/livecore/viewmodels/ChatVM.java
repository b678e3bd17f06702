/*
 * Declares the chat contract of a live room. Incoming messages, translation results, sticky lists,
 * revokes and data-change lists are exposed as RxJava streams. Send methods push text, emoji,
 * JSON-bearing, image and translation messages to the room or to a single user. The message list
 * is readable by count, by position or as a whole, and a pool size is set through
 * setMessagePoolSize. Callers subscribe, call the send and request methods, and end with destroy.
 */
package com.baijiayun.livecore.viewmodels;

import androidx.annotation.Nullable;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.models.LPMessageRevoke;
import com.baijiayun.livecore.models.LPMessageTranslateModel;
import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

public interface ChatVM {

    /**
     * Delivered as a Flowable, so a fast run of incoming messages can be consumed with RxJava
     * backpressure handling.
     */
    Flowable<IMessageModel> getObservableOfReceiveMessage();

    Observable<LPMessageTranslateModel> getObservableOfReceiveTranslateMessage();

    Observable<List<IMessageModel>> getObservableOfMsgStickyList();

    /**
     * Deprecated single-message form; getObservableOfMsgStickyList carries sticky messages as a
     * list.
     */
    @Deprecated
    Observable<IMessageModel> getObservableOfMsgSticky();

    Observable<LPMessageRevoke> getObservableOfMsgRevoke();

    Flowable<List<IMessageModel>> getObservableOfNotifyDataChange();

    void setMessagePoolSize(int size);

    void sendMessage(String message);

    void sendMessage(String emoji, String json);

    void sendTranslateMessage(String text, String origin_language, String target_language, String extra, String session_id, String json);

    void sendEmojiMessage(String emoji);

    void sendEmojiMessageToUser(@Nullable IUserModel u, String emoji);

    void sendMessageToUser(@Nullable IUserModel u, String message);

    void sendMessageToUser(@Nullable IUserModel u, String emoji, String json);

    void sendImageMessage(String image, int width, int height);

    void sendImageMessageToUser(@Nullable IUserModel u, String image, int width, int height);

    int getStudentPrivateChatRole();

    void uploadImageWithProgress(String image_path, Object tag, BJProgressCallback bjProgressCallback);

    List<IExpressionModel> getExpressions();

    int getMessageCount();

    IMessageModel getMessage(int position);

    List<IMessageModel> getMessageList();

    boolean isLiveCanWhisper();

    @Deprecated
    void requestMsgSticky(IMessageModel messageModel);

    void requestMsgStickyList(List<IMessageModel> messageModels);

    void requestMsgRevoke(String stickyId, String originId);

    void destroy();
}
