/*
 * Fills the logger field of an ActionBarSearchBoxActionListener from a Logger provider. The
 * listener's own constructor triggers this through the search-entry component, so the field is set
 * before the constructor returns.
 */
package com.amazon.mShop.searchentry.impl.actionBar.listener;

import com.amazon.mShop.searchentry.impl.log.api.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarSearchBoxActionListener_MembersInjector
		implements MembersInjector<ActionBarSearchBoxActionListener> {
	private final Provider<Logger> loggerProvider;

	public ActionBarSearchBoxActionListener_MembersInjector(
			Provider<Logger> loggerProvider) {
		this.loggerProvider = loggerProvider;
	}

	public static MembersInjector<ActionBarSearchBoxActionListener> create(
			Provider<Logger> loggerProvider) {
		return new ActionBarSearchBoxActionListener_MembersInjector(loggerProvider);
	}

	@Override
	public void injectMembers(ActionBarSearchBoxActionListener instance) {
		// A null target fails at once with a clear message, before the field write is reached.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The provider is the component's DoubleCheck-wrapped one, so all listeners share one
		// Logger.
		instance.logger = loggerProvider.get();
	}
}
