package com.amazon.mShop.alexa.common

import com.amazon.core.services.applicationinformation.ApplicationInformation
import com.amazon.core.services.weblab.WeblabService
import com.amazon.platform.service.ShopKitProvider
import com.amazon.shopkit.service.localization.Localization

/**
 * The app services that the Alexa integration reads, looked up in the ShopKit registry on each call.
 */
fun localization(): Localization = ShopKitProvider.getService(Localization::class.java)

fun weblabService(): WeblabService = ShopKitProvider.getService(WeblabService::class.java)

fun applicationInformation(): ApplicationInformation =
        ShopKitProvider.getService(ApplicationInformation::class.java)

/** The current marketplace's obfuscated id, e.g. ATVPDKIKX0DER. */
fun marketplaceId(): String = localization().currentMarketplace.obfuscatedId

/** The app's current language locale, e.g. en_US. */
fun languageLocale(): String = localization().currentApplicationLocale.toString()
