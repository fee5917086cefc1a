/*
 * Builds a beta section for the navigation drawer, but only when the MBP service is present and
 * reports beta-program support; it then replaces the provider's item list with that section
 * followed by a subheader. The constructor does all the work through buildBetaMenuItems, which
 * reads the optional MBP and SSNAP services from the Chrome subcomponent. Each child entry has a
 * click listener that launches an SSNAP feature or an MBP activity, and three of the five also get
 * a callable that decides whether the entry is hidden. The listeners and callables capture the
 * service references, so the presence and weblab tests run when the callables are invoked, not
 * when the menu is built.
 */
package com.amazon.mShop.gno;

import android.content.Context;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import java.util.concurrent.Callable;

@Deprecated
public class GNOMenuItemProviderBeta extends GNOMenuItemProvider{

    /**
     * The implicit superclass constructor runs before this body, so anything it leaves in mItems
     * is still there until buildBetaMenuItems clears it.
     */
    public GNOMenuItemProviderBeta(final Context context) {
        buildBetaMenuItems(context);
    }

    public void buildBetaMenuItems(final Context context){
        final OptionalService<MBPService> mbpService = ChromeShopkitModule.getSubcomponent().getMBPService();
        final OptionalService<SsnapService> ssnapService = ChromeShopkitModule.getSubcomponent().getSsnapService();

        // The guards short-circuit in order: null reference, absent service, then the support
        // flag, so get() runs only after both earlier checks pass. If any check fails, mItems is
        // left as it was and no beta entries are added.
        if (mbpService != null && mbpService.isPresent() && mbpService.get().isBetaProgramSupported()) {

            // A primary second-level group keyed "beta"; it collects the five children further
            // down and is built only after all of them are attached.
            final GNODrawerItemSecondLevelGroup.Builder betaGroupBuilder = GNODrawerItemSecondLevelGroup.builder(context, "beta")
                    .withText(R.string.gno_menu_item_beta)
                    .withIsPrimary(true)
                    .withRefMarker("nav_m_b");

            GNODrawerItemHideable betaGlpHideable = GNODrawerItemHideable.builder(context, "beta_glp")
                    .withText(R.string.gno_menu_item_beta_glp)
                    .withRefMarker("nav_m_b_glp")
                    .withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
                        @Override
                        public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
                           // Unlike the other listeners, this one fetches the SSNAP service from
                           // the subcomponent again at click time instead of using the captured
                           // reference.
                           ChromeShopkitModule.getSubcomponent().getSsnapService().get().getLaunchManager()
                                    .launchFeature(callingActivity, "glimpse", "glimpse", null);
                        }
                    })
                    .withIsHiddenCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return true;
                        }
                    })
                    .build();

            GNODrawerItemHideable betaHudleHideable = GNODrawerItemHideable.builder(context, "beta_hdl")
                    .withText(R.string.gno_menu_item_beta_hdl)
                    .withRefMarker("nav_m_b_hdl")
                    .withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
                        @Override
                        public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
                            ssnapService.get().getLaunchManager()
                                    .launchFeature(callingActivity, "huddles", "Inbox", null);
                        }
                    })
                    .withIsHiddenCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                           // The item is hidden if any of the three conditions holds. Because ||
                           // short-circuits, get() runs only when the service is present, and the
                           // weblab manager is asked only when the service is also available. For
                           // example, if the service is present and available but
                           // shouldDisplayHuddlesBetaMenu() returns false, the result is true and
                           // the item is hidden.
                           return !ssnapService.isPresent() || !ssnapService.get().isAvailable()
                                    || !MenuWeblabManager.getInstance().shouldDisplayHuddlesBetaMenu();
                        }
                    })
                    .build();

            // The label is a literal string, not a string resource like the other entries, so it
            // is not looked up through Android resources.
            GNODrawerItemHideable betaKokoHideable = GNODrawerItemHideable.builder(context, "koko")
                    .withText("Outfit Compare")
                    .withRefMarker("koko_mbp")
                    .withIsHiddenCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            // Hidden when the SSNAP service is absent or the KOKO_BETA treatment is "C". If
                            // the weblab lookup throws IllegalArgumentException, the item is hidden as well.
                            try {
                                // Worked case: with SSNAP present and the treatment "T1", both
                                // operands are false, so the item is shown; with the treatment
                                // "C", it is hidden.
                                return !ssnapService.isPresent() || Weblab.KOKO_BETA.getWeblab().getTreatmentAssignment().equals("C");
                            } catch (IllegalArgumentException e) {
                                return true;
                            }
                        }
                    })
                    .withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
                        @Override
                        public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
                            ssnapService.get().getLaunchManager()
                                    .launchFeature(callingActivity, "koko", "koko", null);
                        }
                    })
                    .build();

            // The feedback and update entries set no hidden callable, unlike the three feature
            // entries above.
            GNODrawerItemHideable betaFeedbackHideable = GNODrawerItemHideable.builder(context, "beta_fb")
                    .withText(R.string.gno_menu_item_beta_fb)
                    .withRefMarker("nav_m_b_fb")
                    .withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
                        @Override
                        public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
                            // Uses the captured MBP reference, which passed the presence check
                            // before any of these items were built.
                            mbpService.get().getActivityLauncher().launchSelectFeedbackItemActivity(callingActivity);
                        }
                    })
                    .build();

            GNODrawerItemHideable betaUpdateHideable = GNODrawerItemHideable.builder(context, "beta_upd")
                    .withText(R.string.gno_menu_item_beta_update)
                    .withRefMarker("nav_m_b_fb")
                    .withListener(new GNODrawerItemSimple.GNOItemOnClickListener() {
                        @Override
                        public void onClick(final AmazonActivity callingActivity, final GNODrawer drawer) {
                            mbpService.get().getActivityLauncher().launchUpdateActivity(callingActivity);
                        }
                    })
                    .build();


            betaGroupBuilder.withChild(betaGlpHideable);
            betaGroupBuilder.withChild(betaHudleHideable);
            betaGroupBuilder.withChild(betaKokoHideable);
            betaGroupBuilder.withChild(betaFeedbackHideable);
            betaGroupBuilder.withChild(betaUpdateHideable);

            // Clearing first means that, after a supported build, mItems holds exactly two entries
            // in this order: the beta group, then the separator subheader.
            mItems.clear();
            mItems.add(betaGroupBuilder.build());

            // The separator reuses the group's beta text resource under its own key, "sep_beta".
            GNODrawerItemSubHeader.Builder separator = GNODrawerItemSubHeader.builder(context, "sep_beta")
                    .withText(R.string.gno_menu_item_beta);
            mItems.add(separator.build());

        }
    }
}
