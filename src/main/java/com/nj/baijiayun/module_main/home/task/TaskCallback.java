/*
 * Completion signal that BaseStartupTask.onFinish and StepChain invoke when a task ends.
 */
package com.nj.baijiayun.module_main.home.task;

public interface TaskCallback {
    public void onComplete();
}
