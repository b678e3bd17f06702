package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;

/**
 * A window of the group class: its view, made by onCreateView, and the router of the activity it
 * opens in. onRoomStatusChange answers whether the room's status really changed.
 */
public abstract class BaseWindow {
    protected final Context context;
    protected final IRouter iRouter;
    protected final View view;
    protected final Query $;
    private boolean roomStarted;

    public BaseWindow(Context context) {
        this.context = context;
        this.iRouter = ((RouterListener) context).getRouter();
        this.view = onCreateView(context);
        this.$ = new Query(view);
    }

    protected abstract View onCreateView(Context context);

    public View getView() {
        return view;
    }

    public boolean onRoomStatusChange(boolean isStarted) {
        if (roomStarted == isStarted) {
            return false;
        }
        roomStarted = isStarted;
        return true;
    }

    public void onDestroy() {
    }

    /** Finds a view of the window by id and works on it. */
    public class Query {
        private final View root;
        private View current;

        Query(View root) {
            this.root = root;
        }

        public Query id(int id) {
            current = root.findViewById(id);
            return this;
        }

        public View view() {
            return current;
        }

        public Query visible() {
            current.setVisibility(View.VISIBLE);
            return this;
        }

        public Query clicked(View.OnClickListener listener) {
            current.setOnClickListener(listener);
            return this;
        }

        public Query text(CharSequence text) {
            ((TextView) current).setText(text);
            return this;
        }

        public Query text(int resId) {
            ((TextView) current).setText(resId);
            return this;
        }

        public Query textColor(int colorResId) {
            ((TextView) current).setTextColor(ContextCompat.getColor(context, colorResId));
            return this;
        }
    }
}
