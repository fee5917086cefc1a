/*
 * Holds the current Fling user wrapper for the whole process, reached through a lazily created
 * singleton.
 */
package com.amazon.mShop.fling;

public class FlingUserManager {

	/**
	 * Stays null until setUser runs; getUser returns the last value set, null included.
	 */
	private FlingUserWrapper mUser;
	private static FlingUserManager sManager = null;

	public static FlingUserManager getInstance() {
		if (null == sManager) {
			sManager = new FlingUserManager();
		}
		return sManager;
	}

	private FlingUserManager() {
	}

	public void setUser(FlingUserWrapper user) {
		mUser = user;
	}

	public FlingUserWrapper getUser() {
		return mUser;
	}
}
