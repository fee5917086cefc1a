package com.amazon.mShop.iss.impl.display.ui.api;

import com.amazon.mShop.iss.impl.display.listeners.ISSDataSourceListener;

/**
 * A generic interface to represent a class which can retrieve suggestions data for ISS widgets.
 */
public interface ISSDataSource<ISSModel> {
    /**
     * Fetches data for the data source.
     *
     * @param prefix given to get data for
     * @param dataSourceListener given to optionally notify when data has been fetched
     */
    void fetchData(String prefix, ISSDataSourceListener dataSourceListener);
}
