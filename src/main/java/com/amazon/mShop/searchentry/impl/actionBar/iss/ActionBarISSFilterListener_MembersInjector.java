/*
 * Fills the logger field of an ActionBarISSFilterListener from a Logger provider.
 * DaggerSearchEntryComponent builds one of these through create and calls injectMembers once for
 * each listener it is asked to inject.
 */
package com.amazon.mShop.searchentry.impl.actionBar.iss;

import com.amazon.mShop.searchentry.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarISSFilterListener_MembersInjector
		implements MembersInjector<ActionBarISSFilterListener> {
	private final Provider<Logger> loggerProvider;

	public ActionBarISSFilterListener_MembersInjector(
			Provider<Logger> loggerProvider) {
		this.loggerProvider = loggerProvider;
	}

	public static MembersInjector<ActionBarISSFilterListener> create(
			Provider<Logger> loggerProvider) {
		return new ActionBarISSFilterListener_MembersInjector(loggerProvider);
	}

	@Override
	public void injectMembers(ActionBarISSFilterListener instance) {
		// A null target fails at once with a clear message, before the field write is reached.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The provider is asked on every call. Under DaggerSearchEntryComponent it is wrapped in
		// DoubleCheck, so every listener gets the same Logger.
		instance.logger = loggerProvider.get();
	}
}
