/*
 * Holds one launcher URL; url is a var so that text edits update the item in place.
 */
package com.amazon.mShop.storemodes.devtools

data class StoreModesDevUrlLauncherItem(var url: String)
