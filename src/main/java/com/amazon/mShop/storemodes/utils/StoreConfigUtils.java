package com.amazon.mShop.storemodes.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.rendering.api.WebFragmentGenerator;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.service.ShopKitProvider;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A class containing utility methods for retrieving values from a StoreConfig
 */
public class StoreConfigUtils {

    private StoreConfigUtils() {
        // empty default constructor
    }

    /**
     * Get a color value given a key and a config
     *
     * @param key
     * @param storeConfig
     * @param defaultColor The default color if the key cannot be resolved or parsed.
     * @return Color int
     */
    public static int getColorValueForKey(String key, StoreConfig storeConfig, int defaultColor) {
        // The value is cast to String, so this key must hold a string. A missing key returns
        // defaultColor without trying to parse.
        String colorString = (String)storeConfig.getValue(key);
        if (colorString == null) {
            return defaultColor;
        }
        try {
             // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Other text throws
             // IllegalArgumentException, which is caught so a bad config value gives defaultColor
             // instead of crashing. For example, "#FF0000" gives 0xFFFF0000.
             return Color.parseColor(colorString);
        }  catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Get a drawable value given a key and a config
     *
     * @param key
     * @param storeConfig
     * @param defaultResource The default image resource if the key cannot be resolved
     * @return A drawable for the image asset
     */
    public static Drawable getDrawableForKey(String key, StoreConfig storeConfig, int defaultResource) {
        Drawable drawable;
        // The application context comes from the service provider, so callers need no Context of
        // their own.
        Context context = ShopKitProvider.getService(ContextService.class).getAppContext();

        // The config value is a drawable resource name. It is looked up by name at runtime in this
        // app's package, not through an R id.
        String drawableName = (String)storeConfig.getValue(key);
        int id = drawableName != null ? context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()) : 0;
        // An id of 0 means no such drawable exists
        drawable = id != 0 ? ContextCompat.getDrawable(context, id) : null;
        // Return the drawable if available, else return a default image
        return drawable != null ? drawable : ContextCompat.getDrawable(context, defaultResource);
    }

