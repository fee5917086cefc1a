/*
 * Chooses which skin the app shows and hands out the matching SkinConfig. getSkinType ranks the
 * cases: a business user gets a business skin. Otherwise a SKY snapshot picks dark, light or
 * default; it is taken once from config, build resources, the bottom-tab service and a weblab.
 * Gradient and black-belt checks then refine that choice. updateSkinConfig builds a new config
 * only when the chosen type differs from mCurrentSkinType, and refreshSkinConfig then notifies the
 * weakly held listeners. Sign-in, sign-out and user updates re-run the choice, and a completed
 * marketplace switch clears the static caches first.
 */
package com.amazon.mShop.skin;

import android.content.Context;
import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceChangeListener;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

public class SkinConfigServiceImpl implements UserListener, SkinConfigService, MarketplaceChangeListener {
    private static final String TAG = SkinConfigServiceImpl.class.getSimpleName();
    /**
     * Resolved when the class loads, so the platform factory must already be set up before this
     * class is first touched.
     */
    private static final Context APP_CONTEXT = (Context) Platform.Factory.getInstance().getApplicationContext();

    /**
     * Type behind mSkinConfig. It starts null, so the first update always builds a config. Later,
     * an unchanged type keeps the existing config object and fires no notification.
     */
    private SkinType mCurrentSkinType;
    private SkinConfig mSkinConfig;
    /**
     * A listener that nothing else references can drop out without removeSkinConfigListener; add,
     * remove and notify all share the instance lock.
     */
    private final Set<SkinConfigListener> mSkinConfigListeners = Collections
            .newSetFromMap(new WeakHashMap<SkinConfigListener, Boolean>());
    /**
     * Static caches shared by every instance. reset() clears the blackbelt and action-bar
     * treatments and the snapshot. The gradient treatment keeps its first value.
     */
    private static String mBlackbeltTreatment;
    private static String mGradientTreatment;
    private static String mActionBarTreatment;

    /**
     * getSkinType and isSkyEnabled read this without a null check, so it must be built before they
     * run; the constructor does that before choosing the first skin.
     */
    private static SkyExperimentSnapshot mSkyExperimentSnapshot;

    /**
     * Order matters: getSkinType reads the snapshot, so it has to exist before initSkinConfig
     * runs.
     */
    public SkinConfigServiceImpl() {
        initExperimentSnapshot();
        initSkinConfig(User.getUser());
    }

    private void reset() {
        // reset is called when the marketplace changes.
        mBlackbeltTreatment = null;
        mActionBarTreatment = null;

        // Nulling first forces initExperimentSnapshot to rebuild, re-reading config, bottom tabs
        // and the SKY weblab for the new marketplace.
        mSkyExperimentSnapshot = null;
        initExperimentSnapshot();
        // Chosen for the current user. Listeners are notified when the type changes.
        refreshSkinConfig(User.getUser());
        // Read back through the service registry; any sticky mode that a ConfigurableSkinConfig
        // had turned on is switched off.
        final SkinConfig skinConfig = ShopKitProvider.getService(SkinConfigService.class).getSkinConfig();
        if (skinConfig instanceof ConfigurableSkinConfig) {
            final ConfigurableSkinConfig config = (ConfigurableSkinConfig) skinConfig;
            if (config.isStickyConfig()) {
                config.activateStickyMode(false);
            }
        }
        // The chrome store sticky mode is cleared too, but only when the manager exists and is
        // enabled.
        ChromeActionBarManager chromeActionBarManager = ShopKitProvider.getService(ChromeExtensionService.class,
                R.id.FEATURE_APPX_CHROME_EXTENSION).getChromeActionBarManager();
        if (chromeActionBarManager != null && chromeActionBarManager.isEnabled()) {
            chromeActionBarManager.setChromeStoreStickyMode(false);
        }

    }

    /**
     * Runs on the caller's thread under the instance lock, so add and remove from other threads
     * wait until every listener has been called.
     */
    private synchronized void notifySkinConfigChanged(SkinConfig skinConfig) {
        for (final SkinConfigListener listener : mSkinConfigListeners) {
            listener.skinConfigChanged(skinConfig);
        }
    }

    @Override
    public synchronized void addSkinConfigListener(final SkinConfigListener skinConfigListener) {
        // Null is ignored; adding the same listener twice keeps one entry because the backing is a
        // set.
        if (skinConfigListener == null) {
            return;
        }
        mSkinConfigListeners.add(skinConfigListener);
    }

