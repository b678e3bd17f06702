/*
 * Connects a single-key settings response to the task's onResult or onError hooks.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;

class TaskCallbackAdapter extends ResponseObserver<DataResponse<Object>> {
    final BaseSettingsTask task;

    TaskCallbackAdapter(BaseSettingsTask task) {
        this.task = task;
    }

    @Override
    public void onFail(Exception error) {
        // Only the cause is passed on; an exception without a cause reaches onError as null.
        task.onError(error.getCause());
    }

    @Override
    public void onSuccess(DataResponse<Object> response) {
        task.onResult(response.getData());
    }


}
