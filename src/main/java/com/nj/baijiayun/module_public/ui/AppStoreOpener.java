package com.nj.baijiayun.module_public.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.nj.baijiayun.module_public.widget.UserItemView;

/**
 * Opens this app's page in the installed app market.
 */
class AppStoreOpener implements UserItemView.ItemClickListener {
    final AboutActivity activity;

    AppStoreOpener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String content, View view) {
        openAppStore();
    }

    private void openAppStore() {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts the market in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getActivity(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
