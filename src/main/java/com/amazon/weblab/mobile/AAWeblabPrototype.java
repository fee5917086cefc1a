/*
 * Keeps one shared instance that, once enabled and told the locale is en-US, builds a weblab
 * client and records triggers for two fixed weblabs. Call setEnabled(true) before initialize,
 * since initialize only builds the client when both flags are already set; until a client exists,
 * triggers do nothing. Any exception while building, triggering or switching sessions clears the
 * enabled flag, and so does a weblab reporting the prototype down, which leaves every public call
 * a no-op until setEnabled is called again.
 */
package com.amazon.weblab.mobile;

/**
 * WL Prototype for AA project. It invokes weblab using Mobile Weblab
 * Client Prototype
 */

public class AAWeblabPrototype {
    private static final AAWeblabPrototype sInstance = new AAWeblabPrototype();
    private MobileWeblabClient mClient;
    private boolean mEnabled = false;
    private boolean mIsEnUs = false;
    private String mPath = null;

    public static AAWeblabPrototype getInstance() {
        return sInstance;
    }

    public void setEnabled(boolean value) {
        mEnabled = value;
    }

    private boolean isEnabled() {
        // Both flags are required, so setEnabled(true) alone does not turn the feature on.
        return mEnabled && mIsEnUs;
    }

    private boolean canTrigger() {
        return isEnabled() && mClient != null;
    }

    private void initClient(String sessionId) {
        try {
            MobileWeblabClientAttributes attributes = new MobileWeblabClientAttributes("PrototypeApp",
                    "1.0.0.0", IMobileWeblabClientAttributes.OS.ANDROID, "4.2");
            // The client constructor rejects attributes with no registered weblabs, so both
            // weblabs must be added before it runs.
            attributes.addWeblab("MSHOP_WINDOWSHOP_GATEWAYAA_TEST_48800", "C");
            attributes.addWeblab("MSHOP_WINDOWSHOP_DETAILS_TEST_48802", "T1");
            MobileWeblabRuntimeConfiguration configuration = new MobileWeblabRuntimeConfiguration(mPath);
            configuration.setNetWorkRetries(0);
            mClient = new MobileWeblabClient(attributes, configuration,
                    sessionId, "ATVPDKIKX0DER");
        } catch (Exception ex) {
           handleUnexpectedCrash(ex);
        }
    }

    public void initialize(String sessionId, boolean isEnUs, String path) {
        mIsEnUs = isEnUs;
        mPath = path;
        if (!isEnabled()) {
            return;
        }

        // The client is built at most once here; a later session change goes through updateSession
        // instead.
        if (mClient == null && sessionId != null) {
            initClient(sessionId);
        }
    }

    private void triggerWeblab(String weblabToTrigger) {
        if (!canTrigger()) {
            return;
        }

        MobileWeblab wl;
        try {
            wl = mClient.getWeblab(weblabToTrigger);
            // isPrototypeDown reads an error count shared by every weblab, set to zero on a
            // successful trigger and raised on each failure, and it reports down at three or more.
            // The trigger itself runs on the executor, so its failures reach this flag only on a
            // later call.
            mEnabled = !wl.isPrototypeDown();
            if (mEnabled) {
                wl.getTreatmentAndRecordTrigger();
            }
        } catch (Exception exception) {
            handleUnexpectedCrash(exception);
        }
    }

    private void handleUnexpectedCrash(Exception exception) {
        mEnabled = false;
    }

    public void triggerGateway() {
        triggerWeblab("MSHOP_WINDOWSHOP_GATEWAYAA_TEST_48800");
    }

    public void triggerDetails() {
        triggerWeblab("MSHOP_WINDOWSHOP_DETAILS_TEST_48802");
    }

    public void updateSession(String oldSessionId, String newSessionId) {
        if (!isEnabled()) {
            return;
        }

        try {
            if (mClient == null && newSessionId != null) {
                initClient(newSessionId);
            } else {
                // When the session is unchanged, no refresh is queued.
                if (newSessionId != null && !newSessionId.equals(mClient.getSession())) {
                    mClient.setSession(newSessionId);
                    mClient.updateAsync();
                }
            }
        } catch (Exception ex) {
            handleUnexpectedCrash(ex);
        }
    }
}
