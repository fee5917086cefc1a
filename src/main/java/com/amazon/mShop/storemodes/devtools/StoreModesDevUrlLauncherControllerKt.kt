/*
 * Loads and saves the launcher URL list in private shared preferences, reached through the app
 * context that ContextService provides. Both functions use the same file name and key.
 */
@file:JvmName("StoreModesDevUrlLauncherControllerKt")

package com.amazon.mShop.storemodes.devtools

import android.content.Context
import android.content.SharedPreferences

import com.amazon.core.services.context.ContextService
import com.amazon.platform.service.ShopKitProvider

internal fun loadItems(): MutableList<StoreModesDevUrlLauncherItem> {
    val context: Context = (ShopKitProvider.getService(ContextService::class.java) as ContextService).appContext
    val sharedPref: SharedPreferences  = context.getSharedPreferences("com.amazon.mShop.storemodes.devtools.urllauncher", Context.MODE_PRIVATE)
    // The list is stored as a string set, so the order is not kept across loads. When the key is
    // missing, the result is a single blank item.
    return sharedPref.getStringSet("item_list", null)?.map { StoreModesDevUrlLauncherItem(it) }?.toMutableList()
        ?: mutableListOf(StoreModesDevUrlLauncherItem(""))

}

internal fun saveItems(list: MutableList<StoreModesDevUrlLauncherItem>) {
    val context: Context = (ShopKitProvider.getService(ContextService::class.java) as ContextService).appContext
    val sharedPref: SharedPreferences  = context.getSharedPreferences("com.amazon.mShop.storemodes.devtools.urllauncher", Context.MODE_PRIVATE)
    with (sharedPref.edit()) {
        // Converting to a set merges rows that hold the same URL into one saved entry.
        putStringSet("item_list", list.map {it.url}.toSet())
        // apply commits in memory at once and writes to disk asynchronously.
        apply()
    }
}
