/*
 * Splash screen fragment whose view is an SSOSplashScreenMigrationView. Each creation sets a
 * static flag recording that the SSO splash was shown.
 */
package com.amazon.mShop.sso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.rendering.MShopBaseFragment;

/**
 * A splash screen fragment showing the SSO splash screen view.
 */
public class SSOSplashScreenFragment extends MShopBaseFragment {
    static public String TAG = SSOSplashScreenFragment.class.getSimpleName();
    /**
     * The flag is static, so it stays true for the whole process until setDidSSOTrigger(false) is
     * called. SSOSplashScreenActivity reads and writes it through the static accessors below.
     */
    private static boolean didSSOTrigger = false;

	public static SSOSplashScreenFragment newInstance() {
		return new SSOSplashScreenFragment();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is built in code from the host activity, so the inflater and container go
        // unused.
        return new SSOSplashScreenMigrationView(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDidSSOTrigger(true);
    }

    public static boolean didSSOTrigger() {
		return didSSOTrigger;
	}

	public static void setDidSSOTrigger(boolean didSSOTrigger) {
		SSOSplashScreenFragment.didSSOTrigger = didSSOTrigger;
	}

}
