/*
 * Reacts to a shop marketplace change in two phases. onMarketplaceSwitching updates the A4A
 * endpoint when migration is enabled and drops Alexa focus. If the new marketplace or locale is
 * unsupported, it disconnects the SDK and has the caller deinitialize shopping, and it stops
 * wakeword for unsupported locales. onMarketplaceSwitched expires cached settings and lets the SDK
 * initializer switch SDKs. When the SDK was not switched, it sets the endpoint or flags a locale
 * sync, then warms onboarding and, once ready, the optional prewarmed UI.
 */
package com.amazon.mShop.alexa.listeners

import com.amazon.alexa.sdk.AlexaLauncherService
import com.amazon.alexa.sdk.settings.AlexaSettingsFetcher
import com.amazon.alexa.sdk.utils.AlexaHostnameUtils
import com.amazon.internationalization.service.localizationconfiguration.Marketplace
import com.amazon.mShop.a4a.A4AService
import com.amazon.mShop.alexa.MShopAlexaService
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler
import com.amazon.mShop.alexa.config.ConfigService
import com.amazon.mShop.alexa.legacy.avs.AVSSettingsUpdaterService
import com.amazon.mShop.alexa.onboarding.OnboardingService
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetService
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseLauncher
import com.amazon.mShop.alexa.wakeword.WakewordHelper
import com.amazon.platform.service.ShopKitProvider

import java.util.Locale

import javax.inject.Inject

/**
 * Called when the shop's marketplace is switching
 * Depending on internal logic, it may deinit shopping SDK
 */
class AlexaMarketplaceSwitchHandler @Inject constructor(
    val configService: ConfigService,
    val onBoardingService: OnboardingService,
    val alexaSettingsFetcher: AlexaSettingsFetcher,
    val a4AMigrationHandler: A4AMigrationHandler,
    val listeningBottomSheetService: ListeningBottomSheetService,
    val visualResponseLauncher: VisualResponseLauncher,
    val alexaSDKInitializer: AlexaSDKInitializer,
    val avsSettingsUpdaterService: AVSSettingsUpdaterService,
    val wakewordHelper: WakewordHelper
) {
    companion object {
        private val TAG = MShopAlexaService::class.java.simpleName
    }

    /**
     * Lets the caller release the shopping SDK it owns; it is invoked only for an unsupported
     * marketplace and locale pair.
     */
    interface MarketplaceSwitchCallback {
        /**
         * Deinitializes shopping SDK in MShopAlexaService.
         */
        fun deinitializeShoppingInMShopAlexaService()
    }

    fun onMarketplaceSwitching(marketplaceSwitchCallback: MarketplaceSwitchCallback, newMarketplace: Marketplace, newLocale: Locale, service: AlexaLauncherService?) {
        // The endpoint is set here before the switch, and onMarketplaceSwitched may set it again
        // when the SDK is not switched.
        if (a4AMigrationHandler.isA4AMigrationWeblabEnabled) {
            ShopKitProvider.getServiceOrNull(A4AService::class.java)?.setEndpoint(newMarketplace, newLocale)
        }

        if (service != null) {
            service.focusLostAlexa()
        }

        // The SDK is disconnected before the callback deinitializes shopping; a supported pair
        // leaves both running.
        if (!configService.isMarketplaceAndLocaleSupported(newMarketplace, newLocale)) {
            alexaSDKInitializer.disconnectAlexa()
            marketplaceSwitchCallback.deinitializeShoppingInMShopAlexaService()
        }
        // This check is separate from the one above, so wakeword can stop while Alexa stays
        // connected.
        if (!configService.isLocaleSupportedForWakeword(newLocale)) {
            wakewordHelper.stopWakewordServiceAndUnregisterReceiver()
        }
        // Runs in every case, after any cleanup above.
        AlexaHostnameUtils.onMarketplaceSwitching()
    }

    /**
     * Called after the marketplace has switched.
     * Expires the cached settings, updates the A4A endpoint or flags a locale sync when the SDK
     * was not switched, and warms up onboarding and the prewarmed UI if Alexa is available.
     */
    fun onMarketplaceSwitched(newMarketplace: Marketplace, newLocale: Locale) {
        alexaSettingsFetcher.expireSettings()
        val a4AService = ShopKitProvider.getServiceOrNull(A4AService::class.java)

        // only when the Alexa SDK was not switched
        if (!alexaSDKInitializer.switchAlexaSDKIfNeeded()) {
            if (a4AMigrationHandler.isA4AMigrationWeblabEnabled) {
                a4AService?.setEndpoint(newMarketplace, newLocale)
            } else {
                // Without migration, the legacy AVS path marks that the locale still needs syncing
                // instead of setting an endpoint.
                avsSettingsUpdaterService.setLocaleSyncNeeded(true)
            }
        }

        // Onboarding warmup needs only availability, not the readiness checked below.
        if (configService.isAlexaAvailable) {
            onBoardingService.warmup()
        }

        // Prewarming needs both availability and onboarding readiness. Each UI piece also has its
        // own flag, so either, both or neither may warm.
        if (configService.isAlexaAvailable && onBoardingService.isReadyToLaunchAlexa) {
            if (configService.isAlexaBottomSheetPrewarmingWeblabEnabled()) {
                listeningBottomSheetService.warmUp()
            }

            if (configService.isVisualResponsesPrewarmingWeblabEnabled()) {
                visualResponseLauncher.prewarm()
            }
        }
    }
}
