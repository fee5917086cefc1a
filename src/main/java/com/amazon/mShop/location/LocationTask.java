package com.amazon.mShop.location;

/**
 * A finished task of the location provider: its name and what it produced (the Play Services task
 * or the location result).
 */
public class LocationTask {

    private final String mTaskName;
    private final Object mLocationTaskResult;

    public LocationTask(String taskName, Object locationTaskResult) {
        mTaskName = taskName;
        mLocationTaskResult = locationTaskResult;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public Object getLocationTaskResult() {
        return mLocationTaskResult;
    }
}
