/*
 * Asked to update the drawer layout, with no arguments or result.
 */
package com.amazon.vsearch.modes.listeners;

public interface ModesDrawerListener {

    void onUpdateDrawerLayout();
}
