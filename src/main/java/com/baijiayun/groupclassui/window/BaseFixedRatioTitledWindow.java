/*
 * Builds a titled window whose inflated layout sits inside a DragScaleRelativeLayout frame, and
 * that frame becomes the window's view. Maximising swaps the frame's layout params between its
 * saved original params and match-parent params. The two maximise modes, in its layer and full
 * screen, share one saved copy of the original params. fill saves the params only when neither
 * mode is on, and restore puts them back only once both modes are off. The frame notes where each
 * touch goes down so that later moves can shift its margins while dragging is allowed.
 */
package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;

/**
 * A titled window that can be maximised in its layer or shown full screen and put back, with its
 * title, content and footer made by onCreateTopView, onCreateContentView and onCreateFooterView.
 * While it may be scaled, dragging it moves it in its layer and tells the reposition listener.
 */
public abstract class BaseFixedRatioTitledWindow extends BaseTitledWindow {
    protected RelativeLayout rlTitleContainer;
    protected View contentOuterContainer;
    protected TextView tvTitle;
    protected ImageView ivMaxSync, ivMaxFull;
    /**
     * The frame returned by onCreateView, and so the same object as the inherited view; every
     * layout change below acts on it.
     */
    protected DragScaleRelativeLayout dragScaleRelativeLayout;
    protected DragScaleRelativeLayout boundView;
    /**
     * The params the frame had before its first maximise; null until a maximise happens.
     */
    protected ViewGroup.LayoutParams layoutParamsSmall;
    /**
     * These are zero until initDrawableIds sets them, so that hook must run before any
     * setImageResource call that uses them.
     */
    protected int maxDrawableId, maxResetDrawableId, fullDrawableId, fullResetDrawableId;
    /**
     * isMaxInSync and isMaxInFull can both be true at once; the original params come back only
     * when both are false.
     */
    protected boolean isMaxInSync, isMaxInFull, isReceiveOrder, isPPTWindow;
    private OnSingleTapListener onSingleTapListener;
    private BaseWindow.OnWindowRepositionListener onWindowRepositionListener;

    public BaseFixedRatioTitledWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        // Runs first because the max and full icons below are set from these ids.
        initDrawableIds();
        // Inflated with no parent; the frame later adds it with match-parent size, -1 by -1.
        View root = LayoutInflater.from(context).inflate(R.layout.bjy_group_window_fixed_ratio_titled, null);
        root.setBackground(ThemeDataUtil.getCommonWindowBg(context));
        rlTitleContainer = root.findViewById(R.id.window_titled_title);
        tvTitle = root.findViewById(R.id.tv_title);
        ivMaxSync = root.findViewById(R.id.window_titled_sync);
        ivMaxFull = root.findViewById(R.id.window_titled_full);
        // This replaces BaseTitledWindow.onCreateView, so the inherited close button and
        // containers are looked up again here for the subclass hooks and the show methods to use.
        ivClose = root.findViewById(R.id.ivClose);
        contentOuterContainer = root.findViewById(R.id.window_titled_content_outer);
        rlContentContainer = root.findViewById(R.id.window_titled_content);
        rlFooterContainer = root.findViewById(R.id.window_titled_footer);
        ivMaxSync.setImageResource(maxDrawableId);
        ivMaxFull.setImageResource(fullDrawableId);
        // Each button toggles its own mode by its flag, and the flag is changed inside the called
        // method.
        ivMaxSync.setOnClickListener(v -> {
            if (isMaxInSync) {
                resetInSync();
            } else {
                maxInSync();
            }
        });
        ivMaxFull.setOnClickListener(v -> {
            if (isMaxInFull) {
                resetInFull();
            } else {
                maxInFull();
            }
        });
        // The hooks run after every container field is set, so they can add views into them.
        onCreateTopView(context);
        onCreateContentView(context);
        onCreateFooterView(context);
        dragScaleRelativeLayout = new DragScaleRelativeLayout(context);
        // Added after the shadow view the frame's constructor adds, so the layout is drawn over
        // the shadow.
        dragScaleRelativeLayout.addView(root, -1, -1);
        boundView = dragScaleRelativeLayout;
        // BaseWindow stores this as view, which is what fill, restore, bringToForeground and
        // dragging move and resize.
        return dragScaleRelativeLayout;
    }

    /** Sets the max, full and reset icons' drawables. */
    protected abstract void initDrawableIds();

    protected void onCreateTopView(Context context) {
    }

    /** The window's id in its layer. */
    public abstract String getId();

    /** Teachers and assistants manage the windows for the class. */
    protected boolean isAdmin() {
        // Reads the router that BaseWindow takes from the context in its constructor.
        return iRouter.getLiveRoom().isTeacherOrAssistant();
    }

    /** Whether the change under way was ordered by the room, rather than made here. */
    public void setReceiveOrder(boolean isReceiveOrder) {
        this.isReceiveOrder = isReceiveOrder;
    }

    /**
     * Only gates dragging: while false, the frame's onTouchEvent returns false and touches fall
     * through.
     */
    public void setCanScale(boolean canScale) {
        dragScaleRelativeLayout.setCanScaleOrDrag(canScale);
    }

    public ViewGroup getParentViewGroup() {
        // getParent returns null while the window is not attached to a layout.
        return (ViewGroup) view.getParent();
    }

    public void bringToForeground() {
        view.bringToFront();
    }

    public void setWindowLayoutParams(ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
    }

    public boolean isMaxInSync() {
        return isMaxInSync;
    }

    public boolean isMaxInFull() {
        return isMaxInFull;
    }

    /** Fills its layer. */
    public void maxInSync() {
        // fill runs before the flag is set, so it still sees the previous state and saves the
        // original params only when no mode was on.
        fill();
        isMaxInSync = true;
        ivMaxSync.setImageResource(maxResetDrawableId);
    }

    /** Fills the screen over the class. */
    public void maxInFull() {
        fill();
        isMaxInFull = true;
        ivMaxFull.setImageResource(fullResetDrawableId);
    }

    public void resetInSync() {
        // The flag is cleared before restore runs. For example, maxInSync then maxInFull saves the
        // params once; resetInFull leaves the window filled because the sync flag is still set,
        // and a later resetInSync restores the saved params.
        isMaxInSync = false;
        ivMaxSync.setImageResource(maxDrawableId);
        restore();
    }

    public void resetInFull() {
        isMaxInFull = false;
        ivMaxFull.setImageResource(fullDrawableId);
        restore();
    }

    private void fill() {
        // Saving only from the unmaximised state keeps a second maximise from overwriting the
        // saved params with match-parent ones.
        if (!isMaxInSync && !isMaxInFull) {
            layoutParamsSmall = view.getLayoutParams();
        }
        // A new FrameLayout match-parent params object, with no margins, so the window covers its
        // parent.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // Draws the filled window above its sibling windows.
        view.bringToFront();
    }

    private void restore() {
        // With no saved params, because no maximise has happened, a reset leaves the layout as it
        // is.
        if (!isMaxInSync && !isMaxInFull && layoutParamsSmall != null) {
            view.setLayoutParams(layoutParamsSmall);
        }
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        onSingleTapListener = listener;
    }

    public void setOnWindowRepositionListener(BaseWindow.OnWindowRepositionListener listener) {
        onWindowRepositionListener = listener;
    }

    /** Hears a tap that lands on the window. */
    public interface OnSingleTapListener {
        void onSingleTap(MotionEvent event);
    }

    /** The window's frame: takes a tap on the window, and drags it while it may be scaled. */
    public class DragScaleRelativeLayout extends RelativeLayout {
        /**
         * A full-size coloured view, added first so that it lies under the window's layout.
         */
        private final View shadowView;
        /**
         * Dragging is allowed by default; forceNotConsume starts false.
         */
        private boolean canScaleOrDrag = true, forceNotConsume;
        /**
         * The last raw pointer position. It is updated on every move, so each move shifts the
         * frame only by the distance since the previous event.
         */
        private float downX, downY;

        DragScaleRelativeLayout(Context context) {
            super(context);
            shadowView = new View(context);
            shadowView.setBackgroundResource(R.color.base_bg_stroke_10);
            addView(shadowView, -1, -1);
        }

        public View getShadowView() {
            return shadowView;
        }

        public void setCanScaleOrDrag(boolean canScaleOrDrag) {
            this.canScaleOrDrag = canScaleOrDrag;
        }

        /** Whether touches pass through the frame to the content under it. */
        public void setForceNotConsume(boolean forceNotConsume) {
            this.forceNotConsume = forceNotConsume;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Only the down event is looked at: it records the start point and reports the tap to
            // the listener.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap(event);
                }
            }
            // Never intercepts, so child views still get every event; this frame's onTouchEvent
            // only sees events that no child consumed.
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false from the down event means the frame receives none of the following
            // moves.
            if (forceNotConsume || !canScaleOrDrag) {
                return false;
            }
            // The frame moves only when its params carry margins; other params leave it in place,
            // but the event is still consumed.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                // Example: the pointer goes down at raw (100, 200) and moves to (130, 190), so
                // leftMargin grows by 30 and topMargin shrinks by 10. The new point then becomes
                // the base for the next move.
                params.leftMargin += (int) (event.getRawX() - downX);
                params.topMargin += (int) (event.getRawY() - downY);
                downX = event.getRawX();
                downY = event.getRawY();
                // Setting the params again makes the parent lay the frame out at its new margins.
                setLayoutParams(params);
                if (onWindowRepositionListener != null) {
                    // The listener receives the absolute margins after the move, not the delta.
                    onWindowRepositionListener.onWindowMove(params.leftMargin, params.topMargin);
                }
            }
            // Consuming the down event is what keeps the move events arriving here.
            return true;
        }
    }
}
