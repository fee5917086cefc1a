package com.amazon.mobile.mash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.mShop.android.R;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;

/**
 * A activity to bootstrap the Setting Up Configuration.
 */
public final class MASHConfigurationActivity extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.config_activity);
        // Add the fragment only on first creation. After a configuration change the fragment
        // manager restores the existing one, and adding another would stack a second fragment in
        // the container.
        if (getTopFragment() == null) {
            final NavigationParameters params = NavigationParameters.get("file:///android_asset/smash/config.html");
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.mash_configuration_fragment_container,
                            MainWebFragment.newInstance(params))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Assumes the container always holds a MainWebFragment, which onCreate guarantees. Any
        // other fragment type here would fail the cast.
        final MainWebFragment fragment = (MainWebFragment) getTopFragment();
        // Web history comes first. The activity handles back itself only when the page has nowhere
        // to go back to.
        if (!fragment.onBackPressed()) {
                super.onBackPressed();
        }
    }

    /**
     * Returns the top fragment managed by this activity
     *
     * @return the top fragment
     */
    public Fragment getTopFragment() {
        return getSupportFragmentManager()
                .findFragmentById(R.id.mash_configuration_fragment_container);
    }

    /**
     * The main MASH fragment for the configuration screen.
     */
    public static class MainWebFragment extends MASHWebFragment {
        private MASHWebView mWebView;

        /**
         * Creates a new instance of the web fragment.
         *
         * @param params the initial nav parameters
         * @return a new instance of the web fragment
         */
        public static MainWebFragment newInstance(final NavigationParameters params) {
            final MainWebFragment fragment = new MainWebFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public FragmentStateHandler createFragmentStateHandler(final NavigationParameters params) {
            // Builds the handler the same way as newInstance, so fragments created for navigation
            // use this subclass with JavaScript enabled.
            final MainWebFragment fragment = new MainWebFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        protected MASHWebView createWebView() {
            // Keep the reference so onBackPressed can query history. Calling onBackPressed before
            // the web view exists would dereference null.
            mWebView = super.createWebView();
            mWebView.getSettings().setJavaScriptEnabled(true);
            return mWebView;
        }

        /**
         * Handle Back Press event
         * @return true when handled the event
         */
        public boolean onBackPressed() {
            final boolean handled = mWebView.canGoBack();
            if (handled) {
                mWebView.goBack();
            }

            return handled;
        }
    }
}
