/*
 * Declares the online-user contract of a live room. User lists, updates, departures, blocked
 * users, counts, active-user add, remove and deny events, and group items are published as
 * Observables, alongside lookups by position, number and id. Users load in pages through
 * loadMoreUser. Blocked users are freed one at a time or all at once. Media-state changes and
 * active-user changes are sent through request methods.
 */
package com.baijiayun.livecore.viewmodels;

import android.util.SparseArray;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public interface OnlineUserVM {

    Observable<List<IUserModel>> getObservableOfOnlineUser();

    Observable<LPUserModel> getObservableOfUserUpdate();

    Observable<IUserModel> getObservableOfUserOut();

    Observable<List<IUserModel>> getObservableOfBlockedUserList();

    Observable<Integer> getObservableOfOnLineUserCount();

    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd();

    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove();

    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAddDeny();

    Observable<List<LPGroupItem>> getObservableOfOnGroupItem();

    /**
     * Position-based lookup that pairs with getUserCount; getUserByNumber and getUserById look up
     * by key instead.
     */
    IUserModel getUser(int position);

    IUserModel getUserByNumber(String number);

    IUserModel getUserById(String id);

    int getUserCount();

    boolean isActiveUser(IUserModel u);

    List<IUserModel> getBlockedUserList();

    List<IUserModel> getActiveUserList();

    List<IUserModel> getUnActiveUserList();

    Set<LPUserModel> getStudentList();

    List<IUserModel> getPrivateUser();

    void freeBlockedUser(String id);

    void freeAllBlockedUser();

    /**
     * 当前自己实际的音视频模式
     */
    void updateMediaState();

    /**
     * Takes the old and new MediaState; the deprecated requestUserUpdate has the same two
     * parameters.
     */
    void updateMediaState(LPConstants.MediaState oldMediaState, LPConstants.MediaState newMediaState);

    @Deprecated
    void requestUserUpdate(final LPConstants.MediaState oldMediaState, final LPConstants.MediaState newMediaState);

    void updateReplacedNumber(String number);

    void requestAddActiveUser(final IUserModel user);

    void requestRemoveActiveUser(final IUserModel user);

    void loadMoreUser();

    /**
     * Overload that takes an explicit count, nCount.
     */
    void loadMoreUser(int nCount);

    int getAllCount();

    boolean enableGroupUserPublic();

    boolean enableMyGroupUsersPublish();

    void requestGroupInfoReq();

    List<LPGroupItem> getGroupList();

    /**
     * Returns LPGroupItem entries in an Android SparseArray keyed by int, beside the List returned
     * by getGroupList.
     */
    SparseArray<LPGroupItem> getGroupMap();

    void destroy();

    /**
     * Deprecated; takes the SpeakQueueVM this instance is started with.
     */
    @Deprecated
    void start(SpeakQueueVM speakQueueVM);
}
