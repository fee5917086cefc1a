/*
 * Keeps a private map of Runnables sorted by integer key.
 */
package com.amazon.identity.auth.device.framework;

import java.util.SortedMap;
import java.util.TreeMap;

public class DBUpgradeTrain {

    private SortedMap<Integer, Runnable> mUpgrades = new TreeMap<Integer, Runnable>();

}
