/*
 * Load-more footer for SmartRefreshLayout: a centred TextView with the pull-up prompt. Because it
 * is a TextView, setPrimaryColorsId can recolour it.
 */
package com.nj.baijiayun.module_public.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.refresh.api.RefreshFooter;

/**
 * The app's load-more footer: a line of text under the list.
 */
public class NewClassicsFooter extends TextView implements RefreshFooter {
    public NewClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.public_refresh_pull_up);
    }
}
