package com.amazon.mShop.sso;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.amazon.mShop.android.lib.R;

/**
 * The wrapper activity of SigninPromptFragment
 * mainly use to publish SigninPromptFragment through publishView()
 * this activity is called from the SSO
 *
 */
public class SigninPromptMigrationActivity extends SigninBaseMigrationActivity {

	/* (non-Javadoc)
	 * Publish view to display signin prompt
	 * @see com.amazon.mShop.sso.SigninBaseMigrationActivity#publishView()
	 */
	@Override
	protected void publishView() {
		// The fragment is added only when the container is empty, so running publishView again, or
		// after a state restore, does not stack a second prompt.
		if (null == getFragment()) {
			SigninPromptFragment signinPromptFragment = SigninPromptFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.signin_prompt_fragment_container, signinPromptFragment).commit();
		}
		LayoutInflater inflater = LayoutInflater.from(this);
        // The prompt itself renders in R.id.signin_prompt_fragment_container.
        View blank = inflater.inflate(R.layout.signin_prompt_blank_activity, null);
        pushView(blank, false);
	}

	/* (non-Javadoc)
	 * @see com.amazon.mShop.sso.SigninBaseMigrationActivity#getFragment()
	 */
	@Override
	public Fragment getFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.signin_prompt_fragment_container);
	}

	/* (non-Javadoc)
	 * The fragment onActivityResult will be triggered when user signin from login page.
	 * @see com.amazon.mShop.sso.SigninBaseMigrationActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding lets a RESULT_OK on request 0 close the prompt. Without an attached fragment
		// the result is dropped.
		if (null != getFragment()) {
			getFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public String getContentType() {
		return "SigninPrompt";
	}

	@Override
	protected String startupEventName() {
		// Matches the "Signin." prefix of the view's "Signin.onAttachedToWindow" latency mark.
		return "Signin";
	}

}
