/*
 * Startup step that makes sure a school is cached before it runs the remote and config tasks. When
 * no school is cached it fetches the school list, and SchoolListObserver calls startTasks after
 * either success or error. Otherwise startTasks runs at once.
 */
package com.nj.baijiayun.module_main.home.task;

import android.app.Activity;

import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_main.helper.disptachTask.CommonAppRemoteTask;
import com.nj.baijiayun.module_main.helper.disptachTask.ConfigLoadTask;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

public class ActivityInitStep extends BaseStartupTask {



    public ActivityInitStep(Activity activity) {
        super(activity);
    }



    @Override
    public void execute() {
        if(CacheManager.getInstance().getSchool()==null) {
            // 没有学校信息时先拉取学校列表
            HttpManager
                    .getInstance()
                    .getClient()
                    .create(ShareApi.class)
                    .getSchoolList()
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(new SchoolListObserver(this));

        }else {
            startTasks();
        }
    }

    final void startTasks(){
        new CommonAppRemoteTask(activity).start();
        // Only ConfigLoadTask reports back, so this step finishes when config loading completes;
        // CommonAppRemoteTask is started without a completion hook.
        new ConfigLoadTask(activity, this::onFinish).execute();
    }




}
