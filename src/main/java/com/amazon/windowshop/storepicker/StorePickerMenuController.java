package com.amazon.windowshop.storepicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.amazon.dcp.settings.SettingStringList;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.dcp.sso.AmazonAccountManager;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.CORPFMUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates calls to the settings backend to get information about the menu.
 */
public class StorePickerMenuController {
    /**
     * Keys are resource strings, so a settings entry only counts if it exactly equals one of them.
     * Names that match no key are dropped.
     */
    private final Map<String, Integer> mStorepickerSettingMenuItemToViewIdMap = new HashMap<String, Integer>();

    /**
     * Stays null until displayAvailableStores sets it, and is set again on each call, so it
     * follows the current orientation.
     */
    private int[] mAllDisplayButtonIds;

    /**
     * Array order is the order the layout places buttons. The layout fills rows left to right.
     */
    private final int[] ALL_DISPLAY_BUTTON_IDS_PORTRAIT = new int[] { R.id.storepicker_books, R.id.storepicker_apps,
            R.id.storepicker_music, R.id.storepicker_games, R.id.storepicker_videos, R.id.storepicker_audiobooks,
            R.id.storepicker_newsstand, R.id.storepicker_prime };

    // For landscape we want to arrange in columns rather than rows
    private final int[] ALL_DISPLAY_BUTTON_IDS_LANDSCAPE = new int[] { R.id.storepicker_books, R.id.storepicker_videos,
            R.id.storepicker_apps, R.id.storepicker_audiobooks, R.id.storepicker_music, R.id.storepicker_newsstand,
            R.id.storepicker_games, R.id.storepicker_prime };

    public StorePickerMenuController(final Context ctx) {
        mStorepickerSettingMenuItemToViewIdMap.put(ctx.getString(R.string.storepicker_menu_audiobooks_setting_item),
                R.id.storepicker_audiobooks);
        mStorepickerSettingMenuItemToViewIdMap.put(ctx.getString(R.string.storepicker_menu_books_setting_item),
                R.id.storepicker_books);
        mStorepickerSettingMenuItemToViewIdMap.put(ctx.getString(R.string.storepicker_menu_games_setting_item),
                R.id.storepicker_games);
        mStorepickerSettingMenuItemToViewIdMap.put(ctx.getString(R.string.storepicker_menu_music_setting_item),
                R.id.storepicker_music);
        mStorepickerSettingMenuItemToViewIdMap.put(ctx.getString(R.string.storepicker_menu_newsstand_setting_item),
                R.id.storepicker_newsstand);
        mStorepickerSettingMenuItemToViewIdMap.put(ctx.getString(R.string.storepicker_menu_video_setting_item),
                R.id.storepicker_videos);
        mStorepickerSettingMenuItemToViewIdMap.put(ctx.getString(R.string.storepicker_menu_apps_setting_item),
                R.id.storepicker_apps);
        mStorepickerSettingMenuItemToViewIdMap.put(ctx.getString(R.string.storepicker_menu_prime_item),
                R.id.storepicker_prime);
    }

    /**
     * Call only after the layout holding storepicker_stores_container is set, because the result
     * is pushed straight into that view.
     */
    void displayAvailableStores(final Activity callingActivity) {
        final AmazonAccountManager accountManager = new AmazonAccountManager(callingActivity);
        final String cor = accountManager.getAmazonAccountCOR();
        final String pfm = CORPFMUtils.getObfuscatedPfm(callingActivity);

        final String pfmDefaultKey = String.format("stores_unavailable_%s", pfm);
        // For PFM "P" and COR "C" this gives "stores_unavailable_P_C". The PFM-only key gives
        // "stores_unavailable_P".
        final String corPfmKey = String.format("stores_unavailable_%s_%s", pfm, cor);
        final SettingStringList pfmDefaultSuppressedButtons = new SettingStringList(SettingsNamespace.DeviceGlobal,
                pfmDefaultKey, Collections.<String> emptyList());
        // The PFM-wide list is the default, so an account-specific setting replaces it entirely
        // rather than adding to it.
        final SettingStringList suppressedButtons = new SettingStringList(SettingsNamespace.DeviceGlobal, corPfmKey,
                pfmDefaultSuppressedButtons.getValue());

        // A set removes duplicates. A name listed twice lowers the count by one, which keeps the
        // array size below exact.
        final Set<Integer> suppressedButtonIds = new HashSet<Integer>();
        for (final String buttonName : suppressedButtons.getValue()) {
            if (mStorepickerSettingMenuItemToViewIdMap.containsKey(buttonName)) {
                suppressedButtonIds.add(mStorepickerSettingMenuItemToViewIdMap.get(buttonName));
            }
        }

        setButtonIdsToDisplayByOrientation(callingActivity.getResources().getConfiguration().orientation);
        // Every id in the map appears in both orientation arrays, so each suppressed id removes
        // exactly one entry. Example: 8 ids with music and prime suppressed gives an array of
        // length 6.
        final int[] buttonIdsToDisplay = new int[mAllDisplayButtonIds.length - suppressedButtonIds.size()];
        int index = 0;
        for (final int buttonId : mAllDisplayButtonIds) {
            if (!suppressedButtonIds.contains(buttonId)) {
                buttonIdsToDisplay[index++] = buttonId;
            }
        }

        ((StorePickerMenuLayout) callingActivity.findViewById(R.id.storepicker_stores_container))
                .setButtonsToDisplay(buttonIdsToDisplay);
    }

    /**
     * Any orientation other than portrait, including undefined, uses the landscape column order.
     */
    private void setButtonIdsToDisplayByOrientation(final int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mAllDisplayButtonIds = ALL_DISPLAY_BUTTON_IDS_PORTRAIT;
        } else {
            mAllDisplayButtonIds = ALL_DISPLAY_BUTTON_IDS_LANDSCAPE;
        }
    }
}
