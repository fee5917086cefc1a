package com.amazon.windowshop.storepicker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.shop.android.apps.AmazonAppStoreProxy;
import com.amazon.shop.android.apps.AmazonGamesProxy;
import com.amazon.shop.android.apps.AmazonMp3AlbumProxy;
import com.amazon.shop.android.apps.AmazonMp3Proxy;
import com.amazon.shop.android.apps.AmazonMp3SearchProxy;
import com.amazon.shop.android.apps.AmazonShopProxy;
import com.amazon.shop.android.apps.AmazonVideoProxy;
import com.amazon.shop.android.apps.AppAction;
import com.amazon.shop.android.apps.AppProxy;
import com.amazon.shop.android.apps.AudibleProxy;
import com.amazon.shop.android.apps.KindleEbookProxy;
import com.amazon.shop.android.apps.NewsstandProxy;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.shop.android.util.AudibleSourceCode;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.Device;

import java.util.HashMap;

/**
 * <p>
 * This enum is used to store all required data for starting windowshop from the
 * store picker
 * </p>
 */
public enum Store {
    amazonshop(new AmazonShopProxy()),
    apps(new AmazonAppStoreProxy()),
    games(new AmazonGamesProxy()),
    /**
     * Only audiobooks gets device-specific ref tags, resolved once when the enum class
     * initializes.
     */
    audiobooks(new AudibleProxy(), getCustomAudibleRefTag()),
    books(new KindleEbookProxy()),
    newsstand(new NewsstandProxy()),
    videos(new AmazonVideoProxy()),
    prime(new PrimeProxy()),
    music(new AmazonMp3AlbumProxy()),
    /**
     * musicAlbum shares the album proxy with music. It is the constant actually launched for music
     * detail pages and for the music button.
     */
    musicAlbum(new AmazonMp3AlbumProxy()),
    musicSearch(new AmazonMp3SearchProxy());

    private static final String STOREPICKER_REFERRAL_ID = "storepicker";

    private AppProxy mProxy;
    private String mDetailPageRefTag;
    private String mStoreFrontRefTag;

    Store(final AppProxy appProxy) {
        // These stores use the same referral id for both detail page and storefront.
        init(appProxy, STOREPICKER_REFERRAL_ID, STOREPICKER_REFERRAL_ID);
    }

    Store(final AppProxy appProxy, final AudibleSourceCode sourceCode) {
        init(appProxy, sourceCode.getDetailPageCode(), sourceCode.getStoreFrontCode());
    }

    private void init(final AppProxy appProxy, final String detailPageRefTag,
            final String storeFrontRefTag) {
        mProxy = appProxy;
        mDetailPageRefTag = detailPageRefTag;
        mStoreFrontRefTag = storeFrontRefTag;
    }

    /**
     * The store picker audible needs a different ref tag depending on which
     * device (Jem, Otter, or Tate) the user is on.
     *
     * @return A Store Picker Audible Source Code object for the appropriate
     *         device.
     */
    static AudibleSourceCode getCustomAudibleRefTag() {
        // Tate is the fallback when neither Otter2 nor Jem is detected. Otter2 is checked first.
        AudibleSourceCode tag = AudibleSourceCode.StorePicker_Tate;
        if (Device.isOtter2()) {
            tag = AudibleSourceCode.StorePicker_Otter2;
        } else if (Device.isJem()) {
            if (Device.isJemWAN()) {
                tag = AudibleSourceCode.StorePicker_JemWan;
            } else {
                tag = AudibleSourceCode.StorePicker_Jem;
            }
        }
        return tag;
    }

    /**
     * @param pcActivity
     *            activity used to launch the home page
     */
    public void launchHome(final ParentalControlsActivity pcActivity) {
        // An empty asin makes launch open the store home.
        launch(pcActivity, "");
        Utils.logAmabotQuery(Uri.parse("amazonstore://" + name()));
    }

    /**
     * @param pcActivity
     *            activity used to launch the detail page
     * @param extrasId
     *            asin id to launch detail page
     */
    public void launchDetailPage(final ParentalControlsActivity pcActivity, final String extrasId) {
        String query = "amazonstore://" + name() + "?asin=" + extrasId;
        // Music Stores are a special case launching musicAlbum vs music
        // when launching a detail page
        if(this == music) {
            query += "&group-id=digital_music_album_display_on_website";
            musicAlbum.launch(pcActivity, extrasId);
        } else {
            launch(pcActivity, extrasId);
        }
        Utils.logAmabotQuery(Uri.parse(query));
    }

    /**
     * @param pcActivity
     *            activity used to launch the search
     * @param query
     *            search query
     * @param category
     *            search category
     */
    public void launchSearch(final ParentalControlsActivity pcActivity, final String query, final String category) {
        // call appropriate method for different launch methods
        switch (this) {
        case amazonshop:
            launchPhysicalProductSearch(pcActivity, query, category);
            break;
        case apps:
        case games:
            // apps and games both search in the apps context.
            launchAmznSearch(pcActivity, "apps", query);
            break;
        case music:
            launchAmznSearch(pcActivity, "mp3", query);
            break;
        case books:
            launchBookSearch(pcActivity, query);
            break;
        default:
            break;
        }
    }

