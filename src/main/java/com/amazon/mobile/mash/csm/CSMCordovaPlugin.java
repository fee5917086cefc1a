/*
 * Answers the Cordova action "buildAMZNPerformance" by filling a fresh CSMWebView with the hosting
 * MASHWebView's click times, start-up and launch-type data read from the activity's intent, and
 * the app's foreground state, then returning it as JSON through the callback. The helpers share
 * the mCsmWebView and mUsesAppStartUp fields, so setUseAppStartUp must run before
 * addTransitionInfo and addTags, because both of those read the flag it sets. Intent extras are
 * removed once read, so a later call on the same intent no longer sees the app-start flag or the
 * intent's launch type. Any other action returns false.
 */
package com.amazon.mobile.mash.csm;

import android.content.Intent;
import android.text.TextUtils;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.mash.util.ApplicationStateListener;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a CSMWebView object to be passed to PV.
 */
public class CSMCordovaPlugin extends MASHCordovaPlugin {
    /**
     * Set only while an activity is present; read by the transition-type, app-process and tag
     * helpers to decide whether to add their data.
     */
    private boolean mUsesAppStartUp;
    private CSMWebView mCsmWebView;

    // Indirection for testing of the static ApplicationStateListener.getInstance()
    private AppStateProvider mAppStateProvider = new DefaultAppStateProvider();

    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        // A new object on every call, so no timings, info or tags carry over from an earlier call.
        mCsmWebView = new CSMWebView();
        if ("buildAMZNPerformance".equals(action)) {
            MASHWebView mashWebview = getMASHWebview();
            if (mashWebview != null) {
                copyMASHRealClickTime(mashWebview);
                setUseAppStartUp();
                addTransitionInfo(mashWebview);
                addTags();
                callbackContext.success(mCsmWebView.asJson());
            } else {
                callbackContext.success(new JSONObject());
            }
            return true;
        }
        // Returning false tells Cordova this plugin does not handle the action.
        return false;
    }

    private void copyMASHRealClickTime(MASHWebView mashWebview) {
        // The real click time becomes "transitionStart" and the user action time becomes
        // "transitionStartV2".
        mCsmWebView.startUp(mashWebview.getRealClickTime());
        mCsmWebView.startUpV2(mashWebview.getUserActionTime());
    }

    private void setUseAppStartUp() {
        if (isActivity()) {
            Intent intent = cordova.getActivity().getIntent();
            // The flag defaults to false when the extra is absent, and removing it means only the
            // first call after the intent arrives sees true.
            mUsesAppStartUp = intent.getBooleanExtra("com.amazon.csm.appStart", false);
            intent.removeExtra("com.amazon.csm.appStart");
        }
    }

    private void addTransitionInfo(MASHWebView mashWebView) {
        addLaunchTypeInfo(mashWebView);
        addTransitionTypeInfo();
        addAppProcessStartedInfo();
    }

    private void addLaunchTypeInfo(MASHWebView mashWebView) {
        if (isActivity()) {
            Intent intent = cordova.getActivity().getIntent();
            String launchType = MASHNavigationTimeUtil.getAndRemoveCSMTransitionLaunchType(intent);
            // The launch type from the intent wins; the web view metadata is consulted only when
            // the intent gives null or an empty string.
            if (TextUtils.isEmpty(launchType)) {
                // metadata will look for page transition info only if there isn't launch transition info
                launchType = mashWebView.getMetadata().getLaunchType();
            }
            if (!TextUtils.isEmpty(launchType)) {
                mCsmWebView.addTransitionInfo("launchType", launchType);
            }
        }
    }

    private void addTransitionTypeInfo() {
        if (mUsesAppStartUp) {
            String transitionType = MASHNavigationTimeUtil.getAppStartType();
            if (transitionType != null && !transitionType.isEmpty()) {
                mCsmWebView.addTransitionInfo("type", transitionType);
            }
        }
    }

    private void addAppProcessStartedInfo() {
        if (mUsesAppStartUp) {
            boolean appCreatedInForeground = mAppStateProvider.isApplicationCreatedInForeground();
            // Stored as the string "true" or "false", because transition info holds only string
            // values.
            mCsmWebView.addTransitionInfo("appStartedInForeground", Boolean.toString(appCreatedInForeground));
        }
    }

    private void addTags() {
        addUseAppStartUpTag();
    }

    private void addUseAppStartUpTag() {
        if (mUsesAppStartUp) {
            mCsmWebView.addTag("usesAppStartTime");
        }
    }

    private boolean isActivity() {
        return cordova.getActivity() != null;
    }

    private MASHWebView getMASHWebview() {
        // Guards against a missing web view, a missing view, or a view of another type.
        if (webView != null && webView.getView() != null && webView.getView() instanceof MASHWebView) {
            return (MASHWebView) webView.getView();
        }
        return null;
    }

    /** Indirection for ApplicationStateListener.getInstance() to allow testing. */
    public interface AppStateProvider {
        boolean isApplicationCreatedInForeground();
    }

    private static class DefaultAppStateProvider implements AppStateProvider {
        @Override
        public boolean isApplicationCreatedInForeground() {
            return ApplicationStateListener.getInstance().getApplicationTime().isApplicationCreatedInForeground();
        }
    }
}
