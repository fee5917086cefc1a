/*
 * Locks or unlocks the modes pager, as the boolean says.
 */
package com.amazon.vsearch.modes.listeners;

public interface ModePagerLockListener {

    void lockPager(boolean lock);
}
