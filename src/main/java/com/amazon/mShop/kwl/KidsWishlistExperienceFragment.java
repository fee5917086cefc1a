/*
 * Web fragment for the kids experience, using a kids-specific web view client and sending back
 * presses to the page script through the controller. finish defers to the kids activity's
 * finishInternal, because that activity's own finish does nothing.
 */
package com.amazon.mShop.kwl;

import android.view.KeyEvent;

import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mobile.mash.api.NavigationParameters;

public class KidsWishlistExperienceFragment extends MShopWebMigrationFragment {
    public static KidsWishlistExperienceFragment newInstance(NavigationParameters params) {
        KidsWishlistExperienceFragment fragment = new KidsWishlistExperienceFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public MShopWebViewClient createWebViewClient() {
        // The client is kept in the inherited field as well as returned.
        mWebViewClient = new KidsWishlistWebViewClient(this, getWebView());
        return mWebViewClient;
    }

    @Override
    public boolean onBackPressed() {
        return KidsWishlistController.getInstance().onBackPressed(getWebView());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Key-down events and repeats are swallowed, so the page's back handler runs once per
            // press, on key up.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            return KidsWishlistController.getInstance().onBackPressed(getWebView());
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        if (getActivity() instanceof KidsWishlistExperienceMigrationActivity) {
            ((KidsWishlistExperienceMigrationActivity) getActivity()).finishInternal();
        } else {
            super.finish();
        }
    }
}
