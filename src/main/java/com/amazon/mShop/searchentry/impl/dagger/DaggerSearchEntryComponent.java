/*
 * Wires the search-entry classes to one shared Logger. initialize wraps the module's logger
 * factory in DoubleCheck, so the first get creates the Logger and later gets return that same
 * instance. It then builds one members injector per injectable class around that shared provider.
 * Each inject overload forwards to its injector, while the SearchEntryShopKitModule overload uses
 * a no-op injector that sets nothing. Instances come only from builder().build().
 */
package com.amazon.mShop.searchentry.impl.dagger;

import com.amazon.mShop.searchentry.impl.actionBar.iss.ActionBarISSFilterListener;
import com.amazon.mShop.searchentry.impl.actionBar.iss.ActionBarISSFilterListener_MembersInjector;
import com.amazon.mShop.searchentry.impl.actionBar.listener.ActionBarSearchBoxActionListener;
import com.amazon.mShop.searchentry.impl.actionBar.listener.ActionBarSearchBoxActionListener_MembersInjector;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryAutocompleteTextView;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryAutocompleteTextView_MembersInjector;
import com.amazon.mShop.searchentry.impl.log.api.Logger;
import com.amazon.mShop.searchentry.impl.shopkit.SearchEntryShopKitModule;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerSearchEntryComponent implements SearchEntryComponent {
	/**
	 * Shared by all three injectors; it is created lazily and cached after the first get.
	 */
	private Provider<Logger> provideLoggerProvider;
	private MembersInjector<ActionBarISSFilterListener> actionBarISSFilterListenerMembersInjector;
	private MembersInjector<ActionBarSearchBoxActionListener> actionBarSearchBoxActionListenerMembersInjector;
	private MembersInjector<SearchEntryAutocompleteTextView> searchEntryAutocompleteTextViewMembersInjector;

	private DaggerSearchEntryComponent(Builder builder) {
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private void initialize(final Builder builder) {
		// DoubleCheck makes the Logger single per component; without it each injection would call
		// provideLogger again and get a separate Logger.
		this.provideLoggerProvider = DoubleCheck.provider(SearchEntryModule_ProvideLoggerFactory.create(builder.searchEntryModule));
		this.actionBarISSFilterListenerMembersInjector =
				ActionBarISSFilterListener_MembersInjector.create(provideLoggerProvider);
		this.actionBarSearchBoxActionListenerMembersInjector =
				ActionBarSearchBoxActionListener_MembersInjector.create(provideLoggerProvider);
		this.searchEntryAutocompleteTextViewMembersInjector =
				SearchEntryAutocompleteTextView_MembersInjector.create(provideLoggerProvider);
	}

	@Override
	public void inject(ActionBarISSFilterListener searchEntryAutocompleteTextView) {
		actionBarISSFilterListenerMembersInjector.injectMembers(searchEntryAutocompleteTextView);
	}

	@Override
	public void inject(ActionBarSearchBoxActionListener searchEntryAutocompleteTextView) {
		actionBarSearchBoxActionListenerMembersInjector.injectMembers(searchEntryAutocompleteTextView);
	}

	@Override
	public void inject(SearchEntryAutocompleteTextView searchEntryAutocompleteTextView) {
		searchEntryAutocompleteTextViewMembersInjector.injectMembers(searchEntryAutocompleteTextView);
	}

	@Override
	public void inject(SearchEntryShopKitModule searchEntryShopKitModule) {
		// Nothing is injected into the module; the call only satisfies the interface.
		MembersInjectors.<SearchEntryShopKitModule>noOp().injectMembers(searchEntryShopKitModule);
	}

	public static final class Builder {
		private SearchEntryModule searchEntryModule;

		private Builder() {
		}

		public SearchEntryComponent build() {
			// Builder has no way to set the module, so this branch always runs and every component
			// uses a fresh SearchEntryModule.
			if (searchEntryModule == null) {
				this.searchEntryModule = new SearchEntryModule();
			}
			// Each build call returns a separate component with its own cached Logger.
			return new DaggerSearchEntryComponent(this);
		}
	}
}
