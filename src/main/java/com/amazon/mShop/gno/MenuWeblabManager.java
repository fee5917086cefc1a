package com.amazon.mShop.gno;

import com.amazon.mShop.weblab.Weblab;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton. The holder class defers creation to the first getInstance call, and
 * class initialization makes that creation happen once.
 */
public class MenuWeblabManager {
    private Map<Weblab, MenuWeblab> mMenuVisibilityWeblabs;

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
