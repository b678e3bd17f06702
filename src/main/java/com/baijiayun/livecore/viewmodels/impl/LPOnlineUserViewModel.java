/*
 * Builds the room's user list from room server events and publishes it again as snapshots. The
 * handlers subscribed in the constructor write into users, activeUserIds and blockedUsers under
 * the users monitor, and into groups under its own monitor. Every getter copies under the same
 * lock, so callers never hold the live collections. Each snapshot on onlineUsers lists the active
 * users first, then the rest, each part in order of first arrival. A login clears the users and
 * asks for the first page of them; the server's "more" replies fill the map, and later in, out and
 * update events keep it current.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.util.SparseArray;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's users as the room server tells them: who came in and left, who changed, who is
 * active (on the speakers' list), who is blocked, and the groups. Users are kept by id, in order
 * of coming in.
 */
public class LPOnlineUserViewModel extends LPBaseViewModel implements OnlineUserVM {
    /** How many users loadMoreUser asks for when the caller names no number. */
    private static final int PAGE_SIZE = 30;

    /**
     * Keyed by user id, so a repeated id replaces the model but keeps its first place in the
     * order. Its monitor also guards activeUserIds and blockedUsers.
     */
    private final Map<String, IUserModel> users = new LinkedHashMap<>();
    /**
     * Holds only ids. A user counts as active when listed here and also present in users, so an id
     * whose user is not loaded shows in no list.
     */
    private final Set<String> activeUserIds = new LinkedHashSet<>();
    /**
     * A list, not a set: blocking the same user twice lists them twice, and one free removes only
     * the first match.
     */
    private final List<IUserModel> blockedUsers = new ArrayList<>();
    private final List<LPGroupItem> groups = new ArrayList<>();
    /**
     * BehaviorSubjects, so a new subscriber at once gets the last snapshot.
     */
    private final BehaviorSubject<List<IUserModel>> onlineUsers = BehaviorSubject.create();
    private final BehaviorSubject<List<IUserModel>> blockedUserList = BehaviorSubject.create();
    private final BehaviorSubject<List<LPGroupItem>> groupItems = BehaviorSubject.create();

