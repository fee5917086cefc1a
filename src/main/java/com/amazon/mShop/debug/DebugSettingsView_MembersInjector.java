/*
 * Fills the Localization field of a DebugSettingsView through Dagger; create or the constructor
 * keeps the provider, and each injectMembers call asks it for a value and assigns that value to
 * the view.
 */
package com.amazon.mShop.debug;

import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugSettingsView_MembersInjector implements MembersInjector<DebugSettingsView> {
    private final Provider<Localization> mLocalizationProvider;

    public DebugSettingsView_MembersInjector(Provider<Localization> provider) {
        assert provider != null;
        this.mLocalizationProvider = provider;
    }

    public static MembersInjector<DebugSettingsView> create(Provider<Localization> provider) {
        return new DebugSettingsView_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(DebugSettingsView debugSettingsView) {
        // A null target throws NullPointerException instead of being skipped.
        if (debugSettingsView != null) {
            debugSettingsView.mLocalization = this.mLocalizationProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
