package com.amazon.windowshop.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import android.webkit.WebView;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingIntegration;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.util.CORPFMUtils;

import java.util.Locale;

/**
 * An activity to display web pages inside of a WebView.
 */
public class AppWebActivity extends WebActivity {
    // History index of the most recently finished page.
    private volatile int mCurrentHistoryIndex = 0;

    // History index at which a reload is pending after a user update.
    // After the reload it is set to one less than the current index,
    // so moving back in the history does not trigger another reload.
    private volatile int mLowestIndexSinceUserUpdate = -1;

    // Creates an intent for this activity
    private static Intent getAppWebActivityIntent(final Context context, final String url, final String refTag, final Long clickStartTimeMS, final int layoutId,
            final boolean flingEnabled) {
        final Intent intent = new Intent(context, AppWebActivity.class);
        intent.putExtra(getIntentKeyUrl(), url);
        intent.putExtra("com.amazon.windowshop.web.flingEnabled", true);
        BaseActivity.addMetricsOverridesToIntent(intent, refTag, clickStartTimeMS);
        return intent;
    }

    public static Intent getAppWebActivityIntent(final Context context, final String url, final String refTag, final Long clickStartTimeMS) {
        return getAppWebActivityIntent(context, url, refTag, clickStartTimeMS, -1, true);
    }

    /**
     * The url must have a host, or getHost returns null and endsWith throws. Hosts ending in the
     * marketplace name open directly, and any other host goes through the CORPFMUtils wrapper.
     */
    public static void startAppWebActivity(final Context context, final String url, final String refTag, final Long clickStartTimeMS) {
        final Intent intent = getAppWebActivityIntent(context, url, refTag, clickStartTimeMS);
        // Lower-casing with Locale.US keeps the host comparison independent of the device locale.
        final String marketPlaceName = ConfigUtils.getStringForSpecificLocale(context, R.string.config_marketplaceName, WindowshopLocale.getCurrent()).toLowerCase(
                Locale.US);
        if (Uri.parse(url).getHost().endsWith(marketPlaceName)) {
            context.startActivity(intent);
        } else {
            context.startActivity(CORPFMUtils.wrapIntentIfNotInPfm(context, intent));
        }
    }

    /**
     * Whether the page reloads when the user signed in or out while this screen was away; pages
     * that a sign-in doesn't change say no.
     */
    protected boolean shouldRefreshAfterUserLogin() {
        return true;
    }

    /**
     * Reloads the page if the auth state changed while the activity was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Refresh the webview page if needed
        if (mCurrentHistoryIndex == mLowestIndexSinceUserUpdate) {
            // The pending mark is moved down even when no reload is needed.
            if (shouldRefreshAfterUserLogin()) {
                getWebView().reload();
            }

            // Set the lowest index since the last user update to one before the current page.
            // This prevents this block of code from getting called when moving back in nav history
            mLowestIndexSinceUserUpdate = mCurrentHistoryIndex - 1;
        }
    }

    @Override
    protected View createContentView() {
        final View contentView;

        /* Check if this is a popup activity */
        if (isPopup()) {
            contentView = UIUtils.constructContentView(this, R.layout.popup_activity_container, R.layout.web_fragment);
        } else {

            // Which layout will function as the webfragment's container layout?
            final int viewLayoutId = getIntent().getIntExtra("com.amazon.windowshop.web.layoutId", R.layout.activity_container);

            // Should the inner content fling-enabled or not?
            final int contentLayoutId;
            // Fling stays on unless the extra is explicitly false.
            if (getIntent().getBooleanExtra("com.amazon.windowshop.web.flingEnabled", true)) {
                contentLayoutId = R.layout.web_fragment_with_fling;
            } else {
                contentLayoutId = R.layout.web_fragment;
            }

            // Do we have a ref tag to use for ref marker
            final String refMarker = getIntent().getStringExtra("intent_view_notifications_refmarker");
            if (!TextUtils.isEmpty(refMarker)) {
                RefMarkerObserver.logRefMarker(refMarker);
            }

            contentView = UIUtils.constructContentView(this, viewLayoutId, contentLayoutId);
        }

        return contentView;
    }

    @Override
    public void onPageFinished() {
        final WebView webView = getWebView();
        // Read from a copy of the back/forward list; after three pages the index is 2.
        mCurrentHistoryIndex = webView.copyBackForwardList().getCurrentIndex();
        // Each reload moves the mark one lower. A mark of 2 reloads index 2 and becomes 1, so
        // stepping back to index 1 reloads it once and the mark becomes 0. The reload's own finish
        // at index 2 no longer matches and completes the metric.
        if (mCurrentHistoryIndex == mLowestIndexSinceUserUpdate) {
            webView.reload();
            // Set the lowest index of a page finished call since the user auth state changed
            // one less than we're currently on.
            mLowestIndexSinceUserUpdate = mCurrentHistoryIndex - 1;
        } else {
            // Skipped for the finish that triggers a reload, and run when the reloaded page
            // finishes.
            this.completeMetric();
        }

        // Logged on every finish, including one that triggers a reload.
        final String PAGE_COMPLETE_METRIC = "PAGE_COMPLETE_" + getClass().getSimpleName();
        Profiler.getInstance(this).logEndMetric(PAGE_COMPLETE_METRIC);

        // Remove the background of the webview's container.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).setBackgroundDrawable(null);
            }


    }

    @Override
    public void userSignedIn(final User user) {
        // If this isn't the intial home activity launch, mark the current page for reload
        if (!HomeActivity.isInitialHomeLaunch()) {
            // During the initial home launch, a sign-in does not mark the page.
            mLowestIndexSinceUserUpdate = mCurrentHistoryIndex;
        }
    }

    @Override
    public void userSignedOut() {
        // Sign-out, like a one-click change, always marks the current page for reload.
        mLowestIndexSinceUserUpdate = mCurrentHistoryIndex;
    }

    @Override
    public void oneClickStatusChanged(final boolean isOneClickEnabled) {
        mLowestIndexSinceUserUpdate = mCurrentHistoryIndex;
    }



    @Override
    public void onWebViewReady(WindowshopWebView windowshopWebView) {
        // Returns null when the layout has no fling fragment. The cast throws if another fragment
        // type holds that id.
        FlingFragment fragmentById = (FlingFragment) getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
        final WebFragment webFragment = getWebFragment();
        FlingIntegration.hookUpAppWebActivity(fragmentById, webFragment);
    }
}
