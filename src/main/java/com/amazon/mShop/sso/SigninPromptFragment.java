/*
 * Shows the sign-in prompt as a fragment whose view is a SigninPromptMigrationView, and closes
 * itself once a sign-in succeeds. Success is detected in two ways: through the activity result for
 * request code 0, or through a "LOGIN" result left with the navigation service and read on resume.
 * Back-key handling is split: key-down notifies the prompt listeners and, unless getLMVState() is
 * set, tells SSO the sign-in was skipped. Key-up only records a metric, and onBackPressed reports
 * that same flag.
 */
package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.languageMenu.lopscreen.api.LanguageMenuViewState;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.result.NavigationResult;
import com.amazon.platform.navigation.api.result.ResultProvider;
import com.amazon.platform.service.ShopKitProvider;

/**
 *  SigninPromptFragment will display a small page to prompt user either to Signin
 *  or to create a new account.
 */
public class SigninPromptFragment extends MShopBaseFragment {

	/**
	 * This listener dispatcher is separate from the one the embedded view creates; it is used here
	 * only to report back presses.
	 */
	private SigninPromptViewConfiguration mSigninPromptViewConfiguration;

	public SigninPromptFragment() {
		mSigninPromptViewConfiguration = new SigninPromptViewConfiguration();
	}

	public static SigninPromptFragment newInstance() {
		return new SigninPromptFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching; the prompt view is added to it, and the root is returned for
		// the framework to attach.
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.signin_prompt_fragment_layout,container, false);
		SigninPromptMigrationView signin = new SigninPromptMigrationView(getActivity());
		root.addView(signin);
		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code 0 is the login request
		if (0 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				finish();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// check whether it is user sign in result.
		NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
		if (navigationService.isEnabled()) {
			ResultProvider resultProvider = navigationService.getResultProvider();
			if (resultProvider.containsResult("LOGIN")) {
				// Removing the result consumes it, so a later resume does not finish the fragment
				// again for the same sign-in.
				NavigationResult result = resultProvider.removeResult("LOGIN");
				if (null != result) {
					if (Activity.RESULT_OK == result.getResultCode()) {
						finish();
					}
				}
			}
		}
	}

	/*
	 * This method detects the back key event and lets sso know signin is skipped.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
			mSigninPromptViewConfiguration.onBackButtonPressed();
			// When getLMVState() is true, the back press is not reported as a skipped sign-in.
			if(!LanguageMenuViewState.getInstance().getLMVState()) {
				SSOUtil.skipSignin(getActivity());
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/* (non-Javadoc)
	 * @see com.amazon.mShop.rendering.MShopBaseFragment#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!LanguageMenuViewState.getInstance().getLMVState()) {
				RefMarkerMetricsRecorder.getInstance().logRefMarker("sps_back_button");
			}
			// Returns false for the back key as for any other key, so key-up is never marked as
			// consumed here.
			return false;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		if(LanguageMenuViewState.getInstance().getLMVState()){
			// Returns the flag itself: true when set, false otherwise.
			return true;
		}
		return false;
	}

}
