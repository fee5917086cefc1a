/*
 * Pushes the dev tools screen onto the current navigation stack through ShopKit's
 * NavigationService, using a fragment generator and an origin built from the caller's class.
 */
@file:JvmName("StoreModesDevToolsFragmentKt")

package com.amazon.mShop.storemodes.devtools

import com.amazon.mShop.util.NavigationOriginUtil
import com.amazon.platform.navigation.api.NavigationService
import com.amazon.platform.navigation.api.state.NavigationStackInfo
import com.amazon.platform.service.ShopKitProvider

/**
 * Only the class object is used, to build the navigation origin; T has no other role.
 */
fun <T> pushStoreModesDevToolsFragment(callerClazz: Class<T>) {
    ShopKitProvider.getService(NavigationService::class.java)
        .push(
            StoreModesDevToolsFragmentGenerator(),
            NavigationStackInfo.CURRENT,
            NavigationOriginUtil.getNavigationOrigin(null, callerClazz),
            null
        )
}
