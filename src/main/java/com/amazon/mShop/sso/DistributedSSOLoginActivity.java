package com.amazon.mShop.sso;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.SigninOption;

/**
 * Runs one sign-in: opens MAP's sign-in page with the app's options and hands the outcome to the
 * login helper, which updates the app's user, cookies and notifications. Already signed in, it
 * only signs in again when asked to force it.
 */
public class DistributedSSOLoginActivity extends Activity {

    private BaseSSOLoginHelper mLoginHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (SSOUtil.hasAmazonAccount() && !getIntent().getBooleanExtra("force_signin", false)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        mLoginHelper = BaseSSOLoginHelper.newInstance(this);
        mLoginHelper.captureLoginInfoState();
        mLoginHelper.captureCurrentCookieState();
        final SigninOption signinOption = getIntent().getBooleanExtra("CREATE_NEW_ACCOUNT", false)
                ? SigninOption.WebviewCreateAccount : SigninOption.WebviewSignin;
        SSOUtil.getMAPAccountManager(getApplicationContext()).registerAccountWithUI(this, signinOption,
                mLoginHelper.getAuthOptionsParamBundle(), new Callback() {
                    @Override
                    public void onSuccess(final Bundle result) {
                        mLoginHelper.onSuccess(result);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(final Bundle error) {
                        mLoginHelper.onError(error);
                    }
                });
    }
}
