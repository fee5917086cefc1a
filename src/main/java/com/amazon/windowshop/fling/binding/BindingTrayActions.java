package com.amazon.windowshop.fling.binding;

import android.content.Context;

import com.amazon.windowshop.fling.datasource.DataSourceWrapper;
import com.amazon.windowshop.fling.tray.item.TrayItem;

/**
 * Bindings for performing actions on tray items
 */
public interface BindingTrayActions
{
    /**
     * Launch onClick behavior of the tray item clicked.
     */
    public void onTrayItemClicked(TrayItem item, Context context, DataSourceWrapper itemDataSource, String contextBasedRefPrefix);
}
