/*
 * Supplies the sign-in prompt to the rendering framework: a new SigninPromptFragment, a Bundle of
 * display flags, and the "SigninPrompt" content type, which matches the value the wrapper activity
 * reports.
 */
package com.amazon.mShop.sso;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.UiContentStyle;

public class SigninPromptFragmentGenerator extends FragmentGenerator implements ContentTypeProvider{

	/* (non-Javadoc)
	 * @see com.amazon.mShop.rendering.FragmentGenerator#newInstance()
	 */
	@Override
	public Fragment newInstance() {
		return SigninPromptFragment.newInstance();
	}

	/* (non-Javadoc)
	 * @see com.amazon.mShop.rendering.FragmentGenerator#getParameters()
	 */
	@Override
	public Bundle getParameters() {
		// Hides top, GNO and bottom navigation and asks for modal content style; a fresh Bundle is
		// built on each call.
		Bundle bundle = new Bundle();
		bundle.putBoolean("ui.topnav.hidden",true);
		bundle.putBoolean("ui.gno.hidden",true);
		bundle.putSerializable("ui.content.style",UiContentStyle.MODAL);
		bundle.putBoolean("ui.bottomnav.hidden",true);
		return bundle;
	}

	@Override
	public String getContentType() {
		return "SigninPrompt";
	}


}
