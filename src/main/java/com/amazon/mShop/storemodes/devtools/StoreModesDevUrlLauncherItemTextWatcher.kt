/*
 * Copies every text change into the item's url and then runs the callback. The before and after
 * hooks do nothing.
 */
package com.amazon.mShop.storemodes.devtools

import android.text.Editable
import android.text.TextWatcher

class StoreModesDevUrlLauncherItemTextWatcher(
    private val item: StoreModesDevUrlLauncherItem,
    private val onItemChanged: () -> Unit,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        item.url = s.toString()
        onItemChanged()
    }
}
