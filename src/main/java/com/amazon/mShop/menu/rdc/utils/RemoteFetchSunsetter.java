package com.amazon.mShop.menu.rdc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.VersionNumber;
import com.amazon.mShop.platform.Platform;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps one sunset entry per menu, group, marketplace and locale in a single SharedPreferences
 * string set. Remote fetching stays allowed until the entry's expiry passes.
 */
public class RemoteFetchSunsetter {

    /* Static variables */
    private static final String PREFS_NAME = "com.amazon.mshop.appnav";
    /**
     * Each value in this set has the form "<sunset key>@<formatted expiry date>".
     */
    private static final String KEY_RDC_SUNSET_EXPIRY_DATES = "rdcSunsetExpiryDates";

    /**
     * Entries are split on "@" and only parts 0 and 1 are used. The key and the formatted date
     * must therefore contain no "@".
     */
    private static final String SUNSET_ENTRY_SEPARATOR = "@";
    private static final String SUNSET_KEY_SEPARATOR = "_";

    /* Singleton instance */
    private static RemoteFetchSunsetter INSTANCE;

    /* Variables used for sunsetting */
    private VersionNumber mCurrentAppVersion;
    private SharedPreferences mSharedPreferences;


    private RemoteFetchSunsetter() {
        this(VersionNumber.createWithAppVersion());
    }


    private RemoteFetchSunsetter(final VersionNumber appVersion) {
        this(appVersion,
            ((Context) Platform.Factory.getInstance().getApplicationContext())
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }


    /* Used for testing */
    /* package */ RemoteFetchSunsetter(final VersionNumber appVersion, SharedPreferences sharedPreferences) {
        mCurrentAppVersion = appVersion;
        mSharedPreferences = sharedPreferences;
    }


    /**
     * Created lazily on first call and then reused for the process lifetime.
     */
    public static RemoteFetchSunsetter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RemoteFetchSunsetter();
        }

