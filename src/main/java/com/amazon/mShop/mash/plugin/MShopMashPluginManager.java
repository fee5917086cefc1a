/*
 * Specializes the MASH plugin manager: the constructor passes every argument to MASHPluginManager
 * unchanged, and the only override supplies the metric sender.
 */
package com.amazon.mShop.mash.plugin;

import android.content.Context;

import com.amazon.mShop.mash.metrics.DcmMetricSender;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.MASHPluginManager;
import com.amazon.mobile.mash.metrics.MetricSender;

import java.util.List;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;

public class MShopMashPluginManager extends MASHPluginManager {

    public MShopMashPluginManager(MASHWebView mashWebView, CordovaInterface cordova,
            CordovaWebView cordovaWebView, List<PluginEntry> pluginEntries) {
        super(mashWebView, cordova, cordovaWebView, pluginEntries);
    }


    @Override
    protected MetricSender getMetricSender(Context context) {
        // A new DcmMetricSender is built on every call, and the context argument is not used.
        return new DcmMetricSender();
    }
}
