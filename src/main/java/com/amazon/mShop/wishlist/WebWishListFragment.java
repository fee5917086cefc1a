/*
 * Shows the wish list as a web page in a migration web fragment, builds its URL, and refreshes the
 * page when a user signs in. getUrl uses the superclass URL when it is non-empty and otherwise
 * builds one from the host activity's intent extras through createWishListUrl. The fragment
 * registers as a user listener in onCreate and unregisters in onDestroy. When its arguments mark a
 * launch from a public URL, creation also prompts for sign-in.
 */
package com.amazon.mShop.wishlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.amazon.mShop.associatetag.AssociateTagUtils;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mobile.mash.api.NavigationParameters;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * {@link MShopWebMigrationFragment} implementation for Wishlist.
 */
public class WebWishListFragment extends MShopWebMigrationFragment implements UserListener {
    /**
     * Set after the refresh on sign-in so repeated sign-in callbacks skip refreshing, and cleared
     * on sign-out so the next sign-in refreshes once again.
     */
    private boolean mShouldRefeshOnceOnLogin = false;
    @Override
    public String getUrl() {
        String url = super.getUrl();
        FragmentActivity activity = getActivity();
        if (Util.isEmpty(url) && activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            // The other-params extra is parsed as a query string into the map that the id and ref
            // marker are then added to; for example an id of abc becomes registryID=abc.
            Map<String, String> models = WebUtils.extractQueryParams(intent.getStringExtra("INTENT_KEY_OTHERPARAMS"));
            String id = intent.getStringExtra("id");
            if (!Util.isEmpty(id)) {
                models.put("registryID", id);
            }
            String ref = intent.getStringExtra("INTENT_KEY_REFMARKER");
            if (!Util.isEmpty(ref)) {
                models.put("ref", ref);
            }

            url = createWishListUrl(models);
        }
        if (DebugSettings.DEBUG_ENABLED) {
            Log.v("MShopWebActivity", "HTML wishlist URL:" + url);
        }
        return url;
    }

    public static String createWishListUrl(Map<String, String> models) {
        String wishListUrl = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/wishlist_web_page_url_hz");
        Uri wishListUri;
        // A non-null registryID is added to the marketplace base URL as a path segment, giving
        // base/abc for the example above; all entries in models, registryID included, are then
        // passed to appendParamsToURL.
        if (models != null && models.get("registryID") != null) {
            wishListUri = Uri.parse(wishListUrl + "/" + models.get("registryID"));
        } else {
            wishListUri = Uri.parse(wishListUrl);
        }
        Uri.Builder builder = wishListUri.buildUpon();
        ActivityUtils.appendParamsToURL(builder, models);
        wishListUri = builder.build();
        // The preload associate tag is added after the caller's parameters, just before the URL is
        // turned back into a string.
        wishListUri = AssociateTagUtils.appendPreloadAssociateTagParameterToUri(wishListUri);
        return wishListUri.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeUserListener in onDestroy, so sign-in and sign-out callbacks are
        // received only between these two lifecycle steps.
        User.addUserListener(this);
        handleForceSignin();
    }

    @Override
    public void onDestroy() {
        User.removeUserListener(this);
        super.onDestroy();
    }

    @Override
    public void userUpdated(@Nonnull final User user) {

    }

    @Override
    public void userSignedIn(@Nonnull final User user) {
        if(!mShouldRefeshOnceOnLogin)
        {
            refresh();
            mShouldRefeshOnceOnLogin = true;
        }
    }

    @Override
    public void userSignedOut() {
        mShouldRefeshOnceOnLogin = false;
    }

    /**
     * Creates a new instance of {@link WebWishListFragment} with the given parameters.
     * @param parameters for the webpage.
     * @param launchFromPublicUrl whether the fragment is launched from a public URL.
     */
    public static WebWishListFragment newInstance(@Nonnull NavigationParameters parameters, boolean launchFromPublicUrl) {
        final Bundle bundle = new Bundle();
        // Read back by isLaunchedFromPublicUrl, where a missing argument bundle or a missing key
        // counts as false.
        bundle.putBoolean("Launch_From_Public_Url", launchFromPublicUrl);

        final WebWishListFragment webWishListFragment = new WebWishListFragment();
        webWishListFragment.setArguments(bundle, parameters);
        return webWishListFragment;
    }

    private Boolean isLaunchedFromPublicUrl()  {
        Bundle bundle = getArguments();
        return (bundle != null && bundle.getBoolean("Launch_From_Public_Url", false));
    }

    private void handleForceSignin() {
        if (isLaunchedFromPublicUrl()) {
            SSOUtil.handleSigninPrompt(getActivity());
        }
    }
}
