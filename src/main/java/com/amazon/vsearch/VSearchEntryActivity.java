/*
 * Hosts the visual-search screen as one fragment built by A9VSAndroidFragmentGenerator in a blank
 * layout. The launching intent's extras, type, action and stream are passed to the fragment as its
 * bundle. A new intent with extras rebuilds the fragment and hands the extras to
 * deepLinkColdStart. URL launches and unhandled back presses go through NavigationService when it
 * is enabled, and otherwise fall back to a web view or to finishing the activity. Several
 * search-context callbacks have empty bodies or return null or false.
 */
package com.amazon.vsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.search.SearchActivityEventListener;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.UrlLoadListener;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragment;
import com.amazon.vsearch.bottomchrome.A9VSAndroidFragmentGenerator;

import javax.annotation.Nullable;

import org.apache.cordova.CordovaInterface;

public class VSearchEntryActivity extends MigrationActivity implements SearchContext, MShopWebMigrationContext, SearchChangedListener, UrlLoadListener {

    private static final String TAG = VSearchEntryActivity.class.getName();

    private MASHNavigationDelegate mNavigationDelegate;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide a9vs_fragment_container, which initFragment fills and
        // getFragment reads.
        setContentView(R.layout.a9vs_android_blank_activity);
        initFragment();
    }

    private void initFragment() {
        // The intent's own extras bundle is reused when present, so the keys added below go into
        // that bundle rather than a copy.
        final Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        args.putString("intentType", getIntent().getType());
        args.putString("intentAction", getIntent().getAction());
        // The stream extra is copied even when it is absent, in which case the value stored is
        // null.
        args.putParcelable(Intent.EXTRA_STREAM, getIntent().getParcelableExtra(Intent.EXTRA_STREAM));

        final A9VSAndroidFragmentGenerator generator = new A9VSAndroidFragmentGenerator();
        A9VSAndroidFragmentGenerator.getInstance();
        // A fresh generator is installed as the shared instance before its parameters are set, so
        // newInstance builds the fragment from this intent's bundle.
        A9VSAndroidFragmentGenerator.setInstance(generator);
        A9VSAndroidFragmentGenerator.getInstance().setBundleParameters(args);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.a9vs_fragment_container, A9VSAndroidFragmentGenerator.getInstance().newInstance());
        // The replace swaps out any fragment already in the container. Allowing state loss lets it
        // commit after the state is saved, for example from onNewIntent, where a plain commit
        // would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because initFragment reads getIntent() to build the new
        // bundle.
        setIntent(intent);
        // Rebuilding happens only when the hosted fragment is an A9VSAndroidFragment and the new
        // intent carries extras; otherwise the current fragment stays as it is.
        if (getFragment() instanceof A9VSAndroidFragment) {
            if (intent != null && intent.getExtras() != null) {
                initFragment();
                ((A9VSAndroidFragment) getFragment()).deepLinkColdStart(intent.getExtras());
            }
        }
    }

    public Intent getQueryIntentCopy() {
        return null;
    }

    @Override
    public void setReturnToUrl(final String url) {

    }

    @Override
    public void showSearchEntryView(final Intent queryIntent, final boolean isShowVoice) {

    }

    public void setSearchEntryViewAsRoot(final Intent queryIntent, final boolean isShowVoice) {

    }

    @Override
    public void doSearch(final Intent queryIntent) {

    }

    @Override
    public void updateRefTagOnIntent(final String refTag) {

    }
  /**
   * @return The fragment which this activity hosts.
   */
    @Override
    public Fragment getFragment() {
        // Resolved from the fragment manager on each call, so it reflects the latest committed
        // transaction.
        return getSupportFragmentManager().findFragmentById(R.id.a9vs_fragment_container);
    }

    @Override
    public void launchUrl(final String url, final NavigationOrigin navigationOrigin) {
        // With NavigationService enabled, a web fragment for the URL is pushed onto the current
        // stack and failures are only logged. When it is disabled, the URL opens in a web view
        // with the same origin.
        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        if(navigationService.isEnabled()) {
            final MShopWebFragmentGenerator mShopWebFragmentGenerator = new MShopWebFragmentGenerator(NavigationParameters.get(url));
            navigationService.push(mShopWebFragmentGenerator,
                NavigationStackInfo.CURRENT,
                navigationOrigin,
                new NavigationStateChangeResultHandler() {
                    @Override
                    public void onSuccess(Bundle navigationResultBundle) {}

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG, this.getClass().getSimpleName() + " failed to invoke NavigationService.push for " + url, e);
                    }
            });
        }else {
            WebUtils.openWebview(this, NavigationParameters.get(url), navigationOrigin);
        }
    }

    @Override
    public MASHNavigationDelegate getNavigationDelegate() {
        return mNavigationDelegate;
    }

    @Override
    public void pendingForSignResultTriggeredByShowLoginDialogAPI() {

    }

    @Override
    public boolean isEmptyAwaitingReturnToUrl() {
        return false;
    }

    @Override
    public void onUnhandledGoback() {
        // With NavigationService enabled, the current stack is popped with no result handler; when
        // it is disabled, the activity finishes.
        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        if(navigationService.isEnabled()) {
            navigationService.pop(NavigationStackInfo.CURRENT, null);
        }else {
            finish();
        }
    }

    @Override
    @Nullable
    public FragmentStack getFragmentStack() {
        // Returns the navigation delegate only when it also implements FragmentStack, and null in
        // every other case, including a null delegate.
        if (getNavigationDelegate() instanceof FragmentStack){
            return (FragmentStack) getNavigationDelegate();
        } else return null;
    }

    @Override
    public void onUrlLoad(String url) {
        // Every URL reported by the results view opens in a web view from this activity.
        WebUtils.openWebview(this, url);
    }

    @Override
    public void onKeywordChanged(String s) {

    }

    @Override
    public MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView webView) {
        return null;
    }

    @Override
    public void finish() {

        // On API 21 and above, finishAndRemoveTask also removes the task from the recent-apps
        // list; older versions fall back to a normal finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        else {
            super.finish();
        }
    }

    public boolean isSplitViewEnabled() {
        return false;
    }

    @Override
    public MShopWebView getWebView() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public Activity getActivity() {
        // The activity serves as the context object itself.
        return this;
    }

    @Override
    public void addSearchEventListener(SearchActivityEventListener searchActivityEventListener) {

    }

    public void removeSearchEventListener(SearchActivityEventListener searchActivityEventListener) {

    }
}
