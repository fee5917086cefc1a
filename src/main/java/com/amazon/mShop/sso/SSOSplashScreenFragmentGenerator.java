package com.amazon.mShop.sso;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.UiContentStyle;

/**
 * Its content type matches the splash activities' "SSOSplashScreen".
 */
public class SSOSplashScreenFragmentGenerator extends FragmentGenerator implements ContentTypeProvider{
	@Override
	public Fragment newInstance() {
		return SSOSplashScreenFragment.newInstance();
	}

	@Override
	public Bundle getParameters() {
		// A new bundle on each call hides the top nav, drawer and bottom tabs, and shows the
		// content as modal.
		Bundle params = new Bundle();

		// Don't display the topnav bar
		params.putBoolean("ui.topnav.hidden", true);

		// Don't display the gnodrawer
		params.putBoolean("ui.gno.hidden", true);

		// Make it modal (no left and right transition)
		params.putSerializable("ui.content.style", UiContentStyle.MODAL);

		// Don't display bottomtabs
		params.putBoolean("ui.bottomnav.hidden", true);

		return params;
	}

    @Override
    public String getContentType()
    {
        return "SSOSplashScreen";
    }
}
