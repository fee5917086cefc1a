package com.amazon.mShop.fling.binding;

import android.content.Context;

import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.tray.item.TrayItem;

/**
 * Bindings for what a click on a tray item does.
 */
public interface BindingTrayActions {

    void onTrayItemClicked(TrayItem item, Context context, DataSourceWrapper dataSourceWrapper, String pageType);
}
