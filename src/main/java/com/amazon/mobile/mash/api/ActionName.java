package com.amazon.mobile.mash.api;

/**
 * The service and action of a plugin call from a page.
 */
public final class ActionName {
    private final String mService;
    private final String mAction;

    public ActionName(String service, String action) {
        mService = service;
        mAction = action;
    }

    public String getService() {
        return mService;
    }

    public String getAction() {
        return mAction;
    }

    @Override
    public String toString() {
        return mService + "." + mAction;
    }
}
