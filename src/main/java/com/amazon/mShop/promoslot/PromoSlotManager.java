/*
 * Keeps the promo slot's campaigns fresh and drives menu refreshes. updateContext stores the
 * marketplace, locale and settings from the menu item and restarts a main-looper timer that
 * fetches campaigns from ANTS through Volley now and every 15 minutes. Responses are mapped to
 * PromoSlotCampaign objects with Gson and handed to PromoSlotRotationManager, which picks the
 * campaign to show and calls back requestMenuUpdate so items are parsed again. App foreground and
 * background events start and stop the timer and listeners. A marketplace switch stops the timer
 * and clears both the context and the rotation data.
 */
package com.amazon.mShop.promoslot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.network.NetworkUtils;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotUtil;
import com.amazon.mShop.menu.platform.events.EventDispatcher;
import com.amazon.mShop.menu.platform.events.listeners.MenuDrawerEventListener;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.Section;
import com.amazon.mShop.menu.rdc.service.AppLifecycleManager;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the promo slot, periodically fetching promo campaigns and requesting menu updates.
 */
public class PromoSlotManager implements PromoSlotRotationManager.Delegate {
    private static final String TAG = PromoSlotManager.class.getSimpleName();
    /**
     * Lazily created by getInstance; public and writable.
     */
    public static PromoSlotManager sInstance;

    /**
     * Guards attach and detach so each listener is registered at most once; the constructor and
     * every foreground event both call attachEventListeners.
     */
    private boolean mListenersAttached = false;
    /**
     * Context changes, the timer and the stop and restart all run through this main-looper
     * handler, so the context fields are written only on the main thread.
     */
    @Nonnull
    private Handler mMainLoopHandler;
    @Nonnull
    private RequestQueue mQueue;
    /**
     * The locale, marketplace and settings are null until the first updateContext and are reset to
     * null on a marketplace switch; while any is null, fetches return early.
     */
    @Nullable
    private Locale mCurrentLocale;
    @Nullable
    private Marketplace mCurrentMarketplace;
    @Nonnull
    private MarketplaceSwitchListener mMarketplaceListener;
    @Nullable
    private RawMap mContentSymphonySettingsMap;

    @Nonnull
    private MenuDrawerEventListener mDrawerEventListener;
    private final AppChromeMetricsLogger mMetricsLogger;
    /**
     * Used in processJSONResult to map each promo JSON object to a PromoSlotCampaign.
     */
    private final Gson mGson;

    // object for managing which promo to show
    private PromoSlotRotationManager mRotationManager;

    // Fetches and reschedules itself every 15 minutes.
    private final Runnable mTimerAction = new Runnable() {
        @Override
        public void run() {
            // Fetches first, then queues the next run.
            dispatchUpdateServiceCall();
            // 900000 ms is 15 × 60 × 1000; reposting itself keeps one repeating chain alive until
            // the handler's callbacks are removed.
            mMainLoopHandler.postDelayed(this, 900000L);
        }
    };

    /**
     * Constructor.
     */
    public PromoSlotManager() {
        mMetricsLogger = AppChromeMetricsLogger.getInstance();
        mGson = new Gson();
        // Must exist before setup, whose listeners call into it.
        mRotationManager = new PromoSlotRotationManager(this);
        mMainLoopHandler = new Handler(Looper.getMainLooper());
        // Built from the application context so the queue is not tied to any screen.
        mQueue = Volley.newRequestQueue((Context) Platform.Factory.getInstance().getApplicationContext());
        // setup creates the marketplace and drawer listener objects; attachEventListeners
        // registers them, so swapping these calls would register null listeners.
        this.setup();
        this.attachEventListeners();
    }

    /**
     * The first call builds the instance, registering its listeners; there is no locking.
     */
    public static PromoSlotManager getInstance() {
        if (sInstance == null) {
            sInstance = new PromoSlotManager();
        }

        return sInstance;
    }

