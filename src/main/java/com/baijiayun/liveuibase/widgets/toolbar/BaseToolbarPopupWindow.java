/*
 * Builds toolbar drawing popups out of rows of small square TextViews in one vertical container,
 * which is wrapped as a focusable popup at construction. Subclasses add their rows through
 * addTextRow in their constructors; each tap selects only the tapped item of its row and hands its
 * index to the subclass callback. On every show the colour row is rebuilt from the palette
 * resource and moved to the top, and handleColorAllChangeRst then marks the current colour by
 * matching item tags.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * A drawing popup of the toolbar, shown under its anchor: rows of choices, the chosen one of each
 * row marked; the row of paint colours comes from the palette each time it is shown.
 */
public abstract class BaseToolbarPopupWindow extends BaseAutoArrangePopupWindow {
    private final LinearLayout content;
    /**
     * Null until the first show; replaced on every rebuild.
     */
    private LinearLayout colorRow;

    protected BaseToolbarPopupWindow(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Wrapped here and made focusable, so the parent's grid path, createView(), is not used
        // and initViewDataHashMap adds nothing.
        createView(content, true);
    }

    @Override
    protected void initViewDataHashMap() {
        // The rows are laid out as added.
    }

    /** (Re)builds the colour row from the palette; false when the palette has no colour. */
    protected boolean initColorsSelect() {
        String[] colors = context.getResources().getStringArray(R.array.toolbar_paint_color);
        // Drops the old row so repeated shows do not stack colour rows; its selection is lost with
        // it.
        if (colorRow != null) {
            content.removeView(colorRow);
        }
        colorRow = addRow(colors.length, (item, index) -> item.setBackground(swatch(Color.parseColor(colors[index]))),
                index -> onChangeColor(new ColorSelectData(colors[index])));
        for (int i = 0; i < colors.length; i++) {
            // The tag holds the palette string so handleColorAllChangeRst can compare colours
            // without parsing them.
            colorRow.getChildAt(i).setTag(colors[i]);
        }
        // addRow appended the row at the bottom; moving it to index 0 puts the colours above the
        // rows subclasses added.
        content.removeView(colorRow);
        content.addView(colorRow, 0);
        // An empty palette still leaves an empty row in place.
        return colors.length > 0;
    }

    protected abstract void onChangeColor(ColorSelectData colorSelectData);

    /** Marks the colour the room gave this user as the chosen one. */
    public void handleColorAllChangeRst(String color) {
        // Before the first show there is no colour row and the call does nothing; once the row
        // exists, a null color throws.
        if (colorRow == null) {
            return;
        }
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            View item = colorRow.getChildAt(i);
            // Case-insensitive, so #ff0000 matches a palette entry #FF0000; every other item is
            // unselected, and with no match none stays marked.
            item.setSelected(color.equalsIgnoreCase((String) item.getTag()));
        }
    }

    /** Adds a row of text items; a tap marks the item and calls back with its index. */
    protected LinearLayout addTextRow(String[] labels, IntConsumer onPick) {
        return addRow(labels.length, (item, index) -> {
            item.setText(labels[index]);
            item.setBackground(swatch(Color.TRANSPARENT));
        }, onPick);
    }

    private LinearLayout addRow(int count, ItemBinder binder, IntConsumer onPick) {
        LinearLayout row = new LinearLayout(context);
        // 28 dp squares with a margin of a seventh of that on each side, e.g. 56 px and 8 px at
        // density 2.
        int size = DisplayUtils.dip2px(context, 28);
        for (int i = 0; i < count; i++) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            binder.bind(item, i);
            // Copied to an effectively final local so each listener keeps its own index.
            int index = i;
            item.setOnClickListener(v -> {
                // Selection is per row: a tap clears only the other items of its own row, before
                // the callback runs.
                for (int j = 0; j < row.getChildCount(); j++) {
                    row.getChildAt(j).setSelected(row.getChildAt(j) == v);
                }
                onPick.accept(index);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 7, size / 7, size / 7, size / 7);
            row.addView(item, params);
        }
        content.addView(row);
        return row;
    }

    /** A square of the colour, edged in black once chosen. */
    private static StateListDrawable swatch(int color) {
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(color);
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(color);
        // A 4 px black edge, in pixels rather than dp.
        selected.setStroke(4, Color.BLACK);
        StateListDrawable drawable = new StateListDrawable();
        // The selected state is added first because the empty state set matches every state and
        // the first match wins.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    @Override
    public void show(View target) {
        // Rebuilt before showing so palette changes take effect and the colour row stays on top.
        initColorsSelect();
        super.show(target);
    }

    private interface ItemBinder {
        void bind(TextView item, int index);
    }
}
