package com.amazon.mShop.voice.assistant.utils;

/**
 * One recorded speech listener call, written as JSON to replay later: the method's name, its argument, its
 * parameter types and the time since the call before it.
 */
public class MethodInfo {
    private String mMethod;
    private Object mArgs;
    private Class<?>[] mParamTypes;
    private long mExecutionTime;

    /**
     * For reading a recording back.
     */
    public MethodInfo() {
    }

    public MethodInfo(final String method, final Object args, final Class<?>[] paramTypes) {
        mMethod = method;
        mArgs = args;
        mParamTypes = paramTypes;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(final String method) {
        mMethod = method;
    }

    public Object getArgs() {
        return mArgs;
    }

    public void setArgs(final Object args) {
        mArgs = args;
    }

    public Class<?>[] getParamTypes() {
        return mParamTypes;
    }

    public void setParamTypes(final Class<?>[] paramTypes) {
        mParamTypes = paramTypes;
    }

    public long getExecutionTime() {
        return mExecutionTime;
    }

    public void setExecutionTime(final long executionTime) {
        mExecutionTime = executionTime;
    }
}
