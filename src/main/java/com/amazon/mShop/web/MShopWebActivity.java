package com.amazon.mShop.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mobile.mash.navigate.ActionBarProvider;
import com.amazon.mobile.mash.navigate.FragmentStack;

/**
 * The web page screen under the name that its subclasses (detail, deals, help, search pages, ...)
 * and the app's links use: a {@link MShopWebMigrationActivity} whose first page is the URL of its
 * intent, pushed by {@link #pushFragment(Uri, String)}.
 */
public class MShopWebActivity extends MShopWebMigrationActivity {
    private Bundle mSavedInstanceState;

    /**
     * Creates a fragment stack for an activity that lays out its own views.
     */
    public static FragmentStack createFragmentStack(Activity activity) {
        final FragmentStack fragmentStack = new FragmentStack(activity);
        fragmentStack.setId(View.generateViewId());
        if (activity instanceof ActionBarProvider) {
            fragmentStack.setActionBarProvider((ActionBarProvider) activity);
        }
        return fragmentStack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFragment() {
        if (mSavedInstanceState == null) {
            handleForceSignIn();
        }
        processSavedInstanceAndInitWebview(mSavedInstanceState);
    }

    /**
     * Asks the user to sign in before the page shows, for screens that need it; none by default.
     */
    protected void handleForceSignIn() {
    }

    /**
     * Shows the screen's page: its URL ({@link #getUrl()}: the intent's web view URL extra, or the
     * page that a subclass builds), else the intent's data.
     */
    protected void processSavedInstanceAndInitWebview(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        final String url = getUrl();
        final Uri uri = !TextUtils.isEmpty(url) ? Uri.parse(url) : intent.getData();
        if (uri != null) {
            pushFragment(uri, null);
        } else {
            super.initFragment();
        }
    }

    /**
     * Shows the page in a new web fragment on top of the stack.
     *
     * @param targetStackName the stack that should show the page, or null for this screen's
     */
    protected void pushFragment(Uri uri, String targetStackName) {
        final Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        args.putString(WebConstants.getWebViewUrlKey(), uri.toString());
        getFragmentStack().pushFragment(createFragment(args));
    }

    /**
     * The web fragment on top of this screen's stack; null when the stack is empty or its top is
     * no web fragment.
     */
    public MShopWebFragment getTopFragment() {
        final Object top = getFragmentStack() != null ? getFragmentStack().peekFragment() : null;
        return top instanceof MShopWebFragment ? (MShopWebFragment) top : null;
    }
}
