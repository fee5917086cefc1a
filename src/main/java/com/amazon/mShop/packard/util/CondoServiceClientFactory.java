package com.amazon.mShop.packard.util;

import com.amazon.mShop.packard.service.CondoServiceResource;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the Retrofit client of the toaster (Condo) service, on the current marketplace's host.
 */
public final class CondoServiceClientFactory {

    private CondoServiceClientFactory() {
    }

    /**
     * A new client for the marketplace that is current now, so a marketplace switch takes effect
     * with the next CondoService.
     */
    public static CondoServiceResource getCondoServiceResource() {
        final String host = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost();
        return new Retrofit.Builder()
                .baseUrl(host + "/")
                .addConverterFactory(JacksonConverterFactory.create(PackardUtils.getObjectMapper()))
                .build()
                .create(CondoServiceResource.class);
    }
}
