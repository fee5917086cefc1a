package com.amazon.mShop.startup.task;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;

/**
 * A startup task whose work runs once per process, however often the task is applied (warm boots
 * reset and apply tasks again). Each application reports success.
 */
abstract class SingleExecutionStartupTask implements StartupTask {

    private final String mName;

    SingleExecutionStartupTask(String name) {
        mName = name;
    }

    /**
     * The task's work.
     */
    public abstract void run();

    @Override
    public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder) {
        StartupTaskStateManager stateManager = StartupTaskStateManager.getInstance();
        if (!stateManager.isExecuted(mName)) {
            stateManager.setAsExecuted(mName);
            run();
        }
        taskStateResolver.success();
    }
}
