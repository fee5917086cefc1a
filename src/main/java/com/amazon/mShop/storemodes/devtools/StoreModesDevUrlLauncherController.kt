/*
 * Sets up the launcher section. It loads the saved URL items, shows them in the list view through
 * an adapter, and wires the add and remove-all buttons. Each button changes the list, notifies the
 * adapter, then saves the list.
 */
package com.amazon.mShop.storemodes.devtools

import android.view.View
import android.widget.Button
import android.widget.ListView

import com.amazon.mShop.android.R

class StoreModesDevUrlLauncherController(layout: View) {
    init {
        // The adapter keeps this same list object, so changes made here show up after
        // notifyDataSetChanged.
        val items = loadItems()
        val adapter = StoreModesDevUrlLauncherItemAdapter(layout.context, 0, items)
        val itemListView = layout.findViewById<ListView>(R.id.store_modes_dev_tools_launcher_list_view)
        itemListView.adapter = adapter

        layout.findViewById<Button>(R.id.store_modes_dev_tools_launcher_add_button).setOnClickListener {
            items.add(StoreModesDevUrlLauncherItem(""))
            adapter.notifyDataSetChanged()
            saveItems(items)
        }

        layout.findViewById<Button>(R.id.store_modes_dev_tools_launcher_remove_all_button).setOnClickListener {
            items.clear()
            // Remove-all leaves one blank row, so the list is not empty afterwards.
            items.add(StoreModesDevUrlLauncherItem(""))
            adapter.notifyDataSetChanged()
            saveItems(items)
        }

    }

}
