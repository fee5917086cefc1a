/*
 * Exposes bottom-tab menu data and navigation metrics to React Native as the "AppXHub" module. If
 * the tabs feature is on when the module is built, two NavMenuRDCManager instances are each paired
 * with a listener: one for the hamburger menu and one for the Me tab. Each listener turns its page
 * map into JSON with a Gson that flattens RawProperty values, caches the string in a field, and on
 * pushed updates dispatches a payload-free Ssnap event. The JS side reads the cached strings
 * through getMenuDataAsync and getMeTabDataAsync. It reports clicks and impressions either as
 * prefixed ref markers or as Nexus events built from an item map.
 */
package com.amazon.mShop.menu.platform;

import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.util.json.AndroidNamingStrategy;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = "AppXHub")
public class AppXHubSsnapModule extends ReactContextBaseJavaModule {
    /**
     * Click and impression ref markers are these prefixes plus the menu name, so a click on
     * "settings" logs "nav_m_settings".
     */
    static final String METRIC_CLICK_PREFIX = "nav_m_";
    static final String METRIC_IMPRESSION_PREFIX = "nav_mimp_";
    private static final String ME_TAB_WEBLABS = "req_weblabs";
    private static final String SSNAP_EVENT_HAMBURGER_TAB_DATA_UPDATED = "com.amazon.appx.hamburgertab.dataupdated";
    private static final String SSNAP_EVENT_ME_TAB_DATA_UPDATED = "com.amazon.appx.metab.dataupdated";
    private String mHamburgerTabJson;
    String mMeJson;
    /**
     * Read once when the module is created; field initializers run before the constructor body, so
     * the constructor sees the value. When false, no managers or listeners exist and both cached
     * JSON fields stay null.
     */
    private boolean mIsBottomTabExperimentActive = ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
    private Gson mGson = new GsonBuilder().setFieldNamingStrategy(new AndroidNamingStrategy()).registerTypeAdapter(RawProperty.class, new RawPropertySerializer()).create();
    HamburgerTabRDCListener mHamburgerTabRDCListener;
    NavMenuRDCManager mHamburgerTabRDCManager;
    MeRDCListener mMeRDCListener;
    NavMenuRDCManager mMeRDCManager;

    class HamburgerTabRDCListener implements NavMenuRDCManager.GetMenuDataListener, NavMenuRDCManager.Listener {
        HamburgerTabRDCListener() {
        }

        /**
         * Answers a getMenuData request: only the cached JSON is refreshed and no event is
         * dispatched.
         */
        public void onGetMenuData(Map<String, Page> data) {
            AppXHubSsnapModule.this.mHamburgerTabJson = AppXHubSsnapModule.this.processHamburgerTabData(data);
        }

        public void menuUpdated(Map<String, Page> data) {
            AppXHubSsnapModule.this.mHamburgerTabJson = AppXHubSsnapModule.this.processHamburgerTabData(data);
            SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
            // Notify the SSNAP side that new hamburger tab data is available
            ssnapService.getDispatcher().dispatchEvent(new Dispatcher.Event() {
                @Override
                public JSONObject getData() {
                    // The event carries no data; the JS side has to call getMenuDataAsync to read
                    // the refreshed JSON.
                    return null;
                }

                @Override
                public String getName() {
                    return SSNAP_EVENT_HAMBURGER_TAB_DATA_UPDATED;
                }
            });
        }
    }

    class MeRDCListener implements NavMenuRDCManager.GetMenuDataListener, NavMenuRDCManager.Listener {
        MeRDCListener() {
        }

        public void onGetMenuData(Map<String, Page> data) {
            AppXHubSsnapModule.this.mMeJson = AppXHubSsnapModule.this.processMeTabData(data);
        }

        public void menuUpdated(Map<String, Page> data) {
            AppXHubSsnapModule.this.mMeJson = AppXHubSsnapModule.this.processMeTabData(data);
            SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
            // Notify the SSNAP side that new Me tab data is available
            ssnapService.getDispatcher().dispatchEvent(new Dispatcher.Event() {
                @Override
                public JSONObject getData() {
                    // As with the hamburger event, no data is attached; getMeTabDataAsync returns
                    // the new JSON.
                    return null;
                }

                @Override
                public String getName() {
                    return SSNAP_EVENT_ME_TAB_DATA_UPDATED;
                }
            });
        }
    }

    public class RawPropertySerializer implements JsonSerializer<RawProperty> {
        /**
         * Writes a RawProperty as its plain value. The first non-null of string, boolean, number,
         * array and map wins, checked in that order, and if all are null a JSON null is written. A
         * property holding both a string and a number therefore serializes as the string.
         */
        public JsonElement serialize(RawProperty src, Type typeOfSrc, JsonSerializationContext context) {
            if (src.getAsString() != null) {
                return context.serialize(src.getAsString());
            }
            if (src.getAsBoolean() != null) {
                return context.serialize(src.getAsBoolean());
            }
            if (src.getAsNumber() != null) {
                return context.serialize(src.getAsNumber());
            }
            if (src.getAsArray() != null) {
                return context.serialize(src.getAsArray());
            }
            if (src.getAsMap() != null) {
                return context.serialize(src.getAsMap());
            }
            return context.serialize(null);
        }
    }

