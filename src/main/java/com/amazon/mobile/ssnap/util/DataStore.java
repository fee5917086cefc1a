package com.amazon.mobile.ssnap.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

/**
 * Small key-value store of SSNAP's own state, kept in the private SharedPreferences file of the
 * given name.
 */
public class DataStore {

    @Inject
    Application mAppContext;

    private final String mName;

    public DataStore(String name) {
        mName = name;
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private SharedPreferences getPreferences() {
        // Without an injected application the context comes from the registered ContextService.
        Context context = mAppContext != null
                ? mAppContext : ShopKitProvider.getService(ContextService.class).getAppContext();
        return context.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }
}
