/*
 * Records which Android process the app is running in and whether that is the main process, as one
 * enum-backed singleton. initializeDetails must be called before the getters mean anything; until
 * then they report "UNKNOWN" and true. On API 28 and later the name comes straight from
 * Application.getProcessName. On older versions it is found by matching this process's pid against
 * the ActivityManager's running app processes. The small provider classes supply the SDK level,
 * pid and process name, so package code can pass in other values.
 */
package com.amazon.platform.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Utility class to get process related info.
 */
public enum ProcessInfo {
    INSTANCE;

    private static final String TAG = ProcessInfo.class.getSimpleName();

    private boolean mIsMainProcess;
    private String mCurrentProcessName;

    {
        mIsMainProcess = true;
        mCurrentProcessName = "UNKNOWN";
    }

    /**
     * Compares the queried process name with a provided process name to see if they are equal
     *
     * @param processName the process name that will be compared with the queried process name
     * @return true if process name matches, false otherwise
     */
    public boolean currentProcessNameEquals(String processName) {
        // A null argument gives false. Before initialization, only the literal "UNKNOWN" matches.
        return mCurrentProcessName.equals(processName);
    }

    /**
     * Checks if this process is the application's main process
     *
     * @return true if this is the application's main process, false otherwise
     */
    public boolean isMainProcess() {
        return mIsMainProcess;
    }

    String getCurrentProcessName(Context context, SdkIntProvider sdkIntProvider,
                                 ApplicationProcessNameProvider applicationProcessNameProvider,
                                 ProcessIdProvider processIdProvider)
        throws UnknownProcessNameException {

        // Build.VERSION_CODES.P is API 28, the first level where Application.getProcessName
        // exists.
        if (sdkIntProvider.getSdkInt() >= Build.VERSION_CODES.P) {
            return applicationProcessNameProvider.getProcessName();
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // getSystemService can return null, so the lookup is reported as unknown rather than
        // failing with a NullPointerException.
        if (manager == null) {
            throw new UnknownProcessNameException("ActivityManager is null");
        }

        return getMatchingProcessName(manager, processIdProvider);
    }

    private String getMatchingProcessName(ActivityManager activityManager, ProcessIdProvider processIdProvider)
        throws UnknownProcessNameException {
        String currentProcessName = "";

        int pid = processIdProvider.getProcessId();
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();

        // getRunningAppProcesses may return null, which is treated as a failed lookup.
        if (processInfoList == null) {
            throw new UnknownProcessNameException("Could not retrieve running app processes");
        }

        boolean processNameFound = false;
        // The first entry whose pid equals ours wins, and the loop stops there.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfoList) {
            if (runningAppProcessInfo.pid == pid) {
                processNameFound = true;
                currentProcessName = runningAppProcessInfo.processName;
                break;
            }
        }

        // The flag, rather than the "" starting value, is what tells "no match" apart from a found
        // name.
        if (!processNameFound) {
            throw new UnknownProcessNameException("Process name could not be determined");
        }

        return currentProcessName;
    }

    /**
     * Initialize the ProcessInfo details
     */
    public void initializeDetails(Context context) throws UnknownProcessNameException {
        initializeDetails(context, new SdkIntProvider(), new ApplicationProcessNameProvider(),
            new ProcessIdProvider());
    }

    void initializeDetails(Context context, SdkIntProvider sdkIntProvider,
                           ApplicationProcessNameProvider applicationProcessNameProvider,
                           ProcessIdProvider processIdProvider)
        throws UnknownProcessNameException {
        mCurrentProcessName = getCurrentProcessName(context, sdkIntProvider, applicationProcessNameProvider,
            processIdProvider);
        // For example, package "com.example.app" with process "com.example.app:remote" gives
        // false, while process "com.example.app" gives true.
        mIsMainProcess = mCurrentProcessName.equals(context.getPackageName());
    }

    static class SdkIntProvider {
        int getSdkInt() {
            return Build.VERSION.SDK_INT;
        }
    }

    static class ProcessIdProvider {
        int getProcessId() {
            return android.os.Process.myPid();
        }
    }

    static class ApplicationProcessNameProvider {
        String getProcessName() {
            return Application.getProcessName();
        }
    }
}