    /**
     * Updates the marketplace, locale and Content Symphony settings used for fetching promos and restarts the
     * refresh timer.
     *
     * @param marketplace              Marketplace instance.
     * @param deviceLocale             Device locale.
     * @param contentSymphonySettingsMap Amabot data for Content Symphony.
     */
    public void updateContext(@Nonnull final RawMap contentSymphonySettingsMap,
                              @Nonnull final Marketplace marketplace, @Nonnull final Locale deviceLocale) {
        // Posting defers the comparison and any fetch until after the current main-thread message,
        // so callers never see the context change synchronously.
        mMainLoopHandler.post(new Runnable() {
            @Override
            public void run() {
                // This applies when there is no current marketplace or locale, or when the
                // marketplace, the country or the settings the fetch reads differ. The first call
                // after construction or a marketplace switch always applies.
                if (mCurrentMarketplace == null || mCurrentLocale == null ||
                        !mCurrentMarketplace.equals(marketplace) ||
                                !mCurrentLocale.getCountry().equals(deviceLocale.getCountry()) ||
                                !isSameSettings(mContentSymphonySettingsMap, contentSymphonySettingsMap)) {
                    mCurrentMarketplace = marketplace;
                    mCurrentLocale = deviceLocale;
                    mContentSymphonySettingsMap = contentSymphonySettingsMap;
                    // Restarting also fires an immediate fetch with the new context.
                    restartTimer();
                }
            }
        });
    }

