package com.amazon.mShop.startup.task;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton manager for tracking startup task states.
 */
public class StartupTaskStateManager {

    /**
     * Every stored value is true; only key presence matters. Entries are never removed, so a task
     * stays executed for the life of the process.
     */
    private final Map<String, Boolean> mTaskStateMap;

    private StartupTaskStateManager() {
        // Map that stores the status of task with key as taskId and value as boolean if the task is executed or not.
        // Presence in the map would signify that the task was executed.
        mTaskStateMap = new HashMap<>();
    }

    /**
     * The holder class creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final StartupTaskStateManager INSTANCE = new StartupTaskStateManager();
    }

    public static StartupTaskStateManager getInstance() {
        return StartupTaskStateManager.SingletonHolder.INSTANCE;
    }

    /**
     * Synchronized because the backing HashMap is not thread-safe.
     */
    public synchronized boolean isExecuted(final String taskId) {
        return mTaskStateMap.containsKey(taskId);
    }

    public synchronized void setAsExecuted(final String taskId){
        mTaskStateMap.put(taskId, true);
    }
}
