/*
 * Builds a share dialog in code with an optional title, a four-column grid of share targets and a
 * cancel text. The targets come from a static name list set beforehand through
 * setPrimaryShareConfig. The constructor reads that list once, so a config set later only affects
 * dialogs built afterwards. A tap travels from the grid cell through the adapter's single listener
 * to the dialog's listener, which casts the item back to ShareBean. Callers can append targets
 * through getAdapter or add views to the container.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_common.constant.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * The share dialog: a title row when asked for, and the share targets the settings allow (first
 * row), in a four-column grid; holds the settings' share targets for both rows.
 */
public class CommonShareDialog extends Dialog {
    /** A tap on a target of the dialog. */
    public interface OnShareItemClickListener {
        /**
         * The position is the adapter position at tap time, and the view is the tapped cell.
         */
        void onItemClick(int position, View view, ShareBean bean);
    }

    private final LinearLayout container;
    private final TextView cancel;
    private final CommonBottomDialogAdapter adapter;

    /**
     * showTitle only decides whether the title text is added. The grid and the cancel text are
     * always built.
     */
    public CommonShareDialog(Context context, boolean showTitle) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (showTitle) {
            TextView title = new TextView(context);
            title.setText("分享到");
            root.addView(title);
        }
        container = new LinearLayout(context);
        RecyclerView grid = new RecyclerView(context);
        // Four cells per row, so six targets fill one row and put two in a second.
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new CommonBottomDialogAdapter(context);
        // Reads the static config now. A null config leaves the grid empty.
        adapter.addAll(getShareBeans());
        grid.setAdapter(adapter);
        container.addView(grid);
        root.addView(container);
        cancel = new TextView(context);
        cancel.setText("取消");
        // Uses dismiss, not cancel, so a cancel listener on the dialog does not run from this
        // text.
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        setContentView(root);
    }

    public CommonBottomDialogAdapter getAdapter() {
        return adapter;
    }

    public void setShowCancel(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** What holds the targets' grid. */
    public ViewGroup getContainer() {
        return container;
    }

    /** Each tap goes to the listener; the dialog stays open. */
    public void setOnItemClickListener(OnShareItemClickListener listener) {
        // Replaces any earlier listener, because the adapter keeps only one. The cast holds
        // because the adapter only stores ShareBean items.
        adapter.setOnItemClickListener((position, view, item) -> listener.onItemClick(position, view, (ShareBean) item));
    }

    /** Each tap closes the dialog and goes to the listener. */
    public CommonShareDialog setOnShareItemClickListener(OnShareItemClickListener listener) {
        adapter.setOnItemClickListener((position, view, item) -> {
            // Dismisses before calling the listener, so the dialog is already closing when the
            // listener runs.
            dismiss();
            listener.onItemClick(position, view, (ShareBean) item);
        });
        return this;
    }
    /**
     * Shared by every instance. It is null until set, and each constructor reads it.
     */
    private static List<String> primaryShareConfig;
    private static List<String> secondaryShareConfig;

    public static void setPrimaryShareConfig(List<String> config) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // the next dialog built.
        primaryShareConfig = config;
    }

    public static void setSecondaryShareConfig(List<String> config) {
        secondaryShareConfig = config;
    }

    /** The targets of the first row, as the settings name them. */
    public static List<ShareBean> getShareBeans() {
        // Returns a new list on each call, in the config's order. It is empty when no primary
        // config was set.
        List<ShareBean> beans = new ArrayList<>();
        if (primaryShareConfig != null) {
            for (String name : primaryShareConfig) {
                // Each name is upper-cased and looked up as a ShareType constant, so "abc" needs a
                // constant ABC. A name with no such constant makes valueOf throw
                // IllegalArgumentException.
                ShareType type = ShareType.valueOf(name.toUpperCase());
                // Icon id 0 means no drawable is drawn above the cell's text. The label comes from
                // the ShareType.
                beans.add(new ShareBean(0, type.getLabel(), type));
            }
        }
        return beans;
    }

    /** One share target: its icon, its name and where it shares to. */
    public static class ShareBean {
        /**
         * A drawable resource id, where 0 draws nothing.
         */
        private final int icon;
        private final String name;
        private final ShareType type;

        public ShareBean(int icon, String name, ShareType type) {
            this.icon = icon;
            this.name = name;
            this.type = type;
        }

        public ShareType getType() {
            return type;
        }
    }

    /** The targets, one named cell each. */
    public static class CommonBottomDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** A tap on the item at the position. */
        public interface OnItemClickListener {
            void onItemClick(int position, View view, Object item);
        }

        private final Context context;
        private final List<ShareBean> items = new ArrayList<>();
        /**
         * Single listener slot. While it is null, taps do nothing.
         */
        private OnItemClickListener listener;

        public CommonBottomDialogAdapter(Context context) {
            this.context = context;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Appends to the existing items and redraws the whole grid. No per-item change events are
         * sent.
         */
        public void addAll(List<ShareBean> beans) {
            items.addAll(beans);
            notifyDataSetChanged();
        }

        public void addItem(ShareBean bean) {
            items.add(bean);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView cell = new TextView(context);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShareBean bean = items.get(position);
            TextView cell = (TextView) holder.itemView;
            // Reads ShareBean's private fields directly, which Java allows between classes nested
            // in the same outer class.
            cell.setText(bean.name);
            // Puts the icon above the text and no drawable on the other three sides.
            cell.setCompoundDrawablesWithIntrinsicBounds(0, bean.icon, 0, 0);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    // Reads the position at tap time rather than the bound one, so a shifted cell
                    // reports where it is now. The value may be NO_POSITION while a removal is
                    // pending.
                    listener.onItemClick(holder.getAdapterPosition(), v, bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
