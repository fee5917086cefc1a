/*
 * Sign-in prompt screen that pushes a SigninPromptView and reports its startup timings under
 * "Signin". It finishes itself when request code 0 comes back with RESULT_OK. Back handling
 * depends on the language menu view state: while that state is true, the back actions are
 * suppressed.
 */
package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.amazon.languageMenu.lopscreen.api.LanguageMenuViewState;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.referrer.MShopLOPReferralHandler;

public class SigninPromptActivity extends SigninBaseActivity {

    /**
     * Created per activity instance; it is told about every back key press, whatever the language
     * menu state.
     */
    private SigninPromptViewConfiguration mSigninPromptViewConfiguration = new SigninPromptViewConfiguration();

    @Override
    protected String startupEventName() {

        return "Signin";
    }

    @Override
    public String getContentType() {
        return "SigninPrompt";
    }

    @Override
    protected void publishView() {

        final SigninPromptView signinPromptView = new SigninPromptView(this);
        pushView(signinPromptView, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result is ignored, so the prompt stays open.
        if ((requestCode == 0) && (Activity.RESULT_OK == resultCode)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the language menu state is true, nothing runs, so the activity stays and the
        // startup lock is not released. Otherwise the base back handling runs first, then referral
        // cleanup and the "sps_back_button" ref marker.
        if (!LanguageMenuViewState.getInstance().getLMVState()) {
            super.onBackPressed();
            ShopKitProvider.getService(MShopLOPReferralHandler.class).featureCleanUp();
            RefMarkerMetricsRecorder.getInstance().logRefMarker("sps_back_button");
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Only the key-down of the back key is handled, so one press triggers this once. The event
        // is always passed on to super afterwards.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            mSigninPromptViewConfiguration.onBackButtonPressed();
            if (!LanguageMenuViewState.getInstance().getLMVState()) {
                SSOUtil.skipSignin(this);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
