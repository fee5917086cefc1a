/*
 * Pairs a NavigationLocation with its depth and stack name, and equality looks only at the
 * navigable.
 */
package com.amazon.mShop.rendering.fragments

import com.amazon.platform.navigation.api.state.NavigationLocation
import java.util.Objects

/**
   A context that hold the navigation location extra information
 */
class NavigationLocationContext(
    val navigationLocation: NavigationLocation,
    val depth:Int = -1,
    val stackName: String = "" // the stack name this nav location locates
) {
    /**
     * Depth and stackName are ignored, so a context built with default values matches a stored one
     * for the same navigable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as NavigationLocationContext

        return navigationLocation.navigable == other.navigationLocation.navigable
    }

    /**
     * The hash uses the same single field as equals, which keeps the two consistent.
     */
    override fun hashCode(): Int {
        return Objects.hash(navigationLocation.navigable)
    }

    /**
     * This prints the location's hash, not the navigable's, so equal contexts may print
     * differently.
     */
    override fun toString(): String {
        return "Loc(${navigationLocation.hashCode()})"
    }
}