    public LPOnlineUserViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        LPRoomServer roomServer = sdkContext.getRoomServer();
        // On each login the room asks the server who is in, as one who enters later knows no one.
        compositeDisposable.add(roomServer.getObservableOfLogin().subscribe(login -> {
            // Clearing under the lock before the request means the reply fills an empty map;
            // blockedUsers and groups are not cleared here.
            synchronized (users) {
                users.clear();
                activeUserIds.clear();
            }
            loadMoreUser();
        }));
        compositeDisposable.add(roomServer.getObservableOfUserMore().subscribe(more -> {
            synchronized (users) {
                for (LPUserModel user : more) {
                    // A user already known is overwritten in place: ids a and b, then a "more"
                    // with b and c, leaves the order a, b, c.
                    users.put(user.userId, user);
                }
            }
            onlineUsers.onNext(getActiveAndOtherUsers());
        }));
        compositeDisposable.add(roomServer.getObservableOfUserIn().subscribe(in -> {
            synchronized (users) {
                users.put(in.user.userId, in.user);
            }
            onlineUsers.onNext(getActiveAndOtherUsers());
        }));
        compositeDisposable.add(roomServer.getObservableOfUserOut().subscribe(out -> {
            synchronized (users) {
                users.remove(out.userId);
                // The id is dropped from activeUserIds too, so a user who comes back starts
                // inactive.
                activeUserIds.remove(out.userId);
            }
            onlineUsers.onNext(getActiveAndOtherUsers());
        }));
        compositeDisposable.add(roomServer.getObservableOfUserUpdate().subscribe(update -> {
            synchronized (users) {
                // Updates replace the model but send no snapshot; subscribers see the change
                // through getObservableOfUserUpdate or in the next snapshot.
                users.put(update.user.userId, update.user);
            }
        }));
        compositeDisposable.add(roomServer.getObservableOfActiveUserAdd().subscribe(add -> {
            synchronized (users) {
                // Active adds and removes change only the id set; the next snapshot shows the new
                // split.
                activeUserIds.add(add.user.userId);
            }
        }));
        compositeDisposable.add(roomServer.getObservableOfActiveUserRemove().subscribe(remove -> {
            synchronized (users) {
                activeUserIds.remove(remove.user.userId);
            }
        }));
        compositeDisposable.add(roomServer.getObservableOfUserBlock().subscribe(block -> {
            synchronized (users) {
                blockedUsers.add(block.user);
            }
            blockedUserList.onNext(getBlockedUserList());
        }));
        compositeDisposable.add(roomServer.getObservableOfUserFree().subscribe(free -> {
            synchronized (users) {
                // getBlocked matches by id; with no match it gives null and the list is left as it
                // is.
                blockedUsers.remove(getBlocked(free.user.userId));
            }
            blockedUserList.onNext(getBlockedUserList());
        }));
        compositeDisposable.add(roomServer.getObservableOfGroupInfo().subscribe(info -> {
            // The server's group list replaces the old one whole.
            synchronized (groups) {
                groups.clear();
                groups.addAll(info);
            }
            groupItems.onNext(getGroupList());
        }));
    }

    private List<IUserModel> getActiveAndOtherUsers() {
        // Active users first, then the rest, so position 0 is the first active user whenever any
        // user is active.
        List<IUserModel> list = getActiveUserList();
        list.addAll(getUnActiveUserList());
        return list;
    }

    /**
     * Callers hold the users lock, as this method takes none of its own. A null id matches
     * nothing.
     */
    private IUserModel getBlocked(String id) {
        for (IUserModel user : blockedUsers) {
            if (id != null && id.equals(user.getUserId())) {
                return user;
            }
        }
        return null;
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return onlineUsers;
    }

    @Override
    public Observable<LPUserModel> getObservableOfUserUpdate() {
        return getLPSDKContext().getRoomServer().getObservableOfUserUpdate().map(update -> update.user);
    }

    @Override
    public Observable<IUserModel> getObservableOfUserOut() {
        // The model carries only the id; the departed user's other fields are not filled in.
        return getLPSDKContext().getRoomServer().getObservableOfUserOut().map(out -> new LPUserModel(out.userId));
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfBlockedUserList() {
        return blockedUserList;
    }

    @Override
    public Observable<Integer> getObservableOfOnLineUserCount() {
        // Counts the users in each snapshot, so it fires on the same events and replays the last
        // count.
        return onlineUsers.map(List::size);
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserAdd();
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserRemove();
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAddDeny() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserAddDeny();
    }

    @Override
    public Observable<List<LPGroupItem>> getObservableOfOnGroupItem() {
        return groupItems;
    }

    @Override
    public IUserModel getUser(int position) {
        // Builds the full ordered list on each call to pick one entry. position must be below
        // getUserCount, or get throws IndexOutOfBoundsException.
        return getActiveAndOtherUsers().get(position);
    }

    @Override
    public IUserModel getUserByNumber(String number) {
        synchronized (users) {
            for (IUserModel user : users.values()) {
                // A null number finds nothing; when two users share a number, the one that came in
                // first wins.
                if (number != null && number.equals(user.getNumber())) {
                    return user;
                }
            }
        }
        return null;
    }

    @Override
    public IUserModel getUserById(String id) {
        synchronized (users) {
            return users.get(id);
        }
    }

    @Override
    public int getUserCount() {
        synchronized (users) {
            return users.size();
        }
    }

    @Override
    public boolean isActiveUser(IUserModel u) {
        synchronized (users) {
            // A null user is never active.
            return u != null && activeUserIds.contains(u.getUserId());
        }
    }

    @Override
    public List<IUserModel> getBlockedUserList() {
        synchronized (users) {
            return new ArrayList<>(blockedUsers);
        }
    }

    @Override
    public List<IUserModel> getActiveUserList() {
        List<IUserModel> list = new ArrayList<>();
        synchronized (users) {
            for (IUserModel user : users.values()) {
                if (activeUserIds.contains(user.getUserId())) {
                    list.add(user);
                }
            }
        }
        return list;
    }

    @Override
    public List<IUserModel> getUnActiveUserList() {
        List<IUserModel> list = new ArrayList<>();
        synchronized (users) {
            for (IUserModel user : users.values()) {
                if (!activeUserIds.contains(user.getUserId())) {
                    list.add(user);
                }
            }
        }
        return list;
    }

    @Override
    public Set<LPUserModel> getStudentList() {
        Set<LPUserModel> students = new LinkedHashSet<>();
        synchronized (users) {
            for (IUserModel user : users.values()) {
                // Every student is cast to LPUserModel, so a student held as another IUserModel
                // type would throw ClassCastException.
                if (user.getType() == LPConstants.LPUserType.Student) {
                    students.add((LPUserModel) user);
                }
            }
        }
        return students;
    }

    /** The teachers and assistants: the users one can talk to privately. */
    @Override
    public List<IUserModel> getPrivateUser() {
        List<IUserModel> list = new ArrayList<>();
        synchronized (users) {
            for (IUserModel user : users.values()) {
                if (user.getType() == LPConstants.LPUserType.Teacher || user.getType() == LPConstants.LPUserType.Assistant) {
                    list.add(user);
                }
            }
        }
        return list;
    }

    @Override
    public void freeBlockedUser(String id) {
        getLPSDKContext().getRoomServer().requestUserFree(id);
    }

    @Override
    public void freeAllBlockedUser() {
        // Iterates a copy, so frees that arrive during the loop don't disturb it; the list shrinks
        // only as the server's free replies come in.
        for (IUserModel user : getBlockedUserList()) {
            freeBlockedUser(user.getUserId());
        }
    }

    @Override
    public void updateMediaState() {
        // Sends the whole current user model, with whatever media state and replaced number it
        // holds.
        getLPSDKContext().getRoomServer().requestUserUpdate(getLPSDKContext().getCurrentUser());
    }

    @Override
    public void updateMediaState(LPConstants.MediaState oldMediaState, LPConstants.MediaState newMediaState) {
        LPUserModel me = getLPSDKContext().getCurrentUser();
        // Audio and video both take the new state.
        me.videoState = newMediaState;
        me.audioState = newMediaState;
        updateMediaState();
    }

    @Override
    public void requestUserUpdate(LPConstants.MediaState oldMediaState, LPConstants.MediaState newMediaState) {
        updateMediaState(oldMediaState, newMediaState);
    }

    @Override
    public void updateReplacedNumber(String number) {
        getLPSDKContext().getCurrentUser().replaceUserNumber = number;
        updateMediaState();
    }

    @Override
    public void requestAddActiveUser(IUserModel user) {
        // The user must be an LPUserModel, as the cast throws otherwise.
        getLPSDKContext().getRoomServer().requestActiveUserAdd((LPUserModel) user);
    }

    @Override
    public void requestRemoveActiveUser(IUserModel user) {
        getLPSDKContext().getRoomServer().requestActiveUserRemove((LPUserModel) user);
    }

    @Override
    public void loadMoreUser() {
        loadMoreUser(PAGE_SIZE);
    }

    @Override
    public void loadMoreUser(int nCount) {
        getLPSDKContext().getRoomServer().requestUserMore(nCount);
    }

    @Override
    public int getAllCount() {
        return getUserCount();
    }

    @Override
    public boolean enableGroupUserPublic() {
        return getLPSDKContext().getPartnerConfig().enableGroupChatPublic == 1;
    }

    @Override
    public boolean enableMyGroupUsersPublish() {
        // True only for a user in a group (groupId above 0) in a room whose config has
        // enableGroupChatPublic equal to 1.
        return getLPSDKContext().getCurrentUser().groupId > 0 && enableGroupUserPublic();
    }

    @Override
    public void requestGroupInfoReq() {
        getLPSDKContext().getRoomServer().requestGroupInfo();
    }

    @Override
    public List<LPGroupItem> getGroupList() {
        synchronized (groups) {
            return new ArrayList<>(groups);
        }
    }

    @Override
    public SparseArray<LPGroupItem> getGroupMap() {
        // Keyed by group id; if two groups share an id, the later one in the list wins.
        SparseArray<LPGroupItem> map = new SparseArray<>();
        for (LPGroupItem group : getGroupList()) {
            map.put(group.id, group);
        }
        return map;
    }

    @Override
    public void start(SpeakQueueVM speakQueueVM) {
    }
}
