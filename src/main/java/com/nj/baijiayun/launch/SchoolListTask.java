/*
 * Makes sure a school is cached: when CacheManager holds no school info, it fetches the school
 * list and hands the response to FirstSchoolCache.saveFirstSchool.
 */
package com.nj.baijiayun.launch;

import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_main.helper.disptachTask.FirstSchoolCache;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.bean.response.SchoolListResponse;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.jay.launchstarter.d_2;

public class SchoolListTask extends d_2 {


    @Override
    public List<Class<? extends d_2>> a() {
        List<Class<? extends d_2>> tasks = new ArrayList<>(1);
        tasks.add(NetworkInitTask.class);
        return tasks;
    }

    @Override
    public void run() {
        // Only the empty-cache case fetches; an existing cached school skips the network entirely.
        if (CacheManager.getInstance().getSchoolInfo() == null) {
            try {
                // blockingFirst waits on this thread for the first emission; any error, including
                // a failed request, is only printed and nothing is saved.
                FirstSchoolCache.saveFirstSchool(

                        (SchoolListResponse) HttpManager.getInstance()
                                .getClient()
                                .create(ShareApi.class)
                                .getSchoolList()
                                .blockingFirst()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
