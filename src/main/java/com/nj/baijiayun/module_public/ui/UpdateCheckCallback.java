/*
 * Update-check callback that acts on only two outcomes: b() shows a dialog naming the installed
 * version as the latest, and a(Throwable) shows a failure toast; every other callback does
 * nothing.
 */
package com.nj.baijiayun.module_public.ui;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.helper.AlertDialogBuilder;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.update.UpdateHelper;

import org.lzh.framework.updatepluginlib.b.c_2;
import org.lzh.framework.updatepluginlib.model.Update;

public class UpdateCheckCallback implements c_2 {
    final Host activity;

    /** The screen the outcome shows over: the about page, or the one on top. */
    public interface Host {
        Activity getActivity();
    }

    /**
     * The host is kept and asked for its activity each time a dialog is built.
     */
    public UpdateCheckCallback(Host activity) {
        this.activity = activity;
    }

    @Override
    public void a(Update update) {

    }

    @Override
    public void a() {
    }

    @Override
    public void b(Update update) {

    }

    @Override
    public void b() {
        //当前为最新版本
        try {
            // getVersionName can throw NameNotFoundException, which is caught and only printed, so
            // no dialog appears in that case.
            AlertDialogBuilder.createDialog(activity.getActivity())
                    .setTitleText("当前版本")
                    .setContentText(UpdateHelper.getVersionName(activity.getActivity()) + "当前版本为最新版本")
                    .setPositiveText(R.string.common_confirm)
                    .show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
    }

    /**
     * The failure toast uses the application instance rather than the host screen.
     */
    @Override
    public void a(Throwable error) {
        //检查失败
        ToastUtils.show(BaseApp.getInstance(), "检查更新失败");
    }
}
