/*
 * Inflates the panel's layout, then calls init and observeActions in that order from
 * onViewCreated, so views are wired before actions are observed. The RouterViewModel comes lazily
 * from the activity's ViewModelProvider, so all panels of one activity share one instance. The
 * permission check stops at the first permission missing and asks for both.
 */
package com.baijiayun.liveshow.ui.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/** A panel of the live-show room: its layout, and the room's router view model it acts on. */
public abstract class BasePadFragment extends Fragment {
    private static final String[] AV_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private RouterViewModel routerViewModel;

    public abstract int getLayoutId();

    protected void init(View view) {
    }

    protected void observeActions() {
    }

    public RouterViewModel getRouterViewModel() {
        if (routerViewModel == null) {
            // Scoped to the activity, not this fragment, and cached after the first call;
            // requireActivity throws before the fragment is attached.
            routerViewModel = new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
        }
        return routerViewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        observeActions();
    }

    /** Whether the camera and microphone may be used; asks for them when not. */
    protected boolean checkCameraAndMicPermission() {
        for (String permission : AV_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested even if one is granted already. This call returns
                // false now, and the answer comes to onRequestPermissionsResult with request code
                // 1.
                requestPermissions(AV_PERMISSIONS, 1);
                return false;
            }
        }
        return true;
    }
}
