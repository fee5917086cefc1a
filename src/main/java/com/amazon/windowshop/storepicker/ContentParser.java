/*
 * Turns a content response Bundle into a list of Panel objects and a Config, each built on first
 * request and reused afterwards. Panels come from the slots list under the content map. A panel is
 * kept only if its store can be worked out from its first two button intents, and either the
 * customer's COR matches the store picker locale or the store's settings label is not in the
 * suppressed list.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.storepicker.events.ButtonEvents;
import com.amazon.windowshop.util.CORPFMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContentParser {
    private static final String TAG = "Amazon.ContentParser";
    /**
     * Store-to-settings-label map shared by all instances, filled from string resources on first
     * use.
     */
    private static Map<Store, String> sStoreToSettingsMap;
    private Config mAutoAdvanceConfig;
    private final Context mContext;
    private final Bundle mContentResponse;
    private List<Panel> mPanels;

    ContentParser(Context context, Bundle response) {
        this.mContentResponse = response;
        this.mContext = context.getApplicationContext();
    }

    /**
     * Returns the same list on later calls. An absent response, a missing or non-map content
     * entry, or missing slots yields an empty list.
     */
    public List<Panel> getPanels() {
        if (this.mPanels != null) {
            return this.mPanels;
        }
        this.mPanels = new ArrayList();
        if (this.mContentResponse == null) {
            return this.mPanels;
        }
        Object contentObject = this.mContentResponse.get("content");
        Map<String, Object> content = null;
        if (contentObject instanceof Map) {
            content = (Map) contentObject;
        }
        if (content == null) {
            return this.mPanels;
        }
        // The amabotSelectionExtras map, if present, is passed unchanged to every Panel; a non-map
        // value becomes null.
        Object imajinOutObject = content.get("amabotSelectionExtras");
        Map<String, String> imajinOut = null;
        if (imajinOutObject instanceof Map) {
            imajinOut = (Map) imajinOutObject;
        }
        Object slotsObject = content.get("slots");
        if (slotsObject instanceof List) {
            List<String> suppressedStores = Utils.getSuppressedStores(this.mContext);
            boolean corMatchesPfmLocale = corMatchesPfm();
            // index counts only kept panels, so indices stay contiguous: slots A, B and C with B
            // rejected give A index 0 and C index 1. Non-map slots are skipped.
            int index = 0;
            for (Object slotObject : (List) slotsObject) {
                if (slotObject instanceof Map) {
                    Panel panel = new Panel(this.mContext, index, (Map) slotObject, imajinOut);
                    if (isValidPanel(panel, corMatchesPfmLocale, suppressedStores)) {
                        this.mPanels.add(panel);
                        index++;
                    }
                }
            }
        }
        return this.mPanels;
    }

    /**
     * Copies every entry of the autoAdvanceConfig map into a new Config once and returns that same
     * object afterwards; without the map the Config stays empty.
     */
    public Config getConfig() {
        if (this.mAutoAdvanceConfig != null) {
            return this.mAutoAdvanceConfig;
        }
        this.mAutoAdvanceConfig = new Config();
        if (this.mContentResponse == null) {
            return this.mAutoAdvanceConfig;
        }
        Object autoAdvanceObject = this.mContentResponse.get("autoAdvanceConfig");
        if (autoAdvanceObject instanceof Map) {
            Map<String, Object> acfg = (Map) autoAdvanceObject;
            for (Map.Entry<String, Object> entry : acfg.entrySet()) {
                this.mAutoAdvanceConfig.put(entry.getKey(), entry.getValue());
            }
        }
        return this.mAutoAdvanceConfig;
    }

    /**
     * True when the store picker locale code ends with an underscore plus the COR attribute, for
     * example a code xx_YY with COR YY.
     */
    private boolean corMatchesPfm() {
        String panelCor = CORPFMUtils.getCustomerAttribute(this.mContext, "COR");
        AppLocale panelLocale = Utils.getStorePickerLocaleForPfm(this.mContext);
        String localeCor = panelLocale.code;
        boolean matchesPfm = localeCor.endsWith("_" + panelCor);
        return matchesPfm;
    }

    /**
     * Looks only at buttons 0 and 1, and any exception while finding the store, such as
     * Store.valueOf on an unknown name, rejects the panel. A matching COR keeps the panel
     * regardless of suppression. A store absent from the settings map, or no store at all, gives a
     * null label.
     */
    private boolean isValidPanel(Panel panel, boolean matchesPfm, List<String> suppressedStores) {
        Store store;
        try {
            List<Intent> buttonIntents = getButtonIntent(panel, 0, 1);
            store = getStoreForPanel(buttonIntents);
        } catch (Exception e) {
            Log.w(TAG, "Convesion to Store enum failed", e);
            return false;
        }
        String storeName = getStoreToSettingsMap(this.mContext).get(store);
        return matchesPfm || !suppressedStores.contains(storeName);
    }

    /**
     * Scans intents in order and stops at the first one that settles a store: an explicit store
     * extra wins, then the action decides. BrowseNode and LandingPage map to amazonshop. A
     * VideoClip of type retail or aiv maps to amazonshop or videos; with no type it ends the scan
     * with null, and with another type it moves on. Other actions also move on, and if nothing
     * matches the result is null.
     */
    private Store getStoreForPanel(List<Intent> intents) {
        Store store = null;
        Iterator<Intent> it = intents.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Intent intent = it.next();
            // getExtras is non-null here because getButtonIntent drops intents without extras.
            String storeName = intent.getExtras().getString("store-picker-action-info-store");
            if (storeName != null) {
                store = Store.valueOf(storeName);
                break;
            }
            String action = intent.getAction();
            if (ButtonEvents.ButtonAction.AudibleMemberPage.name.equals(action)) {
                store = Store.audiobooks;
                break;
            }
            if (ButtonEvents.ButtonAction.AudioSample.name.equals(action)) {
                store = Store.music;
                break;
            }
            if (ButtonEvents.ButtonAction.BookSample.name.equals(action)) {
                store = Store.books;
                break;
            }
            if (!ButtonEvents.ButtonAction.BrowseNode.name.equals(action) && !ButtonEvents.ButtonAction.LandingPage.name.equals(action)) {
                if (ButtonEvents.ButtonAction.TestDrive.name.equals(action)) {
                    store = Store.apps;
                    break;
                } else if (ButtonEvents.ButtonAction.VideoClip.name.equals(action)) {
                    String videoType = intent.getExtras().getString("store-picker-action-info-video-type");
                    if (videoType != null) {
                        if (Util.isEqual(videoType, "retail")) {
                            store = Store.amazonshop;
                        } else if (Util.isEqual(videoType, "aiv")) {
                            store = Store.videos;
                        } else {
                            continue;
                        }
                    }
                    break;
                }
            } else {
                store = Store.amazonshop;
                break;
            }
        }
        return store;
    }

    /**
     * Collects the panel's button intents at the given indices, skipping missing ones and those
     * without extras.
     */
    private List<Intent> getButtonIntent(Panel panel, int... indices) {
        List<Intent> intents = new ArrayList<>();
        for (int index : indices) {
            Intent intent = panel.getButtonIntent(index);
            if (intent != null && intent.getExtras() != null) {
                intents.add(intent);
            }
        }
        return intents;
    }

    private Map<Store, String> getStoreToSettingsMap(Context context) {
        if (sStoreToSettingsMap == null) {
            Map<Store, String> map = new HashMap<>();
            map.put(Store.audiobooks, context.getString(R.string.storepicker_menu_audiobooks_setting_item));
            map.put(Store.books, context.getString(R.string.storepicker_menu_books_setting_item));
            map.put(Store.games, context.getString(R.string.storepicker_menu_games_setting_item));
            // Both music store kinds share the music settings label, and stores not listed here
            // map to null.
            map.put(Store.musicAlbum, context.getString(R.string.storepicker_menu_music_setting_item));
            map.put(Store.musicSearch, context.getString(R.string.storepicker_menu_music_setting_item));
            map.put(Store.newsstand, context.getString(R.string.storepicker_menu_newsstand_setting_item));
            map.put(Store.videos, context.getString(R.string.storepicker_menu_video_setting_item));
            map.put(Store.apps, context.getString(R.string.storepicker_menu_apps_setting_item));
            map.put(Store.prime, context.getString(R.string.storepicker_menu_prime_item));
            // The map is stored unmodifiable, so callers cannot change the shared copy.
            sStoreToSettingsMap = Collections.unmodifiableMap(map);
        }
        return sStoreToSettingsMap;
    }
}
