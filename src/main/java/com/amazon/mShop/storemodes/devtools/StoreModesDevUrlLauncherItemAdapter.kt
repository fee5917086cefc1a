/*
 * Adapts the controller's shared mutable list to rows, each with an editable URL field and a
 * launch button. Count and item lookup read that list instead of ArrayAdapter's own storage, so
 * the controller's changes appear after notifyDataSetChanged. Typing in a row goes through a text
 * watcher into the item and saves the whole list. Launching checks the URL and then routes it.
 */
package com.amazon.mShop.storemodes.devtools

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.amazon.mShop.android.R
import com.amazon.mShop.storemodes.utils.StoreNavigationUtils

internal class StoreModesDevUrlLauncherItemAdapter(
    context: Context,
    textViewResourceId: Int,
    private var items: MutableList<StoreModesDevUrlLauncherItem>
) : ArrayAdapter<StoreModesDevUrlLauncherItem>(context, textViewResourceId) {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): StoreModesDevUrlLauncherItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Views are only reused for the same position they were created for.
        val view = if (convertView == null || convertView.tag != position) {
            LayoutInflater.from(context).inflate(R.layout.store_modes_dev_tools_url_launcher_item_adapter, parent, false)
        } else {
            convertView
        }

        // The position tag is what the reuse check compares on the next bind.
        view.tag = position
        val urlEditText = view.findViewById<EditText>(R.id.store_modes_dev_tools_launcher_item_url_edit_text)
        val item = getItem(position)
        (urlEditText.getTag(R.id.store_modes_dev_tools_launcher_item_url_edit_text) as? StoreModesDevUrlLauncherItemTextWatcher)?.let {
            // The previous watcher is detached before setText so that filling in this item's text
            // does not write into another item or trigger a save. Without this, watchers would
            // pile up on a reused field.
            urlEditText.removeTextChangedListener(it)
        }
        urlEditText.setText(item.url)

        // Every text change saves the entire list, not just this item.
        val textWatcher = StoreModesDevUrlLauncherItemTextWatcher(item) {
            saveItems(items);
        }
        urlEditText.addTextChangedListener(textWatcher)
        // The watcher is stored under the field's id key so the next bind can find and remove it.
        urlEditText.setTag(R.id.store_modes_dev_tools_launcher_item_url_edit_text, textWatcher)

        view.findViewById<Button>(R.id.store_modes_dev_tools_launcher_item_launch_button).setOnClickListener {
            launchUrl(item.url);
        }

        return view
    }

    private fun launchUrl(urlString: String) {
        // A string that URLUtil rejects shows the toast and is never parsed.
        if (!URLUtil.isValidUrl(urlString)) {
            showInvalidUrlToast(urlString)
            return
        }

        // A null parse result also shows the toast instead of routing.
        Uri.parse(urlString)?.let {
            StoreNavigationUtils.route(context, it)
        } ?: run {
            showInvalidUrlToast(urlString)
        }
    }

    private fun showInvalidUrlToast(urlString: String) {
        Toast.makeText(context, "Can not parse URL. Please check if it is valid or if there are additional spaces: \n$urlString", Toast.LENGTH_SHORT).show()
    }
}
