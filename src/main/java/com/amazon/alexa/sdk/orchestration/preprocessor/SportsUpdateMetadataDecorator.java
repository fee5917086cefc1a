package com.amazon.alexa.sdk.orchestration.preprocessor;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.IconMiniArt;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoPayload;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoProvider;

/**
 * Sports updates arrive without a provider. This fills in the sports update provider, with its
 * icon, so the player shows where the update comes from.
 */
public final class SportsUpdateMetadataDecorator {

    static final String SPORTS_UPDATE_PROVIDER_NAME = "Sports Update";
    static final String SPORTS_UPDATE_ICON_ID = "sports-update";

    private SportsUpdateMetadataDecorator() {
    }

    /**
     * Sets the sports update provider on the payload, unless the payload names a provider with a
     * logo already.
     */
    public static void decoratePlayerInfoPayload(PlayerInfoPayload payload) {
        if (payload == null) {
            return;
        }
        PlayerInfoProvider provider = payload.getProvider();
        if (provider != null && provider.getProviderLogo() != null) {
            return;
        }
        String providerName = (provider != null && provider.getProviderName() != null)
                ? provider.getProviderName() : SPORTS_UPDATE_PROVIDER_NAME;
        payload.setProvider(new PlayerInfoProvider(providerName, new IconMiniArt(SPORTS_UPDATE_ICON_ID)));
    }
}