    /**
     * Get a boolean value given a key and a config
     * If the value isn't found, the default value passed as an argument is returned
     *
     * @param key
     * @param storeConfig
     * @param defaultValue Returned if the value isn't found in the storeConfig
     * @return Boolean
     */
    public static boolean getBooleanForKey(String key, StoreConfig storeConfig, boolean defaultValue) {
        // A null config returns defaultValue, and so does a value that is not a Boolean, such as
        // the string "true". Only a real Boolean is returned.
        if (storeConfig != null) {
            Object value = storeConfig.getValue(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }

        return defaultValue;
    }

    /**
     * Returns the default search type for a store page with search.
     */
    public static StoreConfigConstants.StoreSearchDisplayType getDefaultStoreSearchDisplayTypeForConfig(StoreConfig storeConfig) {
        // An absent flag means the search bar is shown by default.
        final boolean storeSearchBarVisibleByDefault = getBooleanForKey("StoreSearchBarVisibleByDefault", storeConfig, true);
        return storeSearchBarVisibleByDefault ? StoreConfigConstants.StoreSearchDisplayType.SearchBarOnly : StoreConfigConstants.StoreSearchDisplayType.IconOnly;
    }

    /**
     * Retrieves the Store search display type based on the StoreConfig and link.
     */
    public static StoreConfigConstants.StoreSearchDisplayType getStoreSearchDisplayTypeForConfig(Context context, String targetUrlString, StoreConfig storeConfig) {
        // The checks run in priority order: search disabled, then search entry showing, then
        // search results showing, then the URL lists. The first one that applies wins.
        final boolean storeSearchEnabled = !getBooleanForKey("StoreSearchFunctionDisabled", storeConfig, false);
        if (!storeSearchEnabled) {
            return StoreConfigConstants.StoreSearchDisplayType.HideAll;
        }

        // While search entry is showing, store search is hidden entirely. On search results only
        // the bar is shown, whatever the URL lists say.
        final SearchService searchService = ShopKitProvider.getService(SearchService.class);
        if (searchService.isSearchEntryDisplayed(context)) {
            return StoreConfigConstants.StoreSearchDisplayType.HideAll;
        }

        if (searchService.isSearchResultsDisplayed(context)) {
            return StoreConfigConstants.StoreSearchDisplayType.SearchBarOnly;
        }

        final StoreConfigConstants.StoreSearchDisplayType defaultDisplayType = getDefaultStoreSearchDisplayTypeForConfig(storeConfig);

        // Without a URL none of the URL lists can apply, so the config default stands.
        if (targetUrlString == null) {
            return defaultDisplayType;
        }

        // The no-search list overrides both other lists. After it, only the list that can change
        // the default is read: invisible URLs when the bar is the default, visible URLs when the
        // icon is.
        final String[] noSearchUrls = (String[])storeConfig.getValue("StoreNoSearchUrls");
        if (noSearchUrls != null && matchUriToArray(targetUrlString, noSearchUrls)) {
            return StoreConfigConstants.StoreSearchDisplayType.HideAll;
        } else if (defaultDisplayType == StoreConfigConstants.StoreSearchDisplayType.SearchBarOnly) {
            final String[] invisibleUrls = (String[])storeConfig.getValue("StoreSearchBarInvisibleUrls");
            if (invisibleUrls != null && matchUriToArray(targetUrlString, invisibleUrls)) {
                return StoreConfigConstants.StoreSearchDisplayType.IconOnly;
            }
        } else {
            final String[] visibleUrls = (String[])storeConfig.getValue("StoreSearchBarVisibleUrls");
            if (visibleUrls != null && matchUriToArray(targetUrlString, visibleUrls)) {
                return StoreConfigConstants.StoreSearchDisplayType.SearchBarOnly;
            }
        }

        return defaultDisplayType;
    }

    /**
     * Check a Navigable (as a WebFragmentGenerator) attempted destination URI against a list of
     * store config values. Returns true if a match is found, false otherwise.
     *
     * @param navigable
     * @param storeConfig
     * @param key
     * @return
     */
    public static boolean navigableMatchesUriList(Navigable navigable, StoreConfig storeConfig, String key) {
        // Only a WebFragmentGenerator with a non-null URI can match. Any other navigable returns
        // false.
        String targetUrlString = targetUriStringFromNavigable(navigable);
        if (targetUrlString == null) {
            return false;
        }

        // Search config for the patterns we wish to match on
        String[] navigationConfigValues = (String[])storeConfig.getValue(key);
        // A missing key means there are no patterns, so nothing matches.
        if (navigationConfigValues == null) {
            return false;
        }

        return matchUriToArray(targetUrlString, navigationConfigValues);
    }

    /**
     * Extract string representation of target destination from Navigable.
     *
     * @param navigable
     * @return The string representation, if found. Null if not.
     */
    public static String targetUriStringFromNavigable(Navigable navigable) {
        String targetUrlString = null;
        if (navigable instanceof WebFragmentGenerator) {
            WebFragmentGenerator webFragmentGenerator = (WebFragmentGenerator)navigable;
            Uri targetURI = webFragmentGenerator.getUri();
            if (targetURI != null) {
                targetUrlString = targetURI.toString();
            }
        }
        return targetUrlString;
    }

    /**
     * Match uriString to an array and return true if the uriString matches any entry of the array.
     */
    public static boolean matchUriToArray(String uriString, String[] array) {
        // An empty array returns false. Each entry is a case-insensitive substring test, and the
        // first entry found anywhere in the URL returns true.
        for (String storeConfigUrl : array) {
            if (urlMatchesPattern(uriString, storeConfigUrl)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parse a string value into a float.
     *
     * @param string
     * @param defaultValue
     * @return The parsed value as a Float if the string could be parsed. Otherwise
     *         returns the default value
     */
    public static Float parseFloatValueFromString(String string, float defaultValue) {

        // Float.parseFloat throws NullPointerException on null and NumberFormatException on bad
        // text. Both are caught, so either case returns defaultValue. For example, "1.5" gives 1.5
        // and "abc" gives defaultValue. The boxed Float returned is never null.
        try {
            float parsedValue = Float.parseFloat(string);
            return parsedValue;
        } catch (Exception e) {
            //do nothing
        }

        return defaultValue;
    }

    /**
     * Returns the drawable file, if cannot find the drawable file returns the default file.
     * @param context android context
     * @param drawableName name of the drawable file to search the drawable file in
     * @param defaultDrawable default drawable resource id
     * @return drawable associated with the given name
     */
    public static Drawable getDrawableImage(Context context, String drawableName, int defaultDrawable) {
        Drawable drawable;
        // This is the same lookup as getDrawableForKey, but the caller supplies the name and the
        // context.
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        // An id of 0 means no such drawable exists
        drawable = id != 0 ? ContextCompat.getDrawable(context, id) : null;
        return drawable != null ? drawable : ContextCompat.getDrawable(context, defaultDrawable);
    }

    /**
     * Returns the color value, if cannot find the string returns the default color.
     *
     * @param color String representing color.
     * @param defaultColor Default color.
     * @return color Color value.
     */
    public static int getColorValue(String color, int defaultColor) {
        if (color == null) {
            return defaultColor;
        }

        try {
            // This uses the same parsing rules as getColorValueForKey. Null or unparseable text
            // gives defaultColor.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Match the Store Cart url from StoreConfig to a url string.
     *
     * @param uriString Url string go match the Cart Url against
     * @param storeConfig StoreConfig with Cart Url config
     *
     * @return True if the Cart url matches the given url string
     */
    public static boolean urlMatchStoreCart(String uriString, StoreConfig storeConfig) {

        // The cart pattern is a single string, not an array like the URL lists, and is matched as
        // a substring.
        String storeCartUrl = (String)storeConfig.getValue("storeCartUrlPattern");
        if (storeCartUrl == null) {
            return false;
        }

        return urlMatchesPattern(uriString, storeCartUrl);
    }

    /**
     * Does the url contain the pattern, ignoring case?
     *
     * @param uriString
     * @param sourceUrl
     * @return
     */
    private static boolean urlMatchesPattern(String uriString, String sourceUrl) {
        // A blank URL or a blank pattern never matches. Without this check, an empty pattern would
        // be contained in every URL.
        if (StringUtils.isBlank(uriString) || StringUtils.isBlank(sourceUrl)) {
            return false;
        }

        return uriString.toLowerCase().contains(sourceUrl.toLowerCase());
    }

    /**
     * Get egress reason config for StoreModes OneTapExpress by invokationType
     * @param invokationType StoreMode OneTapExpress invokation Type
     * @param storeConfig StoreMode OneTapExpress config
     * @param defaultReason Default OneTapExpress egress reason if reason for ther config is not set
     * @return Egress reason for the invokation type
     */
    public static List<StoreConfigConstants.StoreModesEgressReasonConfigType> getStoreOneTapIngressReasonForKey(
            String invokationType, StoreConfig storeConfig, List<StoreConfigConstants.StoreModesEgressReasonConfigType> defaultReason) {
        if (storeConfig != null) {
            Object value = storeConfig.getValue(invokationType);
            // The cast is unchecked, so element types are not verified here. Any non-null value
            // under this key must be a list of StoreModesEgressReasonConfigType.
            if (value != null) {
                return (List<StoreConfigConstants.StoreModesEgressReasonConfigType>)value;
            }
        }

        return defaultReason;
    }

    /**
     * Generate navigation group name
     * @param name get navigation group name
     * @return navigation group name
     */
    public static String generateNavigationGroupName(String name){
        // For example, "Cart" gives "storeModesCart". A null name gives "storeModesnull".
        return "storeModes"+name;
    }
}
