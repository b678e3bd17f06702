package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A window of the group class: its view, made by onCreateView, and the router of the activity it
 * opens in. onRoomStatusChange answers whether the room's status really changed.
 */
public abstract class BaseWindow {
    protected final Context context;
    protected final IRouter iRouter;
    protected final View view;
    protected final Query $;
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private BasePresenter basePresenter;
    private boolean roomStarted;
    private boolean destroyed;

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

    /** A presenter the window owns: it gets the router now and is destroyed with the window. */
    protected void setBasePresenter(BasePresenter presenter) {
        basePresenter = presenter;
        presenter.setRouter(iRouter);
        presenter.subscribe();
    }

    /** Whether the window takes a touch on its view itself. */
    protected boolean onTouchEvent(View view, MotionEvent motionEvent) {
        return false;
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    protected void showToastMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Drops the window's subscriptions. */
    protected void unSubscribe() {
        compositeDisposable.clear();
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void onDestroy() {
        destroyed = true;
        unSubscribe();
        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }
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

        public Query enable(boolean enabled) {
            current.setEnabled(enabled);
            return this;
        }

        public Query image(int resId) {
            ((ImageView) current).setImageResource(resId);
            return this;
        }

        /** The view's taps, as a stream (the view's click listener is replaced). */
        public Observable<View> clicks() {
            View target = current;
            return Observable.create(emitter -> {
                target.setOnClickListener(emitter::onNext);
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
