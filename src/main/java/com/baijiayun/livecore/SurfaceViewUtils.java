/*
 * Depth-first search of a view tree for a SurfaceView. It checks the view itself, then each child
 * in index order, and returns the first match, or null when there is none or the view is null.
 */
package com.baijiayun.livecore;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class SurfaceViewUtils {

    public static boolean hasSurfaceView(View view) {
        return findSurfaceView(view) != null;
    }

    public static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView childSurface = findSurfaceView(((ViewGroup) view).getChildAt(i));
                if (childSurface != null) return childSurface;
            }
        }
        return null;
    }
}
