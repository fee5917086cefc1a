/*
 * Shows the store modes dev tools screen by inflating its layout and attaching a URL launcher
 * controller to the launcher section. Opening the screen sets a private flag in the companion
 * object that all instances share. After that flag is set, getGestureDetector returns a new
 * detector on each call; before it, the method returns null.
 */
package com.amazon.mShop.storemodes.devtools

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amazon.mShop.rendering.MShopBaseFragment
import com.amazon.mShop.rendering.api.ContentTypeProvider
import com.amazon.mShop.android.R

class StoreModesDevToolsFragment : MShopBaseFragment(), ContentTypeProvider {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // framework adds the view itself.
        with(
            inflater.inflate(
                R.layout.store_modes_dev_tools_fragment,
                container,
                false
            )
        ) {
            StoreModesDevUrlLauncherController(findViewById(R.id.store_modes_dev_tools_launcher_layout))
            // This is the only assignment in the class, so the flag stays true once set.
            devToolsActivated = true
            return this
        }
    }

    /**
     * Lets the gesture listener tell that this screen is already showing and skip pushing it
     * again.
     */
    override fun getContentType() = CONTENT_TYPE

    companion object {
        const val CONTENT_TYPE = "STORE_MODES_DEV_TOOLS"

        private var devToolsActivated: Boolean = false

        // The gesture detector is only handed out once the dev tools screen has been opened.
        fun getGestureDetector(context: Context): StoreModesDevToolsGestureDetector? {
            return if (devToolsActivated) {
                StoreModesDevToolsGestureDetector(context)
            } else null
        }
    }
}