    private void launchPhysicalProductSearch(final ParentalControlsActivity pcActivity,
            final String query, final String category) {
        final Intent launchIntent = new Intent(Intent.ACTION_SEARCH);
        launchIntent.setComponent(new ComponentName("com.amazon.windowshop",
                "com.amazon.windowshop.search.SearchResultsGridActivity"));

        launchIntent.putExtra("query", query);

        // category searching
        if (!TextUtils.isEmpty(category)) {
            launchIntent.putExtra("com.amazon.windowshop.refinement.aliasKey", category);
        }

        RefmarkerLogger.logIntent(launchIntent);
        pcActivity.getActivity().startActivity(launchIntent);
    }

    private void launchAmznSearch(final ParentalControlsActivity pcActivity, final String context,
            final String query) {
        final Uri uri = Uri.parse("amzn://" + context + "/android?s=" + Uri.encode(query));
        final Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Launch and both logs happen only when some activity resolves the URI. Otherwise the
        // search does nothing.
        if (pcActivity.getActivity().getPackageManager().resolveActivity(launchIntent, 0) != null) {
            RefmarkerLogger.logIntent(launchIntent);
            Utils.logAmabotQuery(uri);
            pcActivity.getActivity().startActivity(launchIntent);
        }
    }

    private void launchBookSearch(final ParentalControlsActivity pcActivity,
            final String query) {
        // metrics map
        final HashMap<String, Object> metrics = new HashMap<String, Object>() {
            {
                put("fluidityMetric", "kTosBookSearchFromStorePickerAd");
                put("kTosBookSearchFromStorePickerAd", 121242354);
            }
        };
        // queryParams map
        final HashMap<String, String> queryParams = new HashMap<String, String>() {
            {
                put("ref_", "kindle_launcher_open_store");
                put("storefront-context", "ebooks");
                put("field-keywords", query);
            }
        };

        final Bundle args = new Bundle();
        args.putSerializable("metrics", metrics);
        args.putSerializable("queryParams", queryParams);

        final Intent launchIntent = new Intent("com.amazon.webapp.msg.openWebApp.KINDLE_STORE");
        launchIntent.putExtra("destination", "SEARCH");
        launchIntent.putExtras(args);

        RefmarkerLogger.logIntent(launchIntent);
        pcActivity.getActivity().startActivity(launchIntent);
    }

    /**
     * Launches this store's home page, or the detail page of the given asin.
     * 
     * @param pcActivity
     *            activity used to launch the store
     * @param asin
     *            if not empty, the detail page of this item will be seen.
     */
    private void launch(final ParentalControlsActivity pcActivity, final String asin) {

        Context context = pcActivity.getActivity();
        Intent intent = null;

        // Home launches log the plain ref tag. Detail launches prefix it with b_, for example
        // b_apps.
        if (TextUtils.isEmpty(asin)) {
            // Only Prime home and shop detail intents go through wrapIntentIfNotInPfm. Other
            // stores pass their intents unwrapped.
            if (mProxy instanceof PrimeProxy) {
                Intent prime_launch_intent = getLaunchIntent(context);
                intent = CORPFMUtils.wrapIntentIfNotInPfm(context, prime_launch_intent);
            } else {
                intent = getLaunchIntent(context);
            }
            RefmarkerLogger.log(getRefTag());
        } else {
            // in-app physical product detail page
            if (mProxy instanceof AmazonShopProxy) {
                Intent detailPageIntent = getDetailsIntent(context, asin);
                intent = CORPFMUtils.wrapIntentIfNotInPfm(context, detailPageIntent);
            } else {
                intent = getDetailsIntent(context, asin);
            }
            RefmarkerLogger.log("b_" + getRefTag());
        }

        // A null intent from the proxy ends the launch with nothing started.
        if (intent != null) {
            Utils.d("startActivity: " + intent.toUri(Intent.URI_INTENT_SCHEME) + "?extras="
                    + intent.getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // fire intent directly for physical products and Prime
            if (this == amazonshop || this == prime) {
                pcActivity.getActivity().startActivity(intent);
            } else {
                AppAction.startProxyActivity(pcActivity, mProxy, intent);
            }

        }
    }

    private Intent getLaunchIntent(final Context context) {
        // Storefront and detail intents differ only in the ref tag and the asin.
        return mProxy.getLaunchIntent(context, mStoreFrontRefTag);
    }

    private Intent getDetailsIntent(final Context context, final String asin) {
        return mProxy.getLaunchIntent(context, mDetailPageRefTag, asin);
    }

    /**
     * Any AmazonMp3Proxy store reports music (music, musicAlbum, musicSearch). Others report their
     * constant name.
     */
    private String getRefTag() {
        // Regardless of whether the store launches into the music store front or
        // the album details page, music should be tagged as b_music
        if (mProxy instanceof AmazonMp3Proxy) {
            return "music";
        }

        // else get the ref like b_apps or b_games
        return name();
    }
}
