/*
 * Lays out a group's users four to a page as check boxes, and builds every page fresh each time it
 * is needed. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds
 * all pages. Checked boxes survive a rebuild because each new box is checked from selectedUsers,
 * and every change sends a copy of that list to the listener.
 */
package com.baijiayun.groupclassui.window.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

/** A group's users, four to a page; a tap selects or unselects one, and the listener hears the selection. */
public class GroupManagePagerAdapter extends PagerAdapter {
    /**
     * The number of users on each page, used by both getCount and instantiateItem.
     */
    private static final int PAGE_SIZE = 4;
    private final Context context;
    /**
     * The adapter's own list; the constructor and the add methods copy references into it.
     */
    private final List<IUserModel> groupUsers = new ArrayList<>();
    /**
     * Checks are matched by equals, so a user counts as selected whether or not its page is
     * showing.
     */
    private final List<IUserModel> selectedUsers = new ArrayList<>();
    private OnSelectedListener onSelectedListener;

    /** Hears the users selected in the group. */
    public interface OnSelectedListener {
        void onSelected(List<IUserModel> selectedUsers);
    }

    public GroupManagePagerAdapter(Context context, List<IUserModel> users) {
        this.context = context;
        groupUsers.addAll(users);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public void bindToViewPager(ViewPager viewPager) {
        viewPager.setAdapter(this);
    }

    public List<IUserModel> getGroupUsers() {
        return groupUsers;
    }

    public void addData(IUserModel user) {
        groupUsers.add(user);
        notifyDataSetChanged();
    }

    public void addData(List<IUserModel> users) {
        groupUsers.addAll(users);
        notifyDataSetChanged();
    }

    public void removeData(List<IUserModel> users) {
        // Removes by equals against a copy of the argument, so the list passed in is not read
        // while groupUsers changes.
        groupUsers.removeAll(new ArrayList<>(users));
        // Any removal drops the whole selection, and the listener is not called for it.
        selectedUsers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division with at least one page. Example: 0 users give 1 empty page, 4 give 1,
        // and 5 give 2.
        return Math.max(1, (groupUsers.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes ViewPager drop and recreate every page on notifyDataSetChanged rather than keep
        // stale ones.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // Page p shows indices p*4 up to min(size, p*4+4)-1. Example: with 6 users, page 1 shows
        // indices 4 and 5.
        for (int i = position * PAGE_SIZE; i < Math.min(groupUsers.size(), (position + 1) * PAGE_SIZE); i++) {
            IUserModel user = groupUsers.get(i);
            CheckBox item = new CheckBox(context);
            item.setText(user.getName());
            // The check is set before the listener is attached, so restoring it does not fire a
            // selection event.
            item.setChecked(selectedUsers.contains(user));
            item.setOnCheckedChangeListener((v, checked) -> {
                if (checked) {
                    selectedUsers.add(user);
                } else {
                    selectedUsers.remove(user);
                }
                if (onSelectedListener != null) {
                    // The listener gets a copy, so it can keep the list without seeing later
                    // changes.
                    onSelectedListener.onSelected(new ArrayList<>(selectedUsers));
                }
            });
            page.addView(item);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
