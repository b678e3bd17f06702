/*
 * Binds each group card in the group-manage window: a bordered card with an editable name field, a
 * paged list of the group's users, and one button that either adds the users selected in the
 * ungrouped list or removes the users selected inside this card. The constructor subscribes to the
 * router's UngroupSelectedList subject, so the join button acts on the most recent selection
 * published elsewhere, and joining also publishes those users on JoiningGroupList. Colors, names
 * and pager adapters are all keyed by adapter position, and removeData reindexes all three so
 * getBgColor, getGroupName and updateViewPager keep answering for the right group. destroy must be
 * called to dispose the subscription.
 */
package com.baijiayun.groupclassui.window.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseRecyclerAdapter;
import com.baijiayun.groupclassui.base.BaseViewHolder;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.widget.CircleIndicator;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.liveuibase.utils.DisplayUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the group cards in the group-manage window. Each card keeps its border color and
 * name in sparse arrays keyed by adapter position, plus one pager adapter in pagerAdapters,
 * stored at its adapter position.
 */
public class GroupedUserAdapter extends BaseRecyclerAdapter<GroupedBean> {


    /**
     * Border color per card position. It is filled lazily in setBgBorderColor, dropped when the
     * card's close icon is tapped, and reindexed by removeData.
     */
    private SparseArray<String> groupColorSparseArray;
    /**
     * Group name per card position. The watcher writes it on each text change, and it is read back
     * on rebind and by getGroupName.
     */
    private SparseArray<String> groupNameSparseArray;

    /**
     * Candidate border colors as hex strings for Color.parseColor; generateRandomColor only
     * returns one that no position currently holds.
     */
    private String[] colors = {"#F44336",
            "#E91E63",
            "#D500F9",
            "#3D5AFE",
            "#775FCF",
            "#03A9F4",
            "#00BCD4",
            "#51B155",
            "#8BC34A",
            "#50E3C2",
            "#FFEB3B",
            "#FFC107",
            "#FF9800",
            "#795548",
            "#A47564",
    };

    /**
     * Budget for lengthFilter in units: 24 allows 24 ASCII characters, 12 non-ASCII ones, or a mix
     * such as 10 ASCII plus 7 non-ASCII.
     */
    private int maxLen = 24;

