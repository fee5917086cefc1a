package com.amazon.mShop.paidreferrals.contactselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.windowshop.util.PaidReferralsUtil;
import com.amazon.windowshop.web.ModalWebActivity;

/**
 * Starts the screens of the refer-a-friend module. PaidReferralsUtil probes for this class by name to
 * tell whether the module is in the build.
 */
public final class ReferralsActivityUtils {

    private ReferralsActivityUtils() {
    }

    public static void startContactSelectorActivity(final Activity activity) {
        activity.startActivity(new Intent(activity, ContactSelectorActivity.class));
    }

    public static void showGodParentLandingPage(final Context context) {
        start(context, PaidReferralsUtil.getGodParentLandingPageIntent(context, null));
    }

    public static void showGodChildLandingPage(final Context context, final String query) {
        start(context, PaidReferralsUtil.getGodChildLandingPageIntent(context, query));
    }

    public static void startMarketingInterstitialActivity(final Context context) {
        start(context, ModalWebActivity.getIntentForURL(context, ReferralsUrlUtils.getMarketingInterstitialUrl()));
    }

    private static void start(final Context context, final Intent intent) {
        // Callers pass the application context too (URL interception, the interstitial trampoline).
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