    @Override
    public synchronized void removeSkinConfigListener(final SkinConfigListener skinConfigListener) {
        mSkinConfigListeners.remove(skinConfigListener);
    }

    @Override
    public SkinConfig getSkinConfig() {
        // Lazy fallback that chooses a skin for the current user; no listener is notified on this
        // path.
        if (mSkinConfig == null) {
            updateSkinConfig(User.getUser());
        }
        return mSkinConfig;
    }

    @Override
    public void setSkinConfig(SkinConfig skinConfig, boolean notify) {
        mSkinConfig = skinConfig;
        if (notify) {
            notifySkinConfigChanged(skinConfig);
        }
    }

    private void initExperimentSnapshot() {
        if (mSkyExperimentSnapshot == null) {
            // SKY is enabled if either: the config enables SKY, the config is forcing SKY
            // or the bottom tab feature is enabled
            final boolean showBottomNav = ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
            // Triggering needs a runtime reason and the build flag together. For example, tabs on
            // with config_isSkyEnabledInBuild false gives DEFAULT even though forcingSky is true.
            final boolean shouldTriggerSkyExperiment = ConfigUtils.isEnabled(R.string.config_isSkyEnabled)
                    || showBottomNav;
            final boolean isSkyEnabledInBuild = APP_CONTEXT.getResources().getBoolean(R.bool.config_isSkyEnabledInBuild);
            final boolean forcingSky = ConfigUtils.isEnabled(R.string.config_forceSky) || showBottomNav;
            mSkyExperimentSnapshot = new SkyExperimentSnapshot(shouldTriggerSkyExperiment && isSkyEnabledInBuild,
                    forcingSky);
            // Logged once per snapshot build, using the ref marker of the chosen SKY type.
            AppChromeMetricsLogger.getInstance()
                    .logRefMarker(mSkyExperimentSnapshot.getSkySkinType().getRefmarker());
        }
    }

    /**
     * Only this path notifies listeners, and they receive the freshly created config.
     */
    private void refreshSkinConfig(User user) {
        if (updateSkinConfig(user)) {
            notifySkinConfigChanged(mSkinConfig);
        }
    }

    /**
     * In the constructor mSkinConfig is still null, so this always builds the first config there.
     */
    private void initSkinConfig(User user) {
        if (mSkinConfig != null) {
            return;
        }
        updateSkinConfig(user);
    }

    /**
     * Returns true only when the type changed; the same type yields no new config object.
     */
    private boolean updateSkinConfig(User user) {
        final SkinType skinType = getSkinType(user);
        boolean changed = false;
        if (mCurrentSkinType != skinType) {
            mCurrentSkinType = skinType;
            mSkinConfig = skinType.createSkinConfig();
            changed = true;
        }
        return changed;
    }

    /**
     * Business users take precedence over every SKY and black-belt rule; a null user, as on
     * sign-out, falls through to the snapshot.
     */
    protected SkinType getSkinType(User user) {
        if (user != null && user.isBusiness()) {
            final boolean showBottomNav = ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
            return showBottomNav ? SkinType.BUSINESS_CXI : SkinType.BUSINESS;
        }
        // SKY_DARK and SKY_LIGHT share one gradient rule: when the gradient check passes, the
        // animated check picks SKY_ANIMATED_RAINBOW over SKY_GRADIENT; otherwise the plain SKY
        // type is kept.
        switch (mSkyExperimentSnapshot.getSkySkinType()) {
            case SKY_DARK:
                if (isGradientWeblabEnabled()) {
                    return isGradientAnimatedInternal() ? SkinType.SKY_ANIMATED_RAINBOW : SkinType.SKY_GRADIENT;
                }
                return SkinType.SKY_DARK;
            case SKY_LIGHT:
                if (isGradientWeblabEnabled()) {
                    return isGradientAnimatedInternal() ? SkinType.SKY_ANIMATED_RAINBOW : SkinType.SKY_GRADIENT;
                }
                return SkinType.SKY_LIGHT;
            case DEFAULT:
            default:
                // Black belt plus gradient gives BLACKBELT_GRADIENT, and black belt alone gives
                // BLACKBELT. Gradient without black belt still lands on DEFAULT.
                if (isGradientWeblabEnabled() && isBlackBeltEnabled()) {
                    return SkinType.BLACKBELT_GRADIENT;
                } else if (isBlackBeltEnabled()) {
                    return SkinType.BLACKBELT;
                } else {
                    return SkinType.DEFAULT;
                }
        }
    }

    @Override
    public void userUpdated(User user) {
        refreshSkinConfig(user);
    }

