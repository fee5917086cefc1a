/*
 * Shows a sign-in prompt with three choices: sign in, create an account, or skip. It records a
 * metric event and a click-stream event when the screen is set up, and again for each choice. It
 * marks the welcome check as done through SSO before any button is wired. The back key is
 * disabled, so the screen closes only through Skip or when an activity it started returns a
 * result.
 */
package com.amazon.windowshop.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.client.metrics.clickstream.UsageInfo;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.metrics.ClickStreamEvent;
import com.amazon.windowshop.metrics.Dcm;

public final class SSOSignInInterstitialActivity extends WindowshopBaseActivity {

	protected static final String TAG = SSOSignInInterstitialActivity.class.getSimpleName();

	private Button mSignIn;
	private Button mCreateAccount;
	private Button mSkipSignIn;
	private TextView mWishList;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View view = layoutInflater.inflate(R.layout.sso_signin_interstitial, null);
		setContentView(view);
		initSignInScreen();
	}

	private void initSignInScreen() {
		// Runs on every onCreate, including recreation after a configuration change, so the
		// "shown" impression and ref marker can be recorded more than once for one visit.
		Dcm.createPmetEvent(
				"WPSigninInterstitial",
				"SignInInterstitialWeblab:mShop:AndroidTablet:impression",
				1).record();
		createClickStreamEvent().setRefMarker("msh_at_am_inter_shown").record();
		mSignIn = (Button) findViewById(R.id.sso_sign_in);
		mCreateAccount = (Button) findViewById(R.id.sso_create_account);
		mSkipSignIn = (Button) findViewById(R.id.sso_skip_sign_in);
		mWishList = (TextView) findViewById(R.id.sso_view_your_wish_list);

		// The wish-list text is hidden only when the current locale equals ES_MX; every other
		// locale keeps it visible.
		if (LocaleManager.getInstance().getCurrent().equals(LocaleManager.ES_MX)) {
			mWishList.setVisibility(View.GONE);
		}

		SSO.setCheckedWelcome(true);
		mSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				SSO.registerUser(SSOSignInInterstitialActivity.this, true);
				Dcm.createPmetEvent(
						"WPSigninInterstitial",
						"SignInInterstitialSigninWeblab:mShop:AndroidTablet:impression",
						1).record();
				createClickStreamEvent().setRefMarker("msh_at_am_inter_signin").record();
			}
		});
		mCreateAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Same call as Sign In, but with the WebviewCreateAccount option added.
				SSO.registerUser(SSOSignInInterstitialActivity.this, true, SigninOption.WebviewCreateAccount);
				Dcm.createPmetEvent(
						"WPSigninInterstitial",
						"SignInInterstitialCreatedWeblab:mShop:AndroidTablet:impression",
						1).record();
				createClickStreamEvent().setRefMarker("msh_at_am_inter_created").record();
			}
		});
		mSkipSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				SSO.updateSkipSigninTime();
				// finish() only schedules the close, so the metric and click-stream calls below
				// still run in this handler.
				SSOSignInInterstitialActivity.this.finish();
				Dcm.createPmetEvent(
						"WPSigninInterstitial",
						"SignInInterstitialSkipWeblab:mShop:AndroidTablet:impression",
						1).record();
				createClickStreamEvent().setRefMarker("msh_at_am_inter_skip").record();
			}
		});
	}

	/**
	 * Builds a new event on each call with fixed page-hit usage info and a counter of 1.0, so
	 * callers only have to add their ref marker and record it.
	 */
	private static ClickStreamEvent createClickStreamEvent() {
		final UsageInfo usageInfo = Dcm.createUsageInfo("InterSignIn", "pageHit")
				.setSubPageType("mShopInter");

		return Dcm
				.createClickStreamEvent("WPSigninInterstitial")
				.setCustomerAndSessionIds()
				.addCounter("WPSigninInterstitialClickStreamCounter", 1.0)
				.setUsageInfo(usageInfo);
	}

	@Override
	protected void checkToShowSSOInterstitialScreen() {
		return;
	}

	@Override
	public void onBackPressed() {
		// Do nothing. Go back is disabled in this screen.
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

}
