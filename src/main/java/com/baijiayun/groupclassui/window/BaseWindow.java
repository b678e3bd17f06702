package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.liveuibase.utils.DisplayUtils;

import io.reactivex.Observable;

/**
 * A window of the group class: its view, made by onCreateView, and the router of the activity it
 * opens in. onRoomStatusChange answers whether the room's status really changed.
 */
public abstract class BaseWindow {
    protected final Context context;
    protected final IRouter iRouter;
    protected View view;
    protected final Query $;
    private boolean roomStarted;
    private boolean destroyed;
    private boolean needShowShadow;

    public BaseWindow(Context context) {
        this.context = context;
        this.iRouter = ((RouterListener) context).getRouter();
        this.view = onCreateView(context);
        this.$ = new Query(view);
        if (needShowShadow) {
            view.setElevation(DisplayUtils.dip2px(context, 4));
        }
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
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Whether the window takes the touches on it, rather than letting them through to what is under it. */
    public void setAllowTouch(boolean allowTouch) {
        view.setClickable(allowTouch);
    }

    /** Whether the window is drawn with a shadow around it; set while its view is made. */
    public void setNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    protected void showToastMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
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

        @SuppressWarnings("unchecked")
        public <T extends View> T view() {
            return (T) current;
        }

        public Query visible() {
            current.setVisibility(View.VISIBLE);
            return this;
        }

        public Query gone() {
            current.setVisibility(View.GONE);
            return this;
        }

        public Query invisible() {
            current.setVisibility(View.INVISIBLE);
            return this;
        }

        public Query visibility(int visibility) {
            current.setVisibility(visibility);
            return this;
        }

        public Query backgroundDrawable(Drawable drawable) {
            current.setBackground(drawable);
            return this;
        }

        /** The view's clicks, from now on. */
        public Observable<Object> clicks() {
            View target = current;
            return Observable.create(emitter -> {
                target.setOnClickListener(v -> emitter.onNext(v));
                emitter.setCancellable(() -> target.setOnClickListener(null));
            });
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
