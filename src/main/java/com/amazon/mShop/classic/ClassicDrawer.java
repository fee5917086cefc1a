package com.amazon.mShop.classic;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.gno.BaseDrawer;
import com.amazon.mShop.gno.NavMenuListController;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * The classic navigation drawer: the one-level menu of the GNO drawer. It is offered ahead of the
 * Wonderland and two-level drawers when the APPX_ANDROID_CLASSIC_MENU_233189 weblab is in a
 * treatment (control "C" keeps the other drawers).
 */
public class ClassicDrawer extends BaseDrawer {

    static final String CLASSIC_MENU_WEBLAB = "APPX_ANDROID_CLASSIC_MENU_233189";

    /**
     * The treatment read at app start (or at the first drawer request before it), kept for the
     * process so that the kind of drawer doesn't change while the app runs.
     */
    static String sTreatment;

    /**
     * Fixes the classic menu treatment once the app is ready for the user.
     */
    public static class AppStartupHandler extends AppStartupListener {
        @Override
        public void onReadyForUserInteraction() {
            getTreatment();
        }
    }

    private static synchronized String getTreatment() {
        if (sTreatment == null) {
            sTreatment = Weblabs.getWeblab(CLASSIC_MENU_WEBLAB).getTreatment();
        }
        return sTreatment;
    }

    /**
     * Records the weblab trigger, and returns the classic drawer for a treatment, null for control.
     */
    public static ClassicDrawer getDrawerIfAvailable(AmazonActivity amazonActivity) {
        final Weblab weblab = Weblabs.getWeblab(CLASSIC_MENU_WEBLAB);
        final String treatment = getTreatment();
        weblab.trigger();
        return "C".equals(treatment) ? null : new ClassicDrawer(amazonActivity);
    }

    private ClassicDrawer(final AmazonActivity amazonActivity) {
        super(amazonActivity);
        setNavMenuListController(new NavMenuListController(amazonActivity, mDrawer, this));
    }
}
