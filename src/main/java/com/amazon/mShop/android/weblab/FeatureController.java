package com.amazon.mShop.android.weblab;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mShop.net.CookieBridge;

/**
 * The tablet app's experiments (weblabs) and the path (treatment) each one takes. An experiment
 * runs its control path C unless a local override (set from the debug screen and kept across
 * starts) puts it on another path.
 */
public final class FeatureController {
    private static final String PREFERENCES = "FeatureController.overrides";

    /** The treatments of an experiment; C is the control. */
    public enum Path {
        C, T1, T2
    }

    /** The app's experiments. Each is known to the weblab service under its own name. */
    public enum Experiment {
        Disable_Instant_Cart,
        Disable_SSL,
        Disable_Sign_In_Interception,
        Disallow_WebView_Detaching,
        GNO_Test_Ads,
        PaidReferralsMarketingInterstitial,
        PaidReferralsSocialGraphUpload,
        Recreate_Home_On_Back_For_TF700T,
        Search_Windowshop_Parity,
        Search_Windowshop_Splitview,
        Windowshop_CLP_Kindle_Gen6,
        Windowshop_GNO_Gift_Cards_Canada,
        Windowshop_GNO_Gift_Cards_Custom,
        Windowshop_HTML_Cart,
        Windowshop_HTML_Cart_Kindle_Gen5,
        Windowshop_HTML_Checkout_Generic,
        Windowshop_HTML_Checkout_Kindle_Gen5,
        Windowshop_HTML_Checkout_Kindle_Gen6,
        Windowshop_HTML_Contact_Us,
        Windowshop_HTML_New_Help,
        Windowshop_HTML_Notifications_Settings,
        Windowshop_HTML_OLP_V2,
        Windowshop_HTML_RECS,
        Windowshop_HTML_Wishlist,
        Windowshop_HTML_YA,
        Windowshop_HTML_YO,
        Windowshop_Instant_Cart,
        Windowshop_Noop_Weblab,
        Windowshop_SRDS_Search,
        Windowshop_SnS_Country_Expansion,
        Windowshop_SplitView_Generic,
        Windowshop_SplitView_Kindle_Gen5,
        mshop_paid_referrals_launch;

        /** The path this experiment takes now. */
        public Path getPath() {
            return getInstance().getPath(this);
        }

        /** Puts the experiment on the path locally, until the override is cleared. */
        public void setPathOverride(Path path) {
            getInstance().setOverride(this, path);
        }

        /** The names the weblab service knows the experiment by. */
        public String[] getWeblabNames() {
            return new String[] {name()};
        }
    }

    private static final FeatureController INSTANCE = new FeatureController();

    private SharedPreferences mOverrides;
    private Context mContext;

    private FeatureController() {
    }

    public static FeatureController getInstance() {
        return INSTANCE;
    }

    /** Reads the kept overrides; called once when the app starts. */
    public static synchronized void init(Context context) {
        INSTANCE.mContext = context.getApplicationContext();
        INSTANCE.mOverrides = INSTANCE.mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Ends the setup at start. The paths come from the overrides that init read, so nothing is
     * left to fetch.
     */
    public void finishSetup() {
    }

    synchronized Path getPath(Experiment experiment) {
        String override = mOverrides == null ? null : mOverrides.getString(experiment.name(), null);
        return override == null ? Path.C : Path.valueOf(override);
    }

    synchronized void setOverride(Experiment experiment, Path path) {
        if (mOverrides != null) {
            mOverrides.edit().putString(experiment.name(), path.name()).apply();
        }
    }

    public synchronized boolean hasLocalOverride(Experiment experiment) {
        return mOverrides != null && mOverrides.contains(experiment.name());
    }

    /** Whether the experiment exists only in the app, with no weblab behind it. */
    public boolean isLocalOnly(Experiment experiment) {
        return experiment.getWeblabNames().length == 0;
    }

    public synchronized void clearExperimentOverride(Experiment experiment) {
        if (mOverrides != null) {
            mOverrides.edit().remove(experiment.name()).apply();
        }
    }

    public synchronized void clearAllLocalOverrides() {
        if (mOverrides != null) {
            mOverrides.edit().clear().apply();
        }
    }

    /** The session the experiments are assigned in. */
    public String getSessionId() {
        return mContext == null ? null : CookieBridge.getSessionId(mContext);
    }
}