    public AppXHubSsnapModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Each listener is registered here for pushed updates and is passed again to getMenuData
        // on every data request, so one object serves both callbacks.
        if (this.mIsBottomTabExperimentActive) {
            this.mHamburgerTabRDCListener = new HamburgerTabRDCListener();
            this.mHamburgerTabRDCManager = getHamburgerTabRDCManager();
            this.mHamburgerTabRDCManager.addListener(this.mHamburgerTabRDCListener);
            this.mMeRDCListener = new MeRDCListener();
            this.mMeRDCManager = getMeTabRDCManager();
            this.mMeRDCManager.addListener(this.mMeRDCListener);
        }
    }

    @Nonnull
    public String getName() {
        return "AppXHub";
    }

    NavMenuRDCManager getHamburgerTabRDCManager() {
        return NavMenuRDCManager.getInstance(NavMenuRDCManager.MenuType.CXI_HUB_HAMBURGER_MENU);
    }

    NavMenuRDCManager getMeTabRDCManager() {
        return NavMenuRDCManager.getInstance(NavMenuRDCManager.MenuType.CXI_HUB_ME_TAB);
    }

    @ReactMethod
    public void getMenuDataAsync(Promise promise) {
        if (this.mIsBottomTabExperimentActive) {
            this.mHamburgerTabRDCManager.getMenuData(this.mHamburgerTabRDCListener);
        }
        // The promise gets whatever mHamburgerTabJson holds after getMenuData returns. That is
        // null until a listener has stored data, and always null when the tabs feature is off.
        promise.resolve(this.mHamburgerTabJson);
    }

    @ReactMethod
    public void getMeTabDataAsync(Promise promise) {
        if (this.mIsBottomTabExperimentActive) {
            this.mMeRDCManager.getMenuData(this.mMeRDCListener);
        }
        // Same pattern as getMenuDataAsync, reading mMeJson instead.
        promise.resolve(this.mMeJson);
    }

    @ReactMethod
    public void logMenuItemClickMetric(String menuName) {
        logRefMarkerMetric(METRIC_CLICK_PREFIX + menuName);
    }

    @ReactMethod
    public void logMenuItemImpressionMetric(String menuName) {
        logRefMarkerMetric(METRIC_IMPRESSION_PREFIX + menuName);
    }

    @ReactMethod
    public void logRefMarkerMetric(String refMarker) {
        // Every ref marker from the JS side, including the prefixed menu ones, ends up in this one
        // LogMetricsUtil call.
        LogMetricsUtil.getInstance().logRefMarker(refMarker, null, true);
    }

    @ReactMethod
    public void logNexusClickMetricForItem(ReadableMap item) {
        AppChromeNexusMetricEvent event = generateNexusMetricEvent(item);
        // A null event means the item had no usable id, so nothing is logged.
        if (event != null) {
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(event);
        }
    }

    @ReactMethod
    public void logNexusImpressionMetricForItem(ReadableMap item) {
        AppChromeNexusMetricEvent event = generateNexusMetricEvent(item);
        if (event != null) {
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(event);
        }
    }

    AppChromeNexusMetricEvent generateNexusMetricEvent(ReadableMap item) {
        AppChromeNexusMetricEvent event = new AppChromeNexusMetricEvent();
        // The item id comes from "id" if present, otherwise from "p13nMetricsId"; with neither,
        // the method returns null. All other fields are optional.
        if (item.hasKey("id")) {
            event.putStringMetric(AppNavEventField.ITEM_ID, item.getString("id"));
        } else if (item.hasKey("p13nMetricsId")) {
            event.putStringMetric(AppNavEventField.ITEM_ID, item.getString("p13nMetricsId"));
        } else {
            return null;
        }
        if (item.hasKey("absolutePosition")) {
            // Positions are read as ints and stored as strings, so an absolutePosition of 3
            // becomes "3".
            event.putStringMetric(AppNavEventField.POSITION, String.valueOf(item.getInt("absolutePosition")));
        }
        if (item.hasKey("relativePosition")) {
            event.putStringMetric(AppNavEventField.RELATIVE_POSITION, String.valueOf(item.getInt("relativePosition")));
        }
        if (item.hasKey("categoryId")) {
            event.putStringMetric(AppNavEventField.CATEGORY_ID, item.getString("categoryId"));
        }
        if (item.hasKey("source")) {
            event.putStringMetric(AppNavEventField.SOURCE, item.getString("source"));
        }
        if (item.hasKey("refmarker")) {
            event.putStringMetric(AppNavEventField.REFMARKER, item.getString("refmarker"));
        }
        return event;
    }

    private String processMeTabData(Map<String, Page> data) {
        // This is a set, so a weblab reported by several pages appears only once in the output
        // array.
        Set<String> weblabsToTrigger = new HashSet();
        for (Map.Entry<String, Page> pageEntry : data.entrySet()) {
            pageEntry.getValue().addWeblabsToSkipTriggerList(weblabsToTrigger);
        }
        // The Gson output is parsed back into a JSONObject only to append the weblab list under
        // "req_weblabs". That key is added only when at least one page supplied a name.
        String dataJson = this.mGson.toJson(data);
        try {
            JSONObject dataJSONObject = new JSONObject(dataJson);
            if (!weblabsToTrigger.isEmpty()) {
                dataJSONObject.put(ME_TAB_WEBLABS, new JSONArray(weblabsToTrigger));
            }
            return dataJSONObject.toString();
        } catch (JSONException e) {
            LogMetricsUtil.getInstance().logRefMarker("me_tab_weblabs_error", null, true);
            return dataJson;
        }
    }

    private String processHamburgerTabData(Map<String, Page> data) {
        // Each page is told it was displayed before serialization, on both the first load and
        // every pushed update, since both listener callbacks come through here.
        for (Map.Entry<String, Page> pageEntry : data.entrySet()) {
            pageEntry.getValue().notifyPageDisplayed();
        }
        return this.mGson.toJson(data);
    }
}
