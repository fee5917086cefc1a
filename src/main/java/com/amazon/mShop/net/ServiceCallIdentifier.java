package com.amazon.mShop.net;

/**
 * Names a service call (service and method), e.g. for the timing of the call.
 */
public class ServiceCallIdentifier {

    private final String mServiceName;
    private final String mMethodName;

    public ServiceCallIdentifier(String serviceName, String methodName) {
        mServiceName = serviceName;
        mMethodName = methodName;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public String toString() {
        return mServiceName + "." + mMethodName;
    }
}
