package com.amazon.mShop.util

import com.amazon.mShop.chrome.extensions.VisibleChromeExtension
import java.util.WeakHashMap

/**
 * Helper tool for manipulating visibility of a [VisibleChromeExtension].
 *
 * Usage:
 * The [currentTrackedObject] tracks a potential hiding source (e.g. current View which needs chrome hidden for it).
 * If you do not specify a hiding source in [increaseHiddenCount] or [decreaseHiddenCount],
 * it will default to the current tracked object. [resetHiddenCount] always acts on the current tracked object.
 */
class VisibilityManager<T>(private val visibleChromeExtension: VisibleChromeExtension) {
    var currentTrackedObject: T? = null

    /**
     * Weak keys let tracked objects be collected. A collected key's count is dropped, so it reads
     * as 0 again.
     */
    private val hiddenCountMap = WeakHashMap<T, Int>()
    private val hiddenLockMap = WeakHashMap<T, Boolean>()

    @JvmOverloads
    fun increaseHiddenCount(hiddenItem: T? = null) = this.also {
        updateHiddenCount(+1, hiddenItem)
    }

    @JvmOverloads
    fun decreaseHiddenCount(hiddenItem: T? = null) = this.also {
        updateHiddenCount(-1, hiddenItem)
    }

    /**
     * This also clears the lock, so counting resumes for that object.
     */
    fun resetHiddenCount() = this.also {
        currentTrackedObject?.let {
            hiddenCountMap.remove(it)
            hiddenLockMap.remove(it)
        }
    }

    /**
     * Locks any future modifications to the hidden count of the current tracked object.
     */
    fun lockChanges() {
        currentTrackedObject?.let { hiddenLockMap[it] = true }
    }

    /**
     * Forces an immediate update of the [visibleChromeExtension] so that it matches
     * the hidden count of the current tracked object.
     *
     * Example:
     * ```
     * fun updateCurrentView() {
     *     visibilityManager.currentTrackedObject = this
     *     visibilityManager.updateVisibilityNow()
     * }
     * ```
     */
    fun updateVisibilityNow() =
            currentTrackedObject?.let {
                // Counts are not clamped, so they can go negative. Two decreases then one increase
                // leave -1, which still means visible.
                visibleChromeExtension.setVisible(getHiddenCount(it) <= 0)
            }

    /**
     * This only changes the stored count and never calls the extension. Nothing happens when both
     * the item and the tracked object are null, or when the item is locked.
     */
    private fun updateHiddenCount(operation: Int, hiddenItem: T?): VisibilityManager<T> {
        (hiddenItem ?: currentTrackedObject)
                ?.takeIf { hiddenLockMap[it] != true }
                ?.let { hiddenCountMap[it] = getHiddenCount(it) + operation }
        return this
    }

    private fun getHiddenCount(item: T): Int = hiddenCountMap.getOrElse(item) { 0 }
}
