/*
 * Inflates a titled window layout, finds its close button and content and footer containers, then
 * lets subclasses fill the containers through hooks. The chainable title and show methods look
 * their target views up by id in the current view on each call. They therefore work for any
 * subclass layout that uses the same ids.
 */
package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

/**
 * A group class window with a title bar (title, scale, sync, full-screen and close buttons) over
 * its content and footer, which subclasses fill in onCreateContentView and onCreateFooterView.
 */
public abstract class BaseTitledWindow extends BaseWindow {
    protected ImageView ivClose;
    protected RelativeLayout rlContentContainer;
    protected RelativeLayout rlFooterContainer;

    public BaseTitledWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        // Inflated with no parent, so the caller decides the view's layout params.
        View root = LayoutInflater.from(context).inflate(R.layout.bjy_group_window_titled, null);
        root.setBackground(ThemeDataUtil.getCommonWindowBg(context));
        ivClose = root.findViewById(R.id.ivClose);
        rlContentContainer = root.findViewById(R.id.window_titled_content);
        rlFooterContainer = root.findViewById(R.id.window_titled_footer);
        // These hooks run during BaseWindow's constructor, before the subclass's field
        // initialisers and constructor body run, so they can rely only on context, iRouter and the
        // containers found above.
        onCreateContentView(context);
        onCreateFooterView(context);
        return root;
    }

    protected abstract void onCreateContentView(Context context);

    /**
     * The footer is optional; by default it stays empty.
     */
    protected void onCreateFooterView(Context context) {
    }

    public BaseTitledWindow title(String title) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        return this;
    }

    public BaseTitledWindow showClose(boolean show) {
        return show(R.id.ivClose, show);
    }

    public BaseTitledWindow showFull(boolean show) {
        return show(R.id.window_titled_full, show);
    }

    public BaseTitledWindow showSync(boolean show) {
        return show(R.id.window_titled_sync, show);
    }

    public BaseTitledWindow showScaleIcon(boolean show) {
        return show(R.id.window_titled_scale, show);
    }

    private BaseTitledWindow show(int id, boolean show) {
        // GONE also removes the button from layout, so the remaining title buttons close up the
        // gap.
        view.findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
