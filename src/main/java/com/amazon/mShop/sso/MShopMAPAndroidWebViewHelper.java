package com.amazon.mShop.sso;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.MAPAndroidWebViewHelper;

/**
 * Signs in from a web page through the sign-in library: the current account, the app's auth portal options,
 * and the outcome handed to the app's sign-in handling and counted by the registration metrics.
 */
public class MShopMAPAndroidWebViewHelper extends MAPAndroidWebViewHelper {
    private final Activity mActivity;
    private final MAPRegistrationMetricLogger mMetricLogger;

    public MShopMAPAndroidWebViewHelper(final Activity activity, final MAPRegistrationMetricLogger metricLogger) {
        super(activity);
        mActivity = activity;
        mMetricLogger = metricLogger;
    }

    @Override
    public String getAccount() {
        return SSOUtil.getCurrentAccount(mActivity.getApplicationContext());
    }

    @Override
    public Bundle getOptions() {
        return new SSOLoginHelper(mActivity).getAuthOptionsParamBundle();
    }

    @Override
    public void onEvent(final String event, final Bundle options) {
        if ("ON_REGISTRATION_SUCCESS".equals(event)) {
            mMetricLogger.recordCounter("WebViewRegistrationSuccess");
            new SSOLoginHelper(mActivity).onSuccess(options);
        } else if ("ON_UNABLE_TO_GET_COOKIES".equals(event)) {
            mMetricLogger.recordCounter("WebViewRegistrationFailure");
            new SSOLoginHelper(mActivity).onError(options);
        }
    }
}
