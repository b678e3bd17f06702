package com.nj.baijiayun.module_main.home.task;

import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_main.helper.disptachTask.FirstSchoolCache;
import com.nj.baijiayun.module_public.bean.response.SchoolListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Caches the fetched school list, then continues the owning step's tasks. On error it shows a
 * toast and still continues the owner's tasks, so the owner can finish.
 */
class SchoolListObserver implements Observer<SchoolListResponse> {

    final ActivityInitStep owner;

    SchoolListObserver(ActivityInitStep owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(SchoolListResponse o) {
        FirstSchoolCache.saveFirstSchool(o);
        // The school must be saved before startTasks, because the tasks that follow rely on the
        // cache.
        owner.startTasks();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show(e.getMessage());
        owner.startTasks();
    }

    @Override
    public void onComplete() {

    }
}
