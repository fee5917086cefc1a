package com.amazon.mShop.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.parentalControlsServiceApi.AppType;
import com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.regex.Pattern;

/**
 * A companion ("friend") app that a page hands the customer to (Prime Now, the Alexa app, Audible):
 * starts it when it can, else opens its store page. Each subclass names the app and builds its intents;
 * the start goes through the parental controls service, which may refuse an app type.
 */
public abstract class FriendAppProxy {

    /** The extra that carries the ref tag of the integration point to the friend app. */
    static final String EXTRA_REF_TAG = "ref";

    private static final String MARKETPLACE_DOMAINS = "amazon\\.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co\\.(jp|uk)|com\\.(au|br|mx|sg|tr|co))";
    private static final Pattern PRIME_NOW_HOST = Pattern.compile("primenow\\." + MARKETPLACE_DOMAINS);
    private static final Pattern ALEXA_MOBILE_HOST = Pattern.compile("alexa\\." + MARKETPLACE_DOMAINS);

    protected abstract AppType getAppType();

    protected abstract String getPackageName();

    protected abstract String getRefTag();

    protected abstract boolean needFriendAppUpdate(Context context);

    /** The intent that starts the friend app on the given id or URL, or null if it can't. */
    protected abstract Intent getIntentForStart(Context context, String referrerId);

    /** The intent that starts the friend app on a title, or null if it can't. */
    public abstract Intent getIntentForStart(Context context, String title, String skuOrAsin);

    /** Whether the friend app is installed. */
    public boolean isAbleToStartFriendApp(final Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(getPackageName()) != null;
    }

    /** The store page of the friend app. */
    protected Intent getIntentForInstall(final Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
    }

    protected void addRefTag(final Context context, final Intent intent) {
        intent.putExtra(EXTRA_REF_TAG, getRefTag());
    }

    /**
     * Starts the friend app on the given id or URL, or its store page when it is missing or too old.
     *
     * @return whether an app was started
     */
    public boolean launchFriendApp(final Context context, final String referrerId) {
        final Intent intent = isAbleToStartFriendApp(context) && !needFriendAppUpdate(context)
                ? getIntentForStart(context, referrerId) : getIntentForInstall(context);
        if (intent == null) {
            return false;
        }
        addRefTag(context, intent);
        return ShopKitProvider.getService(ParentalControlsService.class).startAmazonApp(context, intent, getAppType());
    }

    public static boolean isPrimeNowUrl(final Context context, final String url) {
        return hostMatches(PRIME_NOW_HOST, url);
    }

    public static boolean isAlexaMobileUrl(final Context context, final String url) {
        return "https".equals(Uri.parse(url).getScheme()) && hostMatches(ALEXA_MOBILE_HOST, url);
    }

    private static boolean hostMatches(final Pattern host, final String url) {
        final String name = Uri.parse(url).getHost();
        return name != null && host.matcher(name).matches();
    }

    public static final class Factory {
        private Factory() {
        }

        /** The friend app that opens the given URL, or null if none does. */
        public static FriendAppProxy getProxy(final Context context, final String url) {
            if (isPrimeNowUrl(context, url)) {
                return PrimeNowProxy.getInstance();
            }
            if (isAlexaMobileUrl(context, url)) {
                return AlexaMobileProxy.getInstance();
            }
            return null;
        }
    }
}
