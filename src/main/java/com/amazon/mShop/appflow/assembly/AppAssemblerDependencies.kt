/*
 * Bundles the data client and localization service that AppAssembler needs.
 */
package com.amazon.mShop.appflow.assembly

import com.amazon.mShop.appflow.assembly.data.AAPI
import com.amazon.shopkit.service.localization.Localization

data class AppAssemblerDependencies(val aapi: AAPI, val localization: Localization)
