/*
 * Keeps its own list of one group's users, filled once from the list given to the constructor; the
 * getter returns that same internal list, so a caller's changes to it show in the bean.
 */
package com.baijiayun.groupclassui.window.group;

import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

/** A group card's users. */
public class GroupedBean {
    private final List<IUserModel> groupUsers = new ArrayList<>();

    public GroupedBean(List<IUserModel> users) {
        groupUsers.addAll(users);
    }

    public List<IUserModel> getGroupUsers() {
        return groupUsers;
    }
}
