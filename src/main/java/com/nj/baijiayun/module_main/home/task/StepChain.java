/*
 * Runs a group of startup tasks as one task and calls its own callback once every added task has
 * finished.
 */
package com.nj.baijiayun.module_main.home.task;

import com.nj.baijiayun.logger.core.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class StepChain extends BaseStartupTask{

    List<BaseStartupTask> tasks = new ArrayList<>();
    public StepChain addTask(BaseStartupTask task){
        // Replaces any callback already set on the task. Add all tasks before any of them
        // finishes: with three tasks, the chain callback fires on the third completion.
        task.setCallback(() -> {
            completedCount++;
            AppLogger.debug("taskRunCompleteCount++"+task);
            if(completedCount==tasks.size()&&getCallback()!=null)getCallback().onComplete();
        });
        tasks.add(task);
        return this;
    }

    private int completedCount = 0;
    @Override
    public void release() {
        for (int i =0;i<tasks.size();i++)tasks.get(i).release();
    }

    @Override
    public void execute() {
        for (int i =0;i<tasks.size();i++)tasks.get(i).execute();
    }
}
