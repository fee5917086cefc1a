package com.amazon.mShop.gno;

import com.amazon.mShop.util.OftUtils;
import com.amazon.mShop.weblab.Weblab;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton. The holder class defers creation to the first getInstance call, and
 * class initialization makes that creation happen once.
 */
public class MenuWeblabManager {
    private Map<Weblab, MenuWeblab> mMenuVisibilityWeblabs;
    /**
     * The weblabs that change what the menu is made of, not only which entries show.
     */
    private Map<Weblab, MenuWeblab> mMenuWeblabs;

    private static class LazyHolder {
        private static final MenuWeblabManager INSTANCE = new MenuWeblabManager();
    }

    public static MenuWeblabManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Registers one MenuWeblab per weblab, keyed by the weblab.
     */
    private MenuWeblabManager() {
        mMenuVisibilityWeblabs = new HashMap<Weblab, MenuWeblab>();
        mMenuVisibilityWeblabs.put(Weblab.APPNAV_ANDROID_SPOTLIGHT, new MenuWeblab(Weblab.APPNAV_ANDROID_SPOTLIGHT));
        mMenuVisibilityWeblabs.put(Weblab.APPNAV_AVATAR_HEADER_IMAGE, new MenuWeblab(Weblab.APPNAV_AVATAR_HEADER_IMAGE));
        mMenuVisibilityWeblabs.put(Weblab.APPNAV_BETA_AVATAR_HEADER_IMAGE, new MenuWeblab(Weblab.APPNAV_BETA_AVATAR_HEADER_IMAGE));
        mMenuWeblabs = new HashMap<Weblab, MenuWeblab>();
        mMenuWeblabs.put(Weblab.CN_MOBILE_JP_SBD_ANDROID, new MenuWeblab(Weblab.CN_MOBILE_JP_SBD_ANDROID));
        mMenuWeblabs.put(Weblab.APPNAV_LTFS_MIGRATION, new MenuWeblab(Weblab.APPNAV_LTFS_MIGRATION));
        mMenuWeblabs.put(Weblab.APPNAV_ANDROID_PROMOSLOT_MIGRATION, new MenuWeblab(Weblab.APPNAV_ANDROID_PROMOSLOT_MIGRATION));
        mMenuWeblabs.put(Weblab.HUDDLES_BETA_ANDROID_94877, new MenuWeblab(Weblab.HUDDLES_BETA_ANDROID_94877));
    }

    /**
     * Reads the treatments of the menu visibility weblabs again (recording triggers).
     *
     * @return true when any of them changed, so the visible entries must be worked out again
     */
    public boolean refreshMenuVisibilityWeblabs() {
        return refresh(mMenuVisibilityWeblabs);
    }

    /**
     * Reads the treatments of the menu weblabs again (recording triggers).
     *
     * @return true when any of them changed, so the menu must be built again
     */
    public boolean refreshMenuWeblabs() {
        return refresh(mMenuWeblabs);
    }

    private static boolean refresh(final Map<Weblab, MenuWeblab> weblabs) {
        boolean changed = false;
        for (MenuWeblab weblab : weblabs.values()) {
            // Every weblab is refreshed, even after one has changed.
            changed |= weblab.refreshWeblab();
        }
        return changed;
    }

    /**
     * The spotlight section is shown under treatment "T1".
     */
    public boolean isSpotlightOn() {
        return "T1".equals(mMenuVisibilityWeblabs.get(Weblab.APPNAV_ANDROID_SPOTLIGHT).getTreatment());
    }

    /**
     * Treasure Truck is listed in the spotlight section while that section is shown.
     */
    public boolean shouldShowTreasureTruckInSpotlight() {
        return isSpotlightOn();
    }

    /**
     * Under treatment "T1" Shop by Department is a native group of the drawer; otherwise a page.
     */
    public SBDMenuType getSBDMenuType() {
        return "T1".equals(mMenuWeblabs.get(Weblab.CN_MOBILE_JP_SBD_ANDROID).getTreatment())
                ? SBDMenuType.NATIVE_DRAWER_MENU : SBDMenuType.WEB_PAGE;
    }

    /**
     * Under treatment "T1" the menu structure (LinkTree) is fetched from the server; otherwise
     * only the bundled one is used.
     */
    public boolean isLinkTreeRemoteFetchEnabled() {
        return "T1".equals(mMenuWeblabs.get(Weblab.APPNAV_LTFS_MIGRATION).getTreatment());
    }

    /**
     * The first promo slot is shown until the promo slot migration (treatment "T1") replaces it.
     */
    public boolean isPromoSlotEnabled() {
        return !"T1".equals(mMenuWeblabs.get(Weblab.APPNAV_ANDROID_PROMOSLOT_MIGRATION).getTreatment());
    }

    /**
     * The Huddles beta entry is shown under treatment "T1".
     */
    public boolean shouldDisplayHuddlesBetaMenu() {
        return "T1".equals(mMenuWeblabs.get(Weblab.HUDDLES_BETA_ANDROID_94877).getTreatment());
    }

    /**
     * The one-tap ("dash button") entry is offered at the top level where the feature is in the build.
     */
    public boolean shouldShowOftTopLevel() {
        return OftUtils.isAvailable();
    }

    /**
     * Only treatment "T1" enables this. Any other treatment, including null, gives false.
     */
    public boolean isAvatarImageEnabled() {
        return "T1".equals(Weblab.APPNAV_AVATAR_HEADER_IMAGE.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
    }

    public boolean isAvatarImageBetaEnabled() {
        return "T1".equals(Weblab.APPNAV_BETA_AVATAR_HEADER_IMAGE.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
    }
}