        return INSTANCE;
    }


    /**
     * Called after a remote fetch with the minimum app version supported by the remote data.
     *
     * If the current app version is lower than the minimum supported version, a sunset entry with an
     * expiry date is stored for the menuName_groupName_marketplace_locale key. Otherwise any existing
     * sunset entry for that key is removed.
     *
     * @param minAppVersionSupported - The min app version that would be supported.
     *          The current app version must be greater than or equal to it.
     * @param menuName               - The name of the menu.
     * @param groupName              - The name of the menu group.
     * @param context                - The DataRequestContext.
     *
     * @return AppVersionSupportStatus - Identifies if the app version is supported.
     */
    public AppVersionSupportStatus onMinSupportedAppVersionReceived(final String minAppVersionSupported,
            final String menuName, final String groupName, final DataRequestContext context) {

        // Determine the min app version to be supported
        String minVersion = minAppVersionSupported;

        // A null or empty minimum counts as supported and leaves any stored entry untouched.
        if (StringUtils.isEmpty(minAppVersionSupported)) {
            // No min supported version given, treat the current app version as supported
            return AppVersionSupportStatus.SUPPORTED;
        }

        final VersionNumber minSupportedAppVersion = VersionNumber.createVersionNumber(minVersion);

        // Check if the current app version is lower than the min supported version
        if (!mCurrentAppVersion.compareTo(minSupportedAppVersion, ">=")) {

            // Not supported: store a sunset entry for this menu, group and context
            this.addRemoteFetchExpiry(menuName, groupName, context);
            return AppVersionSupportStatus.NOT_SUPPORTED;
        }

        // This is a supported app version. Remove the marketplace sunset entry if the key existed already
        this.removeRemoteFetchExpiry(menuName, groupName, context);

        return AppVersionSupportStatus.SUPPORTED;
    }


    /* package */ void addRemoteFetchExpiry(final String menuName, final String groupName,
            final DataRequestContext context) {

        // Get a copy of the current entries first
        final Set<String> sunsetEntries = new HashSet<>(
                mSharedPreferences.getStringSet(KEY_RDC_SUNSET_EXPIRY_DATES, new HashSet<String>()));

        // Create the expiry date for now
        final Date expiryDate = this.getExpiryDate();

        // Get the sunset key
        final String sunsetKey = getSunsetKey(menuName, groupName, context);

        // If the sunset entry exists, remove it so that it can be resaved
        final String existingSunsetKey = getSunsetEntryByKey(sunsetEntries, sunsetKey);
        if (existingSunsetKey != null) {
            sunsetEntries.remove(existingSunsetKey);
        }

        // Add the sunset entry
        sunsetEntries.add(createSunsetEntry(sunsetKey, expiryDate));

        // Save the expiry dates in shared preferences
        final SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putStringSet(KEY_RDC_SUNSET_EXPIRY_DATES, sunsetEntries);
        // apply() persists asynchronously. The in-memory preferences reflect the change
        // immediately.
        prefsEditor.apply();
    }


    /* package */ void removeRemoteFetchExpiry(final String menuName, final String groupName,
            final DataRequestContext context) {

        // First, get the current list of known sunset entries
        final Set<String> storedSunsetEntries = mSharedPreferences.getStringSet(KEY_RDC_SUNSET_EXPIRY_DATES, null);
        if (storedSunsetEntries == null) {
            // Nothing to do here
            return;
        }
        // Copied for the same reason. The set is written back even when no matching entry was
        // found.
        final Set<String> sunsetEntries = new HashSet<>(storedSunsetEntries);

        // Remove the sunset entry matching the key
        final String sunsetEntry =
                getSunsetEntryByKey(sunsetEntries, getSunsetKey(menuName, groupName, context));

        if (sunsetEntry != null) {
            sunsetEntries.remove(sunsetEntry);
        }

        // Write the expiry list back to disk
        final SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putStringSet(KEY_RDC_SUNSET_EXPIRY_DATES, sunsetEntries);
        prefsEditor.apply();
    }


    public boolean shouldRemoteFetch(final String menuName, final String groupName,
            final DataRequestContext context) throws ParseException {

        // Retrieve the set of sunset entries; if it doesn't exist, no key must be sunset
        final Set<String> sunsetEntries = mSharedPreferences.getStringSet(KEY_RDC_SUNSET_EXPIRY_DATES, null);
        if (sunsetEntries == null) {
            // Nothing to do here
            return true;
        }

        // Get the key based on menu, group and data request context
        final String sunsetEntry =
                getSunsetEntryByKey(sunsetEntries, getSunsetKey(menuName, groupName, context));

        // If the key for the pair menuName_GroupName_DataRequestContext doesn't match any of
        // the persisted entries, proceed fetching from remote
        if (sunsetEntry == null) {
            return true;
        }

        // Get the expiry date
        final Date sunsetTimestamp = getSunsetTimestampFromEntry(sunsetEntry);

        // Get the current timestamp
        final Calendar currentCal = Calendar.getInstance();
        final Date currentDate = currentCal.getTime();

        // Fetch only while the expiry date has not passed
        return !currentDate.after(sunsetTimestamp);
    }


    /* package */ Date getExpiryDate() {
        final Calendar calendar = Calendar.getInstance();
        // Thirty calendar days from now.
        calendar.add(Calendar.DATE, 30);
        return calendar.getTime();
    }



    /* Private utility methods */
    private String getSunsetKey(final String menuName, final String groupName,
            final DataRequestContext context) {

        // Get the designator for the current marketplace
        final String marketplaceDesignator = context.getMarketplace().getDesignator();

        // Get the locale
        final String locale = LanguageTag.toLocaleString(context.getLocale());

        // Return the key
        return MessageFormat.format("{0}{3}{1}{3}{2}{3}{4}",
                menuName, groupName, marketplaceDesignator, SUNSET_KEY_SEPARATOR, locale);
    }


    /* package */ static String createSunsetEntry(final String key, final Date timestamp) {
        // For example, key K and a timestamp give "K@<US date-time text>". One fixed locale keeps
        // the text readable after the default locale changes.
        return MessageFormat.format("{0}{1}{2}", key, SUNSET_ENTRY_SEPARATOR,
                DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).format(timestamp));
    }


    private String getSunsetKeyFromEntry(final String sunsetEntry) {

        // Split on the sunset entry separator and return the key element
        return sunsetEntry.split(SUNSET_ENTRY_SEPARATOR)[0];
    }


    private Date getSunsetTimestampFromEntry(final String sunsetEntry) throws ParseException {

        // Split on the sunset entry separator and return the date element
        final String dateStr = sunsetEntry.split(SUNSET_ENTRY_SEPARATOR)[1];

        // Convert to date
        return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(dateStr);
    }

    @Nullable
    private String getSunsetEntryByKey(final Set<String> sunsetEntries, final String key) {

        // Go over all sunset entries and compare the sunset key to the key that is passed in
        for (final String sunsetEntry : sunsetEntries) {

            // Get the key from the sunset entry and match it against the key
            if (getSunsetKeyFromEntry(sunsetEntry).equals(key)) {
                // Returns the first match. addRemoteFetchExpiry removes an existing entry before
                // adding, which keeps at most one entry per key.
                return sunsetEntry;
            }
        }

        // We didn't find a sunset entry, return null
        return null;
    }

}
