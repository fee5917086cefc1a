package com.amazon.vsearch.galleryshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.vsearch.MarketplaceR;

/**
 * Offers visual search as a target for images shared from the gallery where the current
 * marketplace enables it (bool config_enable_gallery_share). The share target is the manifest's
 * activity alias GALLERY_SHARE_ALIAS: it takes ACTION_SEND of image/* into the app's main
 * activity, where A9VSServiceImpl.launchGalleryShare opens visual search with the image.
 */
public final class GalleryShareUtil {

    static final String GALLERY_SHARE_ALIAS = "com.amazon.vsearch.galleryshare.GalleryShareActivity";

    private static GalleryShareUtil sInstance;

    private GalleryShareUtil() {
    }

    public static synchronized GalleryShareUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GalleryShareUtil();
        }
        return sInstance;
    }

    /**
     * At start: turns the share target on or off for the current marketplace.
     */
    public void initGalleryShare() {
        updateShareTarget();
    }

    /**
     * After a marketplace switch: the new marketplace decides again.
     */
    public void refreshGalleryShare() {
        updateShareTarget();
    }

    private void updateShareTarget() {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        final boolean enabled = ShopKitProvider.getService(MarketplaceResources.class)
                .getBoolean(MarketplaceR.bool.config_enable_gallery_share);
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), GALLERY_SHARE_ALIAS),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
