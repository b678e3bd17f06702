/*
 * Builds a PopupWindow either from a caller's own view or from a grid of icon-and-text entries,
 * and shows it below an anchor. The grid path runs createView(): the subclass fills
 * viewDataHashMap, the grid for directionMode is picked, enabled ResSets become item views in
 * rows, and the result is wrapped by createView(View, boolean). Every show, dismiss and listener
 * call goes to the PopupWindow that method made, so one of the two createView methods must run
 * first. Dot views are kept by entry text so that setDotsVisibility can reach them later.
 */
package com.baijiayun.liveuibase.widgets.popupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.liveuibase.utils.DisplayUtils;

import java.util.HashMap;

/**
 * A popup shown beside an anchor view; subclasses give it its view through createView, or give it
 * their entries (setResSets) and the grid for each direction (initViewDataHashMap) and call
 * createView().
 */
public abstract class BaseAutoArrangePopupWindow {
    protected final Context context;
    /**
     * Grids keyed by direction mode, filled by initViewDataHashMap at the start of each grid
     * build.
     */
    protected HashMap<Integer, GroupViewData> viewDataHashMap = new HashMap<>();
    private PopupWindow popupWindow;
    /**
     * Picks the grid in createView() and is the direction passed by show, so set it before
     * createView() if it should choose the grid.
     */
    private int directionMode;
    /**
     * Starts empty, so a grid built without setResSets has no entries and only the padded
     * container.
     */
    private ResSet[] resSets = new ResSet[0];
    /**
     * Kept in dp and converted to pixels only when the grid is built, so changes after
     * createView() are not applied.
     */
    private final int[] contentPadding = new int[4];
    /**
     * Maps entry text to its dot view; an entry with a repeated text replaces the earlier one
     * here, so only the last of them can be toggled.
     */
    private final HashMap<String, View> dots = new HashMap<>();

    public BaseAutoArrangePopupWindow(Context context) {
        this.context = context;
    }

    protected abstract void initViewDataHashMap();

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void setResSets(ResSet[] resSets) {
        this.resSets = resSets;
    }

    /** Padding around the grid, in dp: left, top, right, bottom. */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentPadding[0] = left;
        contentPadding[1] = top;
        contentPadding[2] = right;
        contentPadding[3] = bottom;
    }

    /** Lays the enabled entries out in the grid of the direction mode, rows of its span count. */
    protected void createView() {
        initViewDataHashMap();
        // Falls back to any grid when the mode has none; with an empty map next() throws
        // NoSuchElementException, so the subclass must add at least one grid.
        GroupViewData grid = viewDataHashMap.containsKey(directionMode) ? viewDataHashMap.get(directionMode)
                : viewDataHashMap.values().iterator().next();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(contentPadding[0]), dp(contentPadding[1]), dp(contentPadding[2]), dp(contentPadding[3]));
        LinearLayout row = null;
        int inRow = 0;
        // Disabled entries take no cell, so the next enabled entry moves up; e.g. spanCount 3 and
        // five entries with the second disabled give a row of three and a row of one.
        for (ResSet resSet : resSets) {
            if (!resSet.isEnable) {
                continue;
            }
            // A new row starts at the first enabled entry and whenever the current row already
            // holds spanCount items.
            if (row == null || inRow == grid.spanCount) {
                row = new LinearLayout(context);
                content.addView(row, new LinearLayout.LayoutParams(grid.width, ViewGroup.LayoutParams.WRAP_CONTENT));
                inRow = 0;
            }
            // Each cell is width / spanCount pixels in integer division, so 301 px over 4 columns
            // gives 75 px cells with 1 px left over; a spanCount of 0 throws ArithmeticException.
            row.addView(itemView(resSet, grid), new LinearLayout.LayoutParams(grid.width / grid.spanCount, grid.itemHeight));
            inRow++;
        }
        // Built not focusable, so the popup does not take key focus.
        createView(content, false);
    }

    private View itemView(ResSet resSet, GroupViewData grid) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(resSet.icon);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(grid.iconSize, grid.iconSize));
        // Only entries with a dot drawable get a dot view and a map entry; setDotsVisibility
        // ignores the others.
        if (resSet.dot != null) {
            View dot = new View(context);
            dot.setBackground(resSet.dot);
            dot.setVisibility(resSet.isShowDot ? View.VISIBLE : View.GONE);
            // An 8 dp dot pinned to the icon's top end corner, drawn over the icon because it is
            // added after it.
            iconFrame.addView(dot, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.END | Gravity.TOP));
            dots.put(resSet.text, dot);
        }
        item.addView(iconFrame);
        TextView text = new TextView(context);
        text.setText(resSet.text);
        text.setMaxWidth(grid.textMaxWidth);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        item.addView(text);
        item.setOnClickListener(resSet.onClickListener);
        return item;
    }

    private int dp(int dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    protected void createView(View view, boolean focusable) {
        // Each call makes a new PopupWindow sized to its content, and every later call on this
        // class goes to the newest one.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setOutsideTouchable(true);
    }

    public void setFocusable(boolean focusable) {
        // Throws NullPointerException if neither createView has run yet; the same holds for the
        // calls below.
        popupWindow.setFocusable(focusable);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /** Shows or hides the dot of the entry with the text. */
    public void setDotsVisibility(String text, boolean show) {
        View dot = dots.get(text);
        if (dot != null) {
            dot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void show(View anchor) {
        showWithViewOfDirection(anchor, directionMode);
    }

    /** Shows the popup under the anchor. */
    public void showWithViewOfDirection(View anchor, int direction) {
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void onDestroy() {
        popupWindow.dismiss();
    }

    /** One entry of the grid: icon, text, an optional dot drawable, and what a tap does. */
    public static class ResSet {
        public final Drawable icon;
        public final String text;
        public final Drawable dot;
        public final View.OnClickListener onClickListener;
        /**
         * Read only when createView() runs, so changing it afterwards does not rebuild the grid.
         */
        public boolean isEnable = true;
        /**
         * The dot's visibility at build time; later changes go through setDotsVisibility.
         */
        public boolean isShowDot;

        public ResSet(Drawable icon, String text, View.OnClickListener onClickListener) {
            this(icon, text, null, onClickListener);
        }

        public ResSet(Drawable icon, String text, Drawable dot, View.OnClickListener onClickListener) {
            this.icon = icon;
            this.text = text;
            this.dot = dot;
            this.onClickListener = onClickListener;
        }
    }

    /** A grid's measures, given in dp: its width, an entry's height, icon size and text width, and its columns. */
    public static class GroupViewData {
        final int width;
        final int itemHeight;
        final int iconSize;
        final int textMaxWidth;
        final int spanCount;

        /**
         * Every measure is converted to pixels once, here, with the given context; spanCount stays
         * a plain count.
         */
        public GroupViewData(Context context, int widthDp, int itemHeightDp, int iconSizeDp, int textMaxWidthDp, int spanCount) {
            width = DisplayUtils.dip2px(context, widthDp);
            itemHeight = DisplayUtils.dip2px(context, itemHeightDp);
            iconSize = DisplayUtils.dip2px(context, iconSizeDp);
            textMaxWidth = DisplayUtils.dip2px(context, textMaxWidthDp);
            this.spanCount = spanCount;
        }
    }
}
