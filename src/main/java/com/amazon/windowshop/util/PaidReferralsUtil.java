package com.amazon.windowshop.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.locale.LocaleManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * A utility class for MShop's refer-a-friend feature.
 */
public class PaidReferralsUtil {

    private static final String TAG = "PaidReferralsUtil";
    private static final String REFERRALS_OVERRIDE_WEBLABS_KEY = "ReferralsOverrideWeblabsKey";

    private static final String PAID_REFERRALS_UTIL_CLASS = "com.amazon.mShop.paidreferrals" +
        ".contactselector.ReferralsActivityUtils";

    /**
     * Cached probe result; null means the build has not been checked yet. Concurrent first calls
     * may each run the lookup before one stores the result.
     */
    private static Boolean sIsReferralsAvailableInBuild;

    /**
     *  Return true if refer-a-friend feature is available in current build, false otherwise.
     *  Use isReferralsEnabled to adapt to other filters.
     */
    public static boolean isReferralsAvailableInBuild() {
        if (sIsReferralsAvailableInBuild == null) {
            try {
                // Passing false only checks that the class exists. Its static initializers do not
                // run.
                Class.forName(PAID_REFERRALS_UTIL_CLASS, false,
                    PaidReferralsUtil.class.getClassLoader());
                sIsReferralsAvailableInBuild = true;
            } catch (ClassNotFoundException e) {
                // A missing class is expected in builds without the referrals module, so it is
                // logged only in debuggable builds.
                if (AppUtils.isAppDebuggable()) {
                    Log.i(TAG, "Paid Referrals is not available in this build", e);
                }
                sIsReferralsAvailableInBuild = false;
            }
        }

        return sIsReferralsAvailableInBuild;
    }

    /**
     * Returns an Intent for the Godchild landing page.
     * @param context Remember to pass Context.getApplicationContext() !
     * @param query  paid referrals query parameters for the landing page.
     */
    public static Intent getGodChildLandingPageIntent(Context context, String query) {
        // The class is named by string so this compiles without the referrals module. This builder
        // does not check isReferralsAvailableInBuild, so starting the intent in a build without
        // the module throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.putExtra("PaidReferralsQueryParams", query);
        intent.setClassName(context, "com.amazon.mShop.paidreferrals" +
                ".contactselector.ReferralsGodchildWebActivity");
        return intent;
    }

    /**
     * Returns an Intent for the Godparent landing page.
     * @param context Remember to pass Context.getApplicationContext() !
     * @param query  paid referrals query parameters for the landing page.
     */
    public static Intent getGodParentLandingPageIntent(Context context, String query) {
        Intent intent = new Intent();
        intent.putExtra("PaidReferralsQueryParams", query);
        intent.setClassName(context, "com.amazon.mShop.paidreferrals" +
                ".contactselector.ReferralsGodparentWebActivity");
        return intent;
    }


    /**
     * Starts a new activity of type ReferralsDebugActivity
     */
    public static void startDebugActivity(Context context) {
        // Skips the launch when the module is absent, avoiding ActivityNotFoundException.
        if (isReferralsAvailableInBuild()) {
            Intent intent = new Intent();
            intent.setClassName(context,
                    "com.amazon.mShop.paidreferrals.contactselector.ReferralsDebugActivity");
            context.startActivity(intent);
        }
    }

    /**
     * Passes the incoming link to the referrals module to see if it can handle it.
     *
     * @return True if the referrals module can handle it; false, if otherwise.
     */
    public static boolean handlePaidReferralLink(Context context, String uri) {
        if (isReferralsEnabled()) {
            try {
                // Passing true initializes the class here, because a static method on it is
                // invoked below.
                Class<?> util = Class.forName(
                        "com.amazon.mShop.paidreferrals.contactselector.ReferralsURLInterception",
                        true,
                        PaidReferralsUtil.class.getClassLoader());
                Method handlePaidReferralLinkMtd =
                        util.getDeclaredMethod("handlePaidReferralLink",
                                Context.class,
                                String.class);
                // A null receiver means a static call. The application context is passed, not the
                // caller's context, so an Activity is not handed to the module.
                return (Boolean) handlePaidReferralLinkMtd.invoke(null,
                        context.getApplicationContext(),
                        uri);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "Paid Referrals Reflection Class Not Found Error", e);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "Paid Referrals Reflection No Such Method Error", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "Paid Referrals Reflection Invocation Target Error", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Paid Referrals Reflection Illegal Access Error", e);
            }
        }
        // A disabled feature or any caught reflection failure reports the link as not handled.
        return false;
    }

    /**
     * Returns true if the refer-a-friend experiment is launched or weblabs are overridden, and the PFM and
     * current locale are en_US and the feature is available in this build.
     */
    public static boolean isReferralsEnabled() {
        // The override replaces only the experiment check. The PFM, locale and build checks still
        // apply, and the build probe runs last.
        return ((FeatureController.Experiment.mshop_paid_referrals_launch.getPath() == FeatureController.Path.T1
                    || shouldOverrideWeblabs())
                && isCorrectCORPFM()
                && isUSLocale()
                && isReferralsAvailableInBuild());
    }

    private static boolean isCorrectCORPFM() {
        boolean isCorrectCORPFM;

        // The override skips the PFM comparison but not the locale check in isReferralsEnabled.
        if (shouldOverrideWeblabs()) {
            isCorrectCORPFM = true;
        } else {
            Locale pfmLocale = CORPFMUtils.getDefaultLocaleForCurrentPfm(getApplicationContext());
            // EN_US is the receiver, so a null PFM locale gives false instead of throwing.
            isCorrectCORPFM = (LocaleManager.EN_US.equals(pfmLocale));
        }
        return isCorrectCORPFM;
    }

    private static boolean isUSLocale() {
        // A null current locale gives false.
        return (LocaleManager.EN_US.equals(LocaleManager.getInstance().getCurrent()));
    }

    private static Context getApplicationContext() {
        return AndroidPlatform.getInstance().getApplicationContext();
    }

    public static boolean isMarketingInterstitialEnabled() {
        // The override bypasses only the interstitial experiment. isReferralsEnabled must still
        // hold.
        return ((FeatureController.Experiment.PaidReferralsMarketingInterstitial.getPath() == FeatureController.Path.T1
                || shouldOverrideWeblabs())
                && isReferralsEnabled());
    }

    /*
     * This function returns true if the data store flag forces the feature on regardless of weblabs.
     */
    public static boolean shouldOverrideWeblabs() {
        // The data store is read on every call. The result is not cached.
        boolean shouldOverride = AndroidPlatform.getInstance().getDataStore().getBoolean(REFERRALS_OVERRIDE_WEBLABS_KEY);
        return shouldOverride;
    }

    public static boolean isSocialGraphUploadWeblabActivated() {
        return (FeatureController.Experiment.PaidReferralsSocialGraphUpload.getPath() == FeatureController.Path.T1);
    }
}
