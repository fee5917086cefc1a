package com.amazon.mShop;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.persistence.DataStore;

/**
 * Hands the app's data store to the classes that are given their dependencies.
 */
public class DataStoreProvider {

    public DataStore getDataStore() {
        return Platform.Factory.getInstance().getDataStore();
    }
}
