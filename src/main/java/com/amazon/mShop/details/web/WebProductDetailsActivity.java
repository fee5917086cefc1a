/*
 * Web activity for product detail pages built on MShopWebActivity. It reports its content type,
 * prompts sign-in when launched from a public URL, and keeps the history stack on new intents.
 * Pages reached with the fling-phone click-stream origin are pushed onto the fragment stack
 * without the transition animation; other origins use the inherited push.
 */
package com.amazon.mShop.details.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebFragment;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentKey;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.UrlMatcher;

public class WebProductDetailsActivity extends MShopWebActivity {

    /**
     * Invokes the sign in prompt if the activity was launched from a public URL.
     */
    @Override
    protected void handleForceSignIn() {
        if (isLaunchedFromPublicUrl()) {
            SSOUtil.handleSigninPrompt(this);
        }
    }

    @Override
    public String getContentType() {
        return "product_detail";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The flag is set before the super call so the inherited handling reads KeepHistoryStack
        // as true.
        intent.putExtra("KeepHistoryStack", true);
        super.onNewIntent(intent);
    }

    @Override
    protected void pushFragment(Uri url, String targetStackName) {
        String intentOrigin = getClickStreamOrigin();
        // Calling equals on the tag constant keeps a null origin from throwing, and null takes the
        // else branch; in the fling branch targetStackName is ignored and the activity's own stack
        // is used.
        if (ClickStreamTag.ORIGIN_FLING_PHONE.getTag().equals(intentOrigin)) {
            pushFragmentUsingCacheMode(url.toString(), getFragmentStack());
        } else {
            super.pushFragment(url, targetStackName);
        }
    }

    /**
     * Pushes a web fragment for the given URL with the transition animation temporarily disabled.
     *
     * @param href URL to load
     * @param frag target fragment stack
     */
    public static void pushFragmentUsingCacheMode(String href, FragmentStack frag) {
        NavigationParameters navigationParameters = NavigationParameters.get(href);
        Bundle args = new Bundle();
        args.putParcelable("pendingLoad", navigationParameters);
        FragmentKey key = new UrlMatcher(href);
        // The previous setting is saved and restored right after the push, so only this one push
        // skips the animation.
        boolean transitionEnabled = frag.isTransitionAnimationEnabled();
        frag.setTransitionAnimationEnabled(false);
        frag.pushFragment(key, MShopWebFragment.class.getName(), args);
        frag.setTransitionAnimationEnabled(transitionEnabled);
    }
}
