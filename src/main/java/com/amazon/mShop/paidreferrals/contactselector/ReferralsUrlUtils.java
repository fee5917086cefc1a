package com.amazon.mShop.paidreferrals.contactselector;

import android.text.TextUtils;

import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.platform.AndroidPlatform;

/**
 * Contains all methods that deal with referrals urls.
 */
public final class ReferralsUrlUtils {

    /**
     * These datastore keys also let a stored value replace the built-in production URLs.
     */
    public static final String PAID_REFERRALS_SOCIAL_GRAPH_URL_KEY = "PaidReferralsSocialGraphUploadUrl";
    public static final String PAID_REFERRALS_SIMPLE_STACK_BASE_URL_KEY = "PaidReferralsSimpleStackBaseUrl";

    /**
     * Class container for util methods. Private because this class is not meant to be instantiated.
     */
    private ReferralsUrlUtils() {
    }

    /**
     * Returns the SimpleStack base URL that has been stored in the dataStore. Returns the simple
     * stack prod url present in strings file if it's not present in the dataStore.
     *
     * @return the SimpleStack base URL.
     */
    public static String getSimpleStackBaseUrl() {
        // An empty stored value counts as missing. On a miss, the production URL from resources is
        // written back, so later calls read it from the datastore.
        String simpleStackUrl = AndroidPlatform.getInstance().getDataStore()
                .getString(PAID_REFERRALS_SIMPLE_STACK_BASE_URL_KEY);
        if (TextUtils.isEmpty(simpleStackUrl)) {
            simpleStackUrl = AndroidPlatform.getInstance().getApplicationContext()
                    .getString(R.string.simple_stack_base_url_prod);
            AndroidPlatform.getInstance().getDataStore().putString(PAID_REFERRALS_SIMPLE_STACK_BASE_URL_KEY, simpleStackUrl);
        }
        return simpleStackUrl;
    }

    /**
     * Returns the SocialGraph URL that has been stored in the dataStore. Returns the social graph prod
     * url present in strings file if it's not present in the dataStore.
     *
     * @return the SocialGraph upload URL.
     */
    public static String getSocialGraphUploadUrl() {
        String socialGraphUrl = AndroidPlatform.getInstance().getDataStore().getString(PAID_REFERRALS_SOCIAL_GRAPH_URL_KEY);
        // Same fallback and write-back as getSimpleStackBaseUrl.
        if (TextUtils.isEmpty(socialGraphUrl)) {
            socialGraphUrl = AndroidPlatform.getInstance().getApplicationContext()
                    .getString(R.string.social_graph_url_prod);
            AndroidPlatform.getInstance().getDataStore()
                    .putString(PAID_REFERRALS_SOCIAL_GRAPH_URL_KEY, socialGraphUrl);
        }
        return socialGraphUrl;
    }

    /**
     * Returns the MarketingInterstitial URL in the appropriate environment .
     *
     * @return the marketing interstitial URL.
     */
    public static String getMarketingInterstitialUrl() {
        // The base URL and the resource path are joined with no separator, so any slash must
        // already be in one of the two strings. The base is read again on every call.
        return getSimpleStackBaseUrl() + AndroidPlatform.getInstance().getApplicationContext().getString(R.string.referrals_marketing_interstitial_url);
    }

    /**
     * Returns the Referee Landing URL in the appropriate environment .
     *
     * @return the referee landing URL.
     */
    public static String getGodchildLandingUrl() {
        return getSimpleStackBaseUrl() + AndroidPlatform.getInstance().getApplicationContext().getString(R.string.referrals_godchild_landing_page);
    }

    /**
     * Returns the Referrer Landing URL in the appropriate environment .
     *
     * @return the referrer landing URL.
     */
    public static String getGodparentLandingUrl() {
        return getSimpleStackBaseUrl() + AndroidPlatform.getInstance().getApplicationContext().getString(R.string.referrals_godparent_landing_page);
    }

    /**
     * Returns the SendInvites URL in the appropriate environment .
     *
     * @return the send invites URL.
     */
    public static String getSendInvitesUrl() {
        return getSimpleStackBaseUrl() + AndroidPlatform.getInstance().getApplicationContext().getString(R.string.send_emails_url);
    }

    /**
     * Returns the fetchMessageTemplate URL in the appropriate environment .
     *
     * @return the message template URL.
     */
    public static String getMessageTemplateUrl() {
        return getSimpleStackBaseUrl() + AndroidPlatform.getInstance().getApplicationContext().getString(R.string.fetch_message_url);
    }

}