    /**
     * RawProperty has no equals, and each menu refresh parses a fresh copy of the settings, so they
     * are compared by the values dispatchUpdateServiceCall reads.
     */
    private static boolean isSameSettings(@Nullable final RawMap oldSettings, @Nonnull final RawMap newSettings) {
        // No previous settings never counts as a match, so the first settings always apply.
        if (oldSettings == null) {
            return false;
        }
        // Only the four values the fetch reads are compared; other changes in the map do not
        // restart the timer.
        for (String key : new String[] {"slot", "containerId", "numSelection", "numRotation"}) {
            if (!StringUtils.equals(getSettingValue(oldSettings, key), getSettingValue(newSettings, key))) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    private static String getSettingValue(@Nonnull final RawMap settings, @Nonnull final String key) {
        // Numbers are turned into text, so a numeric 2 and a string "2" both give "2" and compare
        // equal.
        final Number number = settings.getAsNumber(key);
        return number != null ? number.toString() : settings.getAsString(key);
    }

    /**
     * Used to get the current promo campaign.
     * @return the current promo campaign, or null if there is none.
     */
    public PromoSlotCampaign getPromoCampaign() {
        return mRotationManager.getPromoCampaign();
    }

    /**
     * Dispatches an asynchronous call to the ANTS service to retrieve the latest promo from Content Symphony.
     */
    private void dispatchUpdateServiceCall() {
        // Fetches only once updateContext has supplied all three values.
        if (mCurrentMarketplace == null || mCurrentLocale == null || mContentSymphonySettingsMap == null) {
            return;
        }

        final String containerId = mContentSymphonySettingsMap.getAsString("containerId");

        String numPromos;

        // numSelection may arrive as a number or a string; either becomes text for the query.
        if (mContentSymphonySettingsMap.getAsNumber("numSelection") != null) {
            numPromos = mContentSymphonySettingsMap.getAsNumber("numSelection").toString();
        } else {
            numPromos = mContentSymphonySettingsMap.getAsString("numSelection");
        }
        String numSelectors;
        if (mContentSymphonySettingsMap.getAsNumber("numRotation") != null) {
            numSelectors = mContentSymphonySettingsMap.getAsNumber("numRotation").toString();
        } else {
            numSelectors = mContentSymphonySettingsMap.getAsString("numRotation");
        }
        final String ourslotName = mContentSymphonySettingsMap.getAsString("slot");
        // maxVisibleCount is read only from a numeric numRotation; a string value or no value
        // leaves it at 0.
        Number tempNum = mContentSymphonySettingsMap.getAsNumber("numRotation");
        if (tempNum == null) {
            tempNum = new Integer(0);
        }
        final Number maxVisibleCount = tempNum;

        // Any missing value logs the amabot error marker and sends no request.
        if (containerId == null || numSelectors == null || numPromos == null || ourslotName == null) {
            mMetricsLogger.logRefMarker("cspromo_amabot_error");
            return;
        }

        final String antsUrl = generateUrl(false, containerId, numPromos, numSelectors, ourslotName);
        if (antsUrl == null) {
            return;
        }

        // A GET with no body; Volley runs the network call off the main thread and calls the
        // listeners below back later.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                antsUrl,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        // cspromo_fetch_s is logged after processJSONResult returns, including
                        // when that method logged a parse error.
                        processJSONResult(response, ourslotName, maxVisibleCount.intValue());
                        mMetricsLogger.logRefMarker("cspromo_fetch_s");
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        String errorDescription = StringUtils.isNotBlank(error.getMessage()) ?
                                error.getMessage() : "Unspecified Volley Error";

                        Log.e(TAG, errorDescription);

                        // NoConnectionError is tested before NetworkError, so it is counted as no
                        // network even though Volley makes it a NetworkError subclass.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            mMetricsLogger.logRefMarker("cspromo_nonetwork");
                        } else if (error instanceof AuthFailureError || error instanceof ServerError ||
                                error instanceof NetworkError) {
                            @Nullable final NetworkResponse networkResponse =
                                    error.networkResponse;
                            // Without a network response no marker is logged for these errors.
                            if (networkResponse != null) {
                                final int responseStatusCode =
                                        networkResponse.statusCode;
                                String errorMessage = "Network Error - " + responseStatusCode;
                                Log.e(TAG, errorMessage);
                                mMetricsLogger.logRefMarker("cspromo_network_failure");
                            }
                        } else if (error instanceof ParseError) {
                            mMetricsLogger.logRefMarker("cspromo_parse_error");
                        }
                    }
                });

        // Requests only run once added to the queue; each fetch adds a new one.
        mQueue.add(request);

    }

    /**
     * Sets up the base ANTS url and returns it.
     *
     * @param isTest                 Whether this is the test service or not.
     * @param contentSymphonySlotId  The container ID we want for Content Symphony.
     * @param numberOfSelectors      The number of selectors we want to fetch.
     * @param numberOfDesiredPromos  The number of promos per selector we want to fetch.
     * @param ourslotName             The name of the slot we want.
     * @return the ANTS request url.
     */
    private String generateUrl(final boolean isTest, final String contentSymphonySlotId, final String numberOfSelectors,
                               final String numberOfDesiredPromos, final String ourslotName) {


        // Reads the current locale and marketplace, so it relies on the caller's null checks.
        MarketplaceResources marketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);
        Uri.Builder builder = NetworkUtils.getAntsBaseUrlBuilder();
        // The path segment comes from a marketplace-specific resource string and is appended
        // without further encoding.
        builder = builder.appendEncodedPath(marketplaceResources.getString("com.amazon.mShop.chrome:string/ants_promo_format"));
        // For slot "s", containerId "c" and numSelection "2" this yields
        // slot=s&containerId=c&numSelection=2, then locale and marketplace, after the base URL and
        // path.
        builder.appendQueryParameter("slot", ourslotName);
        builder.appendQueryParameter("containerId", contentSymphonySlotId);
        // The caller's third argument, the numSelection setting, arrives in this parameter and
        // fills the numSelection query value.
        builder.appendQueryParameter("numSelection", numberOfSelectors);
        builder.appendQueryParameter("locale", LanguageTag.toLocaleString(mCurrentLocale));
        builder.appendQueryParameter("marketplace", mCurrentMarketplace.getObfuscatedId());
        return builder.toString();
    }

    /**
     * Processes the returned promo data from the ANTS service.
     *
     * @param response  The JSONObject returned by the ANTS service.
     * @param slot_id   The slot ID we expect to be present.
     */
    private void processJSONResult(JSONObject response, String slot_id, int maxVisbleCount) {

        // A null response changes nothing; the current campaigns stay.
        if (response == null) {
            return;
        }

        try {
            // getJSONObject and getJSONArray throw JSONException on a missing key, so a missing
            // campaigns object or slot array ends up in the catch below.
            JSONObject campaigns = response.getJSONObject("campaigns");
            if (campaigns == null) {
                throw new JSONException("Missing 'campaigns' key in JSON");
            }
            JSONArray promos = campaigns.getJSONArray(slot_id);

            if (promos == null) {
                throw new JSONException("Missing 'slotName' " + slot_id + " key in JSON");
            }

            List<PromoSlotCampaign> campaignsList = new ArrayList<>();
            PromoSlotCampaign campaign;

            for (int i = 0; i < promos.length(); ++i) {
                // Each array element is parsed alone, so element order becomes the rotation order.
                campaign = mGson.fromJson(promos.getJSONObject(i).toString(), PromoSlotCampaign.class);
                PromoSlotCampaign.PromoSlotData data = campaign.getPromoSlotData();
                if (data != null) {
                    // The stored image URL is the DPI-adjusted one; the csPromo handler writes it
                    // into the menu item, and menuDisplayedPromoSlotItem compares displayed image
                    // URLs against it.
                    data.setImageUrl(PromoSlotUtil.getDPIAdjustedImageURL(data.getImageUrl()));
                }
                campaignsList.add(campaign);
            }

            // The whole list replaces any earlier one, resetting rotation to the first campaign
            // and triggering a menu update.
            mRotationManager.campaignDataReceived(campaignsList, maxVisbleCount);

        } catch (JSONException e) {
            String errorDescription = "Parse Error - " + e.getMessage();
            Log.e(TAG, errorDescription);
            mMetricsLogger.logRefMarker("cspromo_parse_error");
        }
    }

    /**
     * Stops the fetch timer.
     */
    private void stopTimer() {
        // Removes every callback and message on this handler, including the timer and any
        // updateContext work not yet run.
        mMainLoopHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Restarts the fetch timer.
     */
    private void restartTimer() {
        // Removing first keeps a single timer chain; repeated restarts would otherwise queue
        // several chains, each fetching every 15 minutes.
        mMainLoopHandler.removeCallbacks(mTimerAction);

        // 15 minutes
        mMainLoopHandler.postDelayed(mTimerAction, 900000L);
        // This fetch runs in addition to the delayed one 15 minutes later. The delayed runnable
        // reschedules itself every 15 minutes.
        dispatchUpdateServiceCall();
    }

    /**
     * Sets up necessary listeners.
     */
    private void setup() {
        /**
         * Listen for app enter/leave; pause and resume refresh as appropriate.
         */
        AppLifecycleManager.getInstance().addListener(new AppLifecycleManager.AppEventListener() {
            @Override
            public void onAppEnterForeground() {
                // Restarting fetches at once, so returning to the foreground refreshes the promo
                // if the context is already set.
                restartTimer();
                attachEventListeners();
            }

            @Override
            public void onAppEnterBackground() {
                // Stops all posted work and detaches listeners while the app is hidden.
                stopTimer();
                detachEventListeners();
            }
        });

        /**
         * Listen for marketplace switches; stop refreshing and purge stale data.
         */
        mMarketplaceListener = new MarketplaceSwitchListener() {
            @Override
            public void onMarketplaceSwitching(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace, Locale newLocale, @Nullable final Intent intent) {
                // Clearing the context makes the next updateContext apply whatever it receives,
                // and dispatchUpdateServiceCall returns early until then.
                stopTimer();
                mCurrentLocale = null;
                mCurrentMarketplace = null;
                mContentSymphonySettingsMap = null;
                // clearData also requests a menu update, so the csPromo item is parsed with no
                // campaign and becomes invisible.
                mRotationManager.clearData();
            }

            @Override
            public void onMarketplaceSwitched(Marketplace oldMarketplace, Locale oldLocale, Marketplace newMarketplace, Locale newLocale, @Nullable final Intent intent) {
            }
        };

        mDrawerEventListener = new MenuDrawerEventListener() {
            @Override
            public void onDrawerDismissed(final Map<String, Page> breadCrumbs) {
                // Each drawer dismissal lets the rotation manager count a view and move to the
                // next campaign once the count reaches the limit.
                mRotationManager.menuDismissed();
            }

            @Override
            public void onMenuDismissed(final Map<String, Page> breadCrumbs, final String dismissedMenuId) {
                // A dismissed menu id with no page in the breadcrumbs is ignored.
                final Page dismissedPage = breadCrumbs.get(dismissedMenuId);
                if (dismissedPage == null) {
                    return;
                }

                for (Section section : dismissedPage.getSections()) {
                    for (Item item : section.getItems()) {
                        // Only items of type slot report their image URL; a match with the current
                        // campaign marks it as shown in this session.
                        if (item.getItemType().equals("slot")) {
                            mRotationManager.menuDisplayedPromoSlotItem(item.getImageUrl());
                        }
                    }
                }
            }

            @Override
            public void onDrawerOpened(final Map<String, Page> breadCrumbs) {
            }

            @Override
            public void onMenuShown(final Map<String, Page> breadCrumbs, final String shownMenuId) {
            }
        };
    }

    private void attachEventListeners() {
        // Registers with the localization service and event dispatcher only when not already
        // attached.
        if (!mListenersAttached) {
            mListenersAttached = true;
            ShopKitProvider.getService(Localization.class).registerMarketplaceSwitchListener(mMarketplaceListener);
            EventDispatcher.getInstance().addDrawerEventListener(mDrawerEventListener);
        }
    }

    private void detachEventListeners() {
        // Unregisters only what attachEventListeners registered.
        if (mListenersAttached) {
            mListenersAttached = false;
            ShopKitProvider.getService(Localization.class).unregisterMarketplaceSwitchListener(mMarketplaceListener);
            EventDispatcher.getInstance().removeDrawerEventListener(mDrawerEventListener);
        }
    }

    // Delegate

    @Override
    public void requestMenuUpdate() {
        // Asks the menu service to refresh the AppNav menu, which parses the promo items again and
        // reads the current campaign.
        ShopKitProvider.getService(MenuDataService.class).requestMenuUpdate("AppNav");
    }
}
