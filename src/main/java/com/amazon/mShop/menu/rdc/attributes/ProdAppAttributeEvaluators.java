/*
 * Builds a fixed table that maps attribute identifiers, the names used in menu JSON, to
 * AttributeEvaluator callbacks for the production app. Each callback queries app, device or
 * service state when its evaluate() runs, not when the table is built, so results can change
 * between calls. The constructor builds the table once per instance, and getEvaluators exposes it
 * read-only. Evaluators that fetch a service with getServiceOrNull check for null and return false
 * when the service is absent.
 */
package com.amazon.mShop.menu.rdc.attributes;

import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.aiv.AIVAvailabilityUtils;
import com.amazon.mShop.alexa.AlexaShoppingListUtils;
import com.amazon.mShop.commercex.api.CommerceXService;
import com.amazon.mShop.fresh.FreshService;
import com.amazon.mShop.gno.OftGNOEligibility;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.LocalizationUtil;
import com.amazon.mShop.util.MShopPushNotificationUtils;
import com.amazon.mShop.util.TreasureTruckUtils;
import com.amazon.mbp.api.MBPService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Class that provides the {@link AttributeEvaluator}s for the Prod M-Shop App.
 */
public class ProdAppAttributeEvaluators {
    protected static final String TAG = "ProdAppAttributeEvaluators";

    /**
     * This is a read-only view, so callers cannot add or replace evaluators; calling put on it
     * throws UnsupportedOperationException.
     */
    private final Map<String, AttributeEvaluator> mEvaluators;

    @Inject
    public ProdAppAttributeEvaluators() {
        // The entries go into this mutable local map and are only wrapped at the end. A repeated
        // key here would silently replace the evaluator put earlier.
        HashMap<String, AttributeEvaluator> evaluators = new HashMap<String, AttributeEvaluator>();

        // Each entry maps an attribute identifier to an evaluation function. These identifiers are used
        // within the menu JSON.
        evaluators.put("aivAvailable", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                return AIVAvailabilityUtils.getInstance().isAIVAvailable();
            }
        });
        evaluators.put("alexaShoppingListEligible", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                return AlexaShoppingListUtils.getInstance().getGlobalNav().showInGNO();
            }
        });
        evaluators.put("liteLanguagePickerEnabled", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                // The app context is looked up through ShopKitProvider.getService on every
                // evaluation instead of being cached in the evaluator.
                return LocalizationUtil.isLiteLanguagePickerEnabled(ShopKitProvider.getService(ContextService.class).getAppContext());
            }
        });
        evaluators.put("liteCountrySwitcherEnabled", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                return LocalizationUtil.isLiteCountrySwitcherEnabled(ShopKitProvider.getService(ContextService.class).getAppContext());
            }
        });
        evaluators.put("pushNotificationAvailable", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                // This is true only when push notifications are available and the marketplace
                // supports them. Because && short-circuits, the marketplace check is skipped when
                // the first test is false.
                return MShopPushNotificationUtils.isPushNotificationAvailable() &&
                    MShopPushNotificationUtils.isMarketplaceSupportsNotification();
            }
        });
        evaluators.put("treasureTruckAvailable", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                // The feature flag alone is not enough; a null city also gives false.
                return TreasureTruckUtils.isTreasureTruckFeatureEnabled()
                    && TreasureTruckUtils.getTreasureTruckCity() != null;
            }
        });
        evaluators.put("amazonPayPlacesAvailable", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                // getServiceOrNull returns null when the service is not registered. The null test
                // below turns that into false instead of a call on a missing service.
                final CommerceXService commerceXService =
                    ShopKitProvider.getServiceOrNull(CommerceXService.class);
                return commerceXService != null &&
                    commerceXService.getCommerceXSpotlightController().shouldShowPlaceCardsInSpotlightMenu();
            }
        });
        evaluators.put("ssoAccountPresent", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                return SSOUtil.hasAmazonAccount();
            }
        });
        evaluators.put("undergroundBuild", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                // This is true only for a build that is neither the lite nor the beta version.
                // With lite false and beta false the result is true; if either flag is true, the
                // result is false.
                return !AppUtils.isLiteVersion() && !AppUtils.isBetaVersion();
            }
        });
        evaluators.put("fireDevice", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                // DeviceInformation is fetched with getService, not getServiceOrNull, so this
                // evaluator relies on that service being present.
                return ShopKitProvider.getService(DeviceInformation.class).isFireDevice();
            }
        });
        evaluators.put("yourDashButtonsEligible", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                return OftGNOEligibility.getInstance().isEligible();
            }
        });
        evaluators.put("freshFeatureEnabled", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                final FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);

                // When the service is absent, the attribute counts as disabled.
                if(freshService != null) {
                    return freshService.shouldShowFreshInGNO();
                }
                return false;
            }
        });

        evaluators.put("betaProgram", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                final MBPService mbpService =
                    ShopKitProvider.getServiceOrNull(MBPService.class);
                // This is false both when the service is absent and when it reports that the
                // program is not supported.
                return mbpService != null && mbpService.isBetaProgramSupported();
            }
        });

        evaluators.put("micronRestricted", new AttributeEvaluator() {
            @Override
            public boolean evaluate() {
                // This attribute is false on every call, whatever the device or account state.
                return false;
            }
        });

        // Only the wrapped view is stored, so no reference to the mutable map escapes the
        // constructor.
        mEvaluators = Collections.unmodifiableMap(evaluators);
    }

    /**
     * @return A map of attribute identifiers to their evaluation functions.
     */
    public Map<String, AttributeEvaluator> getEvaluators() {
        return mEvaluators;
    }
}
