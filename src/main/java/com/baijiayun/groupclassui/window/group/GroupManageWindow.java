/*
 * Shows the teacher's group manager, with the room's groups as cards and the students in no group
 * as check boxes. The constructor sorts the online students into groups by group id, and the
 * students left over are ungrouped. The ungrouped list grows when a card is closed or users leave
 * a card, and shrinks when the router reports users joining a group. Every change rebuilds the
 * check boxes, clears the selection and publishes the new selection on UngroupSelectedList.
 */
package com.baijiayun.groupclassui.window.group;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's group manager: the room's groups as cards (GroupedUserAdapter) and the students in
 * no group, whose selection a card's join button takes in. A card's users who leave it, or those
 * of a closed card, go back to the ungrouped ones.
 */
public class GroupManageWindow extends BaseWindow {
    private final GroupedUserAdapter adapter;
    private final List<IUserModel> ungroupedUsers = new ArrayList<>();
    private final List<IUserModel> selectedUsers = new ArrayList<>();

    public GroupManageWindow(Context context) {
        super(context);
        // Built after super, because BaseWindow's constructor calls onCreateView before this
        // class's fields exist.
        adapter = new GroupedUserAdapter(context, iRouter);
        // A copy, so the removeAll below does not change the room's student list.
        List<IUserModel> students = new ArrayList<>(iRouter.getLiveRoom().getOnlineUserVM().getStudentList());
        for (LPGroupItem group : iRouter.getLiveRoom().getOnlineUserVM().getGroupList()) {
            List<IUserModel> users = new ArrayList<>();
            for (IUserModel student : students) {
                if (student.getGroup() == group.id) {
                    users.add(student);
                }
            }
            // Removing the matched students means each student lands in at most one card, and
            // those left over belong to no listed group.
            students.removeAll(users);
            adapter.addData(new GroupedBean(users));
        }
        ungroupedUsers.addAll(students);
        adapter.setOnEventListener(new GroupedUserAdapter.OnEventListener() {
            @Override
            public void closeGroup(int position, List<IUserModel> userModels) {
                // The card is removed before its users are returned, so they reappear only in the
                // ungrouped list.
                adapter.removeData(position);
                ungroupedUsers.addAll(userModels);
                showUngroupedUsers();
            }

            @Override
            public void onUserExitGroup(List<IUserModel> userModels) {
                ungroupedUsers.addAll(userModels);
                showUngroupedUsers();
            }
        });
        RecyclerView recyclerView = (RecyclerView) $.id(R.id.recycler_view).view();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Only events whose payload is a List pass; those users leave the ungrouped list, matched
        // by equals.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.JoiningGroupList).ofType(List.class)
                .subscribe(users -> {
                    ungroupedUsers.removeAll(users);
                    showUngroupedUsers();
                }));
        // Adds an empty card; the students in no group are unchanged.
        $.id(R.id.tv_add_group).clicked(v -> adapter.addData(new GroupedBean(new ArrayList<>())));
        // Only publishes false on the GroupManageWindow key; this window does not destroy itself
        // here.
        $.id(R.id.iv_close).clicked(v -> iRouter.getSubjectByKey(EventKey.GroupManageWindow).onNext(false));
        showUngroupedUsers();
    }

    /** A check box per ungrouped student; the selection goes to the router's UngroupSelectedList. */
    private void showUngroupedUsers() {
        LinearLayout container = (LinearLayout) $.id(R.id.ll_container).view();
        // Starts from scratch on every change, and the new boxes all start unchecked.
        container.removeAllViews();
        selectedUsers.clear();
        // An empty selection is published first so that listeners drop any selection from the
        // previous boxes.
        iRouter.getSubjectByKey(EventKey.UngroupSelectedList).onNext(new ArrayList<>(selectedUsers));
        for (IUserModel user : ungroupedUsers) {
            CheckBox item = new CheckBox(context);
            item.setText(user.getName());
            item.setOnCheckedChangeListener((v, checked) -> {
                if (checked) {
                    selectedUsers.add(user);
                } else {
                    selectedUsers.remove(user);
                }
                // Every check or uncheck publishes a copy of the whole current selection.
                iRouter.getSubjectByKey(EventKey.UngroupSelectedList).onNext(new ArrayList<>(selectedUsers));
            });
            container.addView(item);
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjysc_window_group_manage, null);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy clears the window's subscriptions, including the JoiningGroupList one,
        // before the adapter is destroyed.
        super.onDestroy();
        adapter.destroy();
    }
}
