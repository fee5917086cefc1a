/*
 * Assembles an AppErrorViewConfiguration of type WHOLE_PAGE_VIEW through chained with* setters
 * that store named fields in the base Builder. build checks the required fields, then adds a
 * randomly picked image plus the whole-page layout id and root id, which WholePageErrorView relies
 * on to find its views.
 */
package com.amazon.mobile.error.view;

import com.amazon.mobile.error.R;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.security.SecureRandom;

import javax.annotation.Nullable;

public final class WholePageErrorViewConfigurationBuilder extends AppErrorViewConfiguration.Builder {
    /**
     * Resolved once per builder instance through the MarketplaceResources service; holds the three
     * drawable ids from which build picks one.
     */
    private int[] offlineErrorImages = {
            ShopKitProvider.getService(MarketplaceResources.class).getAndroidResourceId("com.amazon.mobile.error:drawable/error_image_0_id"),
            ShopKitProvider.getService(MarketplaceResources.class).getAndroidResourceId("com.amazon.mobile.error:drawable/error_image_1_id"),
            ShopKitProvider.getService(MarketplaceResources.class).getAndroidResourceId("com.amazon.mobile.error:drawable/error_image_2_id")
    };

    WholePageErrorViewConfigurationBuilder() {
        super(AppErrorViewType.WHOLE_PAGE_VIEW);
    }

    public WholePageErrorViewConfigurationBuilder withErrorMessage(String errorMessage) {
        // Each with* method skips null, so a null argument keeps any value set earlier instead of
        // clearing it.
        if (errorMessage != null) {
            setErrorConfigField("errorMessage", errorMessage);
        }

        return this;
    }

    public WholePageErrorViewConfigurationBuilder withPrimaryActionText(@Nullable String primaryActionText) {
        if (primaryActionText != null) {
            setErrorConfigField("primaryActionText", primaryActionText);
        }

        return this;
    }

    public WholePageErrorViewConfigurationBuilder withPrimaryButtonText(String primaryActionButtonText) {
        if (primaryActionButtonText != null) {
            setErrorConfigField("primaryButtonText", primaryActionButtonText);
        }

        return this;
    }

    public WholePageErrorViewConfigurationBuilder withPrimaryAction(AppErrorAction primaryAction) {
        if (primaryAction != null) {
            setErrorConfigField("primaryAction", primaryAction);
        }

        return this;
    }

    public WholePageErrorViewConfigurationBuilder withErrorCode(String errorCode) {
        if (errorCode != null) {
            setErrorConfigField("errorCode", errorCode);
        }

        return this;
    }

    @Override
    public AppErrorViewConfiguration build() throws AppErrorViewException {
        validateFieldNotEmpty("errorMessage");
        validateFieldNotEmpty("primaryButtonText");
        validateFieldNotNull("primaryAction");

        // The image is chosen anew on every build call, so two builds from the same builder may
        // show different images.
        setErrorConfigField("errorImage", getRandomErrorImageResourceId());
        setErrorConfigField("layoutId", R.layout.whole_page_error_view);
        setErrorConfigField("rootResourceId", R.id.whole_page_error_view);

        return getAppErrorViewConfiguration();
    }

    private int getRandomErrorImageResourceId() {
        SecureRandom secureRandom = new SecureRandom();
        // nextInt(3) yields 0, 1 or 2, always a valid index into the three-element array.
        int imageId = secureRandom.nextInt(offlineErrorImages.length);
        return offlineErrorImages[imageId];
    }
}