    @Override
    public void userSignedIn(User user) {
        refreshSkinConfig(user);
    }

    @Override
    public void userSignedOut() {
        refreshSkinConfig(null);
    }

    @Override
    public boolean isSkyEnabled() {
        // Uses the current user from User.getUser, not a user passed to the listener callbacks.
        return !isUserBusiness() && mSkyExperimentSnapshot.getSkySkinType() != SkySkinType.DEFAULT;
    }

    @Override
    public boolean isBlackBeltEnabled() {
        // Config and build overrides return true before the weblab is read, so in that case no
        // trigger is recorded and no ref marker is logged.
        final boolean forcingBlackbelt = APP_CONTEXT.getResources().getBoolean(R.bool.config_force_blackbelt_in_build);
        if (ConfigUtils.isEnabled(APP_CONTEXT, R.string.config_force_blackbelt) || forcingBlackbelt) {
            // config or build forcing blackbelt
            return true;
        }

        // Fetched, with its trigger recorded, once until reset. Only "T1" counts as enabled; any
        // other treatment logs the control ref marker.
        if (mBlackbeltTreatment == null) {
            mBlackbeltTreatment = Weblab.MSHOP_ANDROID_BLACKBELT_ACTION_BAR.getWeblab()
                    .getTreatmentAndRecordTrigger().getTreatment();
            AppChromeMetricsLogger.getInstance().logRefMarker(
                    mBlackbeltTreatment.equals("T1") ? "nav_exp_bb_t1" : "nav_exp_bb_c");
        }

        return "T1".equals(mBlackbeltTreatment);
    }

    @Override
    public boolean isGradientEnabled() {
        // Also requires the live config to be a gradient class, so this is false while a plain SKY
        // or black-belt config is shown, even if the gradient check passes.
        return !isUserBusiness() && isGradientWeblabEnabled() && isCurrentSkinGradient();
    }

    protected boolean isUserBusiness() {
        final User user = User.getUser();
        return user != null && user.isBusiness();
    }

    protected boolean isGradientWeblabEnabled() {
        // With bottom tabs on, this returns true before any marketplace check. In every case it
        // leaves mGradientTreatment set to "T3".
        final boolean showBottomNav = ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();

        if (showBottomNav) {
            mGradientTreatment = "T3";
            return true;
        }

        if (mGradientTreatment == null) {
            mGradientTreatment = "T3";
        }

        // The action bar recolor is turned off for one marketplace
        if (mActionBarTreatment == null) {
            final String marketplaceId =
                    ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
            // Decided from the current marketplace and cached statically until reset.
            if ("AAHKV2X7AFYLW".equals(marketplaceId)) {
                mActionBarTreatment = "C";
            } else {
                mActionBarTreatment = "T1";
            }
        }

        // With mGradientTreatment at "T3", the result rests on the marketplace check: "C" for the
        // listed id gives false, and "T1" for any other id gives true.
        return !"C".equals(mGradientTreatment) && !"T4".equals(mGradientTreatment) && !"C".equals(mActionBarTreatment);
    }

    @Override
    public boolean isGradientAnimated() {
        // True only when the live config is the animated rainbow type and the internal checks
        // still pass at call time, for example after a business sign-in.
        return mSkinConfig instanceof AnimatedRainbowGradientSkinConfig && isGradientAnimatedInternal();
    }

    protected boolean isGradientAnimatedInternal() {
        // The animated weblab is checked last, so short-circuiting keeps business, non-gradient
        // and CXI sessions from calling it.
        return !isUserBusiness() && isGradientWeblabEnabled() && !ActionBarUtils.isCXIExperience()
                && isGradientAnimatedWeblabEnabled();
    }

    protected boolean isGradientAnimatedWeblabEnabled() {
        final String treatment = Weblabs.getWeblab(com.amazon.mShop.chrome.R.id.CHROME_RAINBOW)
                .triggerAndGetTreatment();
        // Any non-null treatment other than "C" counts as animated. Nothing is cached, so each
        // call asks the weblab again.
        return treatment != null && !"C".equals(treatment);
    }

    private boolean isCurrentSkinGradient() {
        return mSkinConfig instanceof SkyGradientSkinConfig || mSkinConfig instanceof BlackBeltGradientSkinConfig;
    }

    /**
     * Nothing is done before the switch; state is rebuilt only once the switch has completed.
     */
    @Override
    public void onMarketplaceSwitching(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace,
            Locale newLocale, @Nullable Intent oldIntent) {

    }