    // Counts ASCII chars as 1 and others as 2, truncating input beyond maxLen
    private InputFilter lengthFilter = (source, start, end, dest, dstart, dend) -> {
        // Sums the units of the text already in the field; the loop also stops as soon as the sum
        // passes maxLen, leaving dindex just past the character that crossed it.
        int dindex = 0;
        int count = 0;
        while (count <= maxLen && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        // When the existing text alone is over budget, the replacement returned is the prefix of
        // dest that ends before the character that crossed the limit.
        if (count > maxLen) {
            return dest.subSequence(0, dindex - 1);
        }

        // Continues the same running total through the inserted text, so the check covers existing
        // and new characters together.
        int sindex = 0;
        while (count <= maxLen && sindex < source.length()) {
            char c = source.charAt(sindex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        // The last character read pushed the total past maxLen, so it is excluded. Example: dest
        // worth 22 units and source "abc" gives a=23, b=24, c=25, so sindex drops from 3 to 2 and
        // "ab" is kept.
        if (count > maxLen) {
            sindex--;
        }

        return source.subSequence(0, sindex);
    };

    /**
     * Rejects the whole inserted chunk if it contains any listed ASCII or full-width punctuation:
     * returning "" discards the insertion, and returning source keeps it unchanged.
     */
    private InputFilter charFilter = (source, start, end, dest, dstart, dend) -> {
        Pattern pattern1 = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher matcher1 = pattern1.matcher(source);
        if (matcher1.find()) {
            return "";
        }
        return source;
    };

    /**
     * Used for the selection subscription and to publish JoiningGroupList; destroy sets it to
     * null.
     */
    private IRouter iRouter;
    /**
     * Latest selection from the ungrouped list, received through the subject; the join button adds
     * exactly these users.
     */
    private List<IUserModel> ungroupSelectedUsers;
    /**
     * Last selection reported by any card's pager adapter; each card's button reads its own
     * selection from the button tag instead.
     */
    private List<IUserModel> groupedSelectedUsers;
    /**
     * Index-aligned with card positions; it can hold null placeholders for positions that have not
     * been bound yet.
     */
    private List<GroupManagePagerAdapter> pagerAdapters;

    private OnEventListener onEventListener;
    /**
     * Subscription made in the constructor; it stays active until destroy disposes it.
     */
    private Disposable disposable;

    GroupedUserAdapter(Context context, IRouter iRouter) {
        super(context, R.layout.item_group_manage_window_grouped);
        this.iRouter = iRouter;
        pagerAdapters = new ArrayList<>();
        groupColorSparseArray = new SparseArray<>();
        groupNameSparseArray = new SparseArray<>();

        // ofType(List.class) passes only List events through, and the received list object is
        // stored by reference without a copy.
        disposable = iRouter.getSubjectByKey(EventKey.UngroupSelectedList)
                .ofType(List.class)
                .subscribe(iUserModels -> ungroupSelectedUsers = iUserModels);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupedBean groupedBean) {
        // listenButton needs the pager adapter returned by createViewPagerAndAdapter, so those two
        // calls must stay in this order.
        setBgBorderColor(holder);
        setInputFilter(holder);
        GroupManagePagerAdapter adapter = createViewPagerAndAdapter(holder, groupedBean);
        listenButton(holder, adapter);
        // Stored at the card's position, so pagerAdapters stays index-aligned with groups across
        // rebinds. updateViewPager and removeData rely on that alignment.
        int position = holder.getAdapterPosition();
        // Pads with nulls so set() does not throw when positions bind out of order. Example:
        // binding position 3 first on an empty list adds four nulls, then fills index 3.
        while (pagerAdapters.size() <= position) {
            pagerAdapters.add(null);
        }
        pagerAdapters.set(position, adapter);
    }

    @Override
    protected boolean isEnableListener() {
        return false;
    }

    @NonNull
    private GroupManagePagerAdapter createViewPagerAndAdapter(BaseViewHolder holder, GroupedBean groupedBean) {
        ViewPager viewPager = (ViewPager) holder.getView(R.id.group_manage_window_item_vp);
        // A new pager adapter is built on every bind from the group's current user list.
        GroupManagePagerAdapter adapter = new GroupManagePagerAdapter(mContext, groupedBean.getGroupUsers());
        // The selection is stored on the button's tag so the click handler reads this card's own
        // selection. The label switches to the disjoin text when users are selected and back to
        // the join text when none are, and the click handler picks its action by that label.
        adapter.setOnSelectedListener(iUserModels -> {
            groupedSelectedUsers = iUserModels;
            holder.getView(R.id.group_manage_window_item_btn).setTag(R.id.group_manage_window_item_btn, iUserModels);
            holder.setText(R.id.group_manage_window_item_btn, iUserModels.size() > 0
                    ? R.string.bjysc_group_manage_disjoint : R.string.bjysc_group_manage_join_group);
        });
        adapter.bindToViewPager(viewPager);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        ((CircleIndicator) holder.getView(R.id.group_manage_window_item_indicator)).setViewPager(viewPager);
        return adapter;
    }

    private String generateRandomColor() {
        // With exactly 15 cards, the first color is returned without checking whether it is
        // already used.
        if (getItemCount() == 15) {
            return colors[0];
        }
        // Otherwise a random index is drawn, and the method calls itself again until it finds a
        // color absent from groupColorSparseArray. Example: with 14 of the 15 colors assigned,
        // each draw has a 1 in 15 chance of succeeding.
        Random rand = new Random();
        int index = rand.nextInt(colors.length);
        int result = groupColorSparseArray.indexOfValue(colors[index]);
        if (result == -1) {
            return colors[index];
        }
        return generateRandomColor();
    }

    private void listenButton(BaseViewHolder holder, GroupManagePagerAdapter adapter) {
        holder.getView(R.id.group_manage_window_item_iv_close).setOnClickListener(v -> {
            // remove takes the key, which is the card's adapter position.
            groupColorSparseArray.remove(holder.getAdapterPosition());
            if (onEventListener != null) {
                onEventListener.closeGroup(holder.getAdapterPosition(), adapter.getGroupUsers());
            }
        });
        holder.click(R.id.group_manage_window_item_btn, v -> {
            // The action depends on the button's current label: the join label adds users, and any
            // other label removes the selected ones.
            if (holder.getText(R.id.group_manage_window_item_btn).equals(mContext.getString(R.string.bjysc_group_manage_join_group))) {
                // Does nothing when no ungrouped users are selected.
                if (ungroupSelectedUsers != null && ungroupSelectedUsers.size() > 0) {
                    adapter.addData(ungroupSelectedUsers);
                    iRouter.getSubjectByKey(EventKey.JoiningGroupList).onNext(ungroupSelectedUsers);
                }
            } else {
                // Selection stored by the pager's selection listener; it is null if nothing was
                // selected since this view was bound, and then the tap is ignored.
                List<IUserModel> selected = (List<IUserModel>) holder.getView(R.id.group_manage_window_item_btn).getTag(R.id.group_manage_window_item_btn);
                if (selected != null) {
                    if (onEventListener != null) {
                        // The listener is notified before the users are removed from the pager,
                        // then the label resets to join.
                        onEventListener.onUserExitGroup(selected);
                    }
                    adapter.removeData(selected);
                    holder.setText(R.id.group_manage_window_item_btn, R.string.bjysc_group_manage_join_group);
                }
            }
        });
    }

    /**
     * Draws a transparent card with 4dp corners and a 2dp stroke in the color assigned to this
     * card's position.
     */
    private void setBgBorderColor(BaseViewHolder holder) {
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.group_manage_window_item_cl_border);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DisplayUtils.dip2px(mContext, 4));
        gradientDrawable.setColor(Color.TRANSPARENT);
        int position = holder.getAdapterPosition();
        // A color is generated once per position and reused on rebind, so scrolling a card away
        // and back keeps its color.
        if (groupColorSparseArray.get(position) == null) {
            groupColorSparseArray.put(position, generateRandomColor());
        }
        gradientDrawable.setStroke(DisplayUtils.dip2px(mContext, 2), Color.parseColor(groupColorSparseArray.get(position)));
        constraintLayout.setBackgroundDrawable(gradientDrawable);
    }

    private void setInputFilter(BaseViewHolder holder) {
        // The watcher from an earlier bind of this recycled EditText is removed first, and the new
        // one reads the card's current position.
        int p = holder.getAdapterPosition();
        EditText editText = (EditText) holder.getView(R.id.group_manage_window_item_et);
        // charFilter runs before lengthFilter, so rejected punctuation never counts toward the
        // length budget.
        editText.setFilters(new InputFilter[]{charFilter, lengthFilter});
        Object oldWatcher = editText.getTag(R.id.group_manage_window_item_et);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks up the adapter position at each keystroke instead of using p captured at
                // bind time, so typing after the card has moved lands under its new key.
                groupNameSparseArray.put(holder.getAdapterPosition(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.group_manage_window_item_et, watcher);
        // Because the watcher is already attached, both setText calls also write the restored
        // name, or an empty string, back into groupNameSparseArray for this position.
        if (groupNameSparseArray.get(p) != null) {
            editText.setText(groupNameSparseArray.get(p));
        } else {
            editText.setText("");
        }

    }

    public String getBgColor(int position) {
        return groupColorSparseArray.get(position);
    }

    public String getGroupName(int position) {
        // Returns an empty string for a group whose name was never typed.
        return groupNameSparseArray.get(position) != null ? groupNameSparseArray.get(position) : "";
    }

    /**
     * Disposes the subscription, drops the router and empties the color map, both selection lists
     * and the pager list. The selection lists are the same objects received from the subject and
     * the pager adapters, so clearing them empties them for those senders too.
     */
    public void destroy() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        this.iRouter = null;
        if (groupColorSparseArray != null) {
            groupColorSparseArray.clear();
        }
        if (ungroupSelectedUsers != null) {
            ungroupSelectedUsers.clear();
        }
        if (groupedSelectedUsers != null) {
            groupedSelectedUsers.clear();
        }
        if (pagerAdapters != null) {
            pagerAdapters.clear();
        }
    }

    @Override
    public void removeData(int removePosition) {
        super.removeData(removePosition);
        // Keeps pagerAdapters, colors and names aligned with the data list after a group is removed.
        pagerAdapters.remove(removePosition);
        groupColorSparseArray = shiftKeys(groupColorSparseArray, removePosition);
        groupNameSparseArray = shiftKeys(groupNameSparseArray, removePosition);
    }

    /**
     * Builds a new map without removePosition and moves higher keys down by one. Example: keys
     * {0,1,2,3} with 1 removed become {0,1,2}, where 1 and 2 hold the old values of 2 and 3.
     */
    private SparseArray<String> shiftKeys(SparseArray<String> array, int removePosition) {
        SparseArray<String> shifted = new SparseArray<>();
        for (int i = 0; i < array.size(); i++) {
            int key = array.keyAt(i);
            if (key != removePosition) {
                shifted.put(key > removePosition ? key - 1 : key, array.valueAt(i));
            }
        }
        return shifted;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Callbacks to the owner: closeGroup carries the card's position and its users, and
     * onUserExitGroup carries the users taken out of a group.
     */
    interface OnEventListener {

        void closeGroup(int position, List<IUserModel> userModels);

        void onUserExitGroup(List<IUserModel> userModels);
    }

    /**
     * pageIndex is a group's adapter position, resolved through the position-aligned pagerAdapters
     * list.
     */
    public void updateViewPager(int pageIndex, IUserModel userModel) {
        pagerAdapters.get(pageIndex).addData(userModel);
    }
}
