/*
 * Declares the singleton-scoped component that injects the action-bar listeners, the autocomplete
 * text view and the ShopKit module from SearchEntryModule bindings. DaggerSearchEntryComponent
 * implements it.
 */
package com.amazon.mShop.searchentry.impl.dagger;

import com.amazon.mShop.searchentry.impl.actionBar.iss.ActionBarISSFilterListener;
import com.amazon.mShop.searchentry.impl.actionBar.listener.ActionBarSearchBoxActionListener;
import com.amazon.mShop.searchentry.impl.display.ui.SearchEntryAutocompleteTextView;
import com.amazon.mShop.searchentry.impl.shopkit.SearchEntryShopKitModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = SearchEntryModule.class)
public interface SearchEntryComponent {

	/**
	 * Every parameter is named searchEntryAutocompleteTextView, but each overload takes the type
	 * it declares.
	 */
	void inject(ActionBarISSFilterListener searchEntryAutocompleteTextView);

	void inject(ActionBarSearchBoxActionListener searchEntryAutocompleteTextView);

	void inject(SearchEntryAutocompleteTextView searchEntryAutocompleteTextView);

	void inject(SearchEntryShopKitModule searchEntryShopKitModule);
}
