package com.amazon.mShop.sso;

import android.content.Context;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import javax.inject.Inject;

/**
 * The sign-in prompt as {@link SigninPromptActivity} shows it: the prompt of
 * {@link SigninPromptMigrationView}, with its services injected.
 */
public class SigninPromptView extends SigninPromptMigrationView {

    @Inject
    MarketplaceResources mMarketplaceResources;

    public SigninPromptView(final Context context) {
        super(context);
        SigninPromptView_MembersInjector.create(() -> ShopKitProvider.getService(MarketplaceResources.class))
                .injectMembers(this);
    }
}