    @Override
    public void onMarketplaceSwitched(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace,
            Locale newLocale, @Nullable Intent oldIntent) {
        // Clears the caches and recomputes the skin for the new marketplace, notifying listeners
        // if the type changes.
        reset();
    }

    /**
     * Fixes the SKY decision at construction. No trigger gives DEFAULT, and opted-in gives
     * SKY_DARK with no weblab call. Otherwise the SKY weblab treatment is recorded and mapped.
     */
    class SkyExperimentSnapshot {
        /**
         * Holds the weblab only when it was consulted; in both other branches it stays absent.
         */
        private final Optional<IMobileWeblab> mWeblabSnapshotOptional;
        private final SkySkinType mSkySkinType;

        public SkyExperimentSnapshot(boolean triggerExperiment, boolean optedIn) {
            if (!triggerExperiment) {
                mWeblabSnapshotOptional = Optional.absent();
                mSkySkinType = SkySkinType.DEFAULT;
            } else {
                if (optedIn) {
                    mWeblabSnapshotOptional = Optional.absent();
                    mSkySkinType = SkySkinType.SKY_DARK;
                } else {
                    mWeblabSnapshotOptional = Optional.of(Weblab.APPNAV_ANDROID_SKY.getWeblab());
                    String treatment = mWeblabSnapshotOptional.get().getTreatmentAndRecordTrigger().getTreatment();
                    mSkySkinType = SkySkinType.typeForTreatment(treatment);
                }
            }
        }

        public SkySkinType getSkySkinType() {
            return mSkySkinType;
        }
    }

    /**
     * Each value pairs a weblab treatment with its ref marker; DEFAULT uses the one-argument
     * constructor, so its treatment is "C".
     */
    enum SkySkinType {
        DEFAULT("nav_exp_sky_c"),
        SKY_DARK("T1", "nav_exp_sky_t1"),
        SKY_LIGHT("T2", "nav_exp_sky_t2"),;

        private final String mTreatmentValue;
        private final String mRefmarker;

        SkySkinType(String treatmentValue, String refmarker) {
            mTreatmentValue = treatmentValue;
            mRefmarker = refmarker;
        }

        SkySkinType(String refmarker) {
            mTreatmentValue = "C";
            mRefmarker = refmarker;
        }

        private String getTreatmentValue() {
            return mTreatmentValue;
        }

        public String getRefmarker() {
            return mRefmarker;
        }

        /**
         * Matches without regard to case, in declaration order. "t2" maps to SKY_LIGHT, while "T9"
         * or null falls back to DEFAULT.
         */
        public static SkySkinType typeForTreatment(String treatment) {
            SkySkinType foundType = DEFAULT;
            for (SkySkinType skyType : values()) {
                if (skyType.getTreatmentValue().equalsIgnoreCase(treatment)) {
                    foundType = skyType;
                    break;
                }
            }
            return foundType;
        }
    }

    /**
     * One factory per type; updateSkinConfig calls createSkinConfig only when the chosen type
     * changes.
     */
    protected enum SkinType {
        SKY_LIGHT {
            @Override
            SkinConfig createSkinConfig() {
                return new SkyLightSkinConfig();
            }
        },
        SKY_DARK {
            @Override
            SkinConfig createSkinConfig() {
                return new SkySkinConfig();
            }
        },
        BLACKBELT {
            @Override
            SkinConfig createSkinConfig() {
                return new BlackBeltSkinConfig();
            }
        },
        DEFAULT {
            @Override
            SkinConfig createSkinConfig() {
                return new DefaultSkinConfig();
            }
        },
        BUSINESS {
            @Override
            SkinConfig createSkinConfig() {
                return new BusinessSkinConfig();
            }
        },
        BUSINESS_CXI {
            @Override
            SkinConfig createSkinConfig() {
                return new CXIBusinessSkinConfig();
            }
        },
        /**
         * Gradient types receive mGradientTreatment at creation. isGradientWeblabEnabled has
         * already set it before any of these types is chosen.
         */
        SKY_GRADIENT {
            @Override
            SkinConfig createSkinConfig() {
                return new SkyGradientSkinConfig(mGradientTreatment);
            }
        },
        SKY_ANIMATED_RAINBOW {
            @Override
            SkinConfig createSkinConfig() {
                return new AnimatedRainbowGradientSkinConfig(mGradientTreatment);
            }
        },
        BLACKBELT_GRADIENT {
            @Override
            SkinConfig createSkinConfig() {
                return new BlackBeltGradientSkinConfig(mGradientTreatment);
            }
        };

        abstract SkinConfig createSkinConfig();
    }
}
