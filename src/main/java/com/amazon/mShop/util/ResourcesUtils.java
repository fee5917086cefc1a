package com.amazon.mShop.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.mShop.android.lib.MarketplaceR;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.google.common.collect.ImmutableMap;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public class ResourcesUtils {

    /**
     * Simple LRU cache for marketplace resource ids
     */
    private static final Map<String, String> sMarketplaceResourceIdCache = Collections.synchronizedMap(new LinkedHashMap(25, .75F, true) {
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return this.size() > 25;
        }
    });

    /**
     * Returns country names associated with the given
     * MarketplaceId.
     *
     * @param marketplaceId the marketplace id to lookup
     * @return country names associated with the marketplace id
     */
    public static String getCountryNames(String marketplaceId) {
        // Returns null for a marketplace id that is not in the map.
        return MAP_OF_COUNTRY_NAMES.get(marketplaceId);
    }

    /**
     * Get the boolean resource for the current locale.
     * @return the requested boolean value.
     */
    public static boolean getBoolForCurrentLocale(Context _context, String baseResourceName) {
        boolean result = false;
        // The resource name becomes the base name, "_", then the lowercased locale tag of the
        // current application locale.
        baseResourceName = getLocalizedKeyForCurrentLocale(baseResourceName);
        // getIdentifier returns 0 when no resource of that name exists. The method then returns
        // false instead of throwing.
        int resourceId = _context.getResources().getIdentifier(baseResourceName, "bool", _context.getPackageName());
        if (resourceId != 0) {
            result = _context.getResources().getBoolean(resourceId);
        }
        return result;
    }

    /**
     * get the boolean resource from the marketplace specific bundle or the default
     */
    public static boolean getBoolForCurrentMarketplace (String baseResourceName) {
        String id = getMarketplaceResourceId(MarketplaceR.bool.class, baseResourceName);
        return ShopKitProvider.getService(MarketplaceResources.class).getBoolean(id);
    }


    /**
     * Get the string resource for the current locale.
     * @return the requested string.
     */
    public static @Nullable
    String getStringForCurrentLocale(Context _context, String baseResourceName) {
        String result = null;
        baseResourceName = getLocalizedKeyForCurrentLocale(baseResourceName);
        // A missing resource gives null, not an exception.
        int resourceId = _context.getResources().getIdentifier(baseResourceName, "string", _context.getPackageName());
        if (resourceId != 0) {
            result = _context.getResources().getString(resourceId);
        }
        return result;
    }

    /**
     * get the string resource from the marketplace specific bundle or the default
     */
    public static String getStringForCurrentMarketplace (String baseResourceName) {
        String id = getMarketplaceResourceId(MarketplaceR.string.class, baseResourceName);
        return ShopKitProvider.getService(MarketplaceResources.class).getString(id);
    }

    /**
     * Get a string from the current marketplace-specific bundle if there is such bundle available, otherwise, the default bundle will be used.
     * @param id the resource identifier
     * @return the string corresponding to the given resource id in the current marketplace
     */
    public static String getMarketplaceSpecificString(String id) {
        return ShopKitProvider.getService(MarketplaceResources.class).getString(id);
    }

    /**
     * Get a string from the current marketplace-specific bundle if there is such bundle available, otherwise, the default bundle will be used.
     * @param id the resource identifier
     * @param formatArgs the format arguments that will be used for substitution
     * @return the string corresponding to the given resource id in the native locale formatted with the formatArgs passed
     */
    public static String getMarketplaceSpecificString(String id, Object... formatArgs){
        return ShopKitProvider.getService(MarketplaceResources.class).getString(id, formatArgs);
    }

    /**
     * Loads a text object from the current marketplace specific bundle.
     *
     * @param id the resource identifier
     * @return the text corresponding to the given resource id in the current locale of a marketplace.
     */
    public static CharSequence getMarketplaceSpecificText(String id) {
        return ShopKitProvider.getService(MarketplaceResources.class).getText(id);
    }

    /**
     * Loads the string array from the current marketplace specific bundle.
     *
     * @param id the resource identifier
     * @return the string array corresponding to the given resource id in the current locale of a marketplace.
     */
    public static String[] getMarketplaceSpecificStrings(String id) {
        return ShopKitProvider.getService(MarketplaceResources.class).getStringArray(id);
    }

    public static String getMarketplaceResourceIdFromId(String uriString, Class<?> clazz) {
        String marketplaceResourceId = null;
        try {
            Uri uri = Uri.parse(uriString);
            if (uri != null && uri.getHost() != null && "mpres".equalsIgnoreCase(uri.getScheme())) {
                Field f = clazz.getField(uri.getHost());
                marketplaceResourceId = (String) f.get(null);
            } else {
                throw new Resources.NotFoundException("Can not find marketplace resource redirect uri");
            }
        } catch (NullPointerException | Resources.NotFoundException | NoSuchFieldException | IllegalAccessException| IllegalArgumentException e) {
            // silently eaten
        }
        return marketplaceResourceId;
    }

    /**
     * Get the string resource regardless of the locale.
     * This method is used for the marketplace resources.
     * @return the requested string.
     */
    public static @Nullable
    String getStringOfSpecificMarketplace (Context _context, String baseResourceName, String marketplaceId) {
        String result = null;

        // Locale.US keeps the lowercasing independent of the device locale. For example, id "ABC"
        // with base "title" looks up "mpres_abc_title" and then falls back to
        // "mpres_default_title". A null marketplaceId throws NullPointerException.
        String resourcePrefix = "mpres_" + marketplaceId.toLowerCase(Locale.US) + "_";
        String resourceName = resourcePrefix + baseResourceName;
        String defaultResourceName = getDefaultMarketplaceResourceName(baseResourceName);

        int resourceId = _context.getResources().getIdentifier(resourceName, "string", _context.getPackageName());
        if (resourceId == 0) {
            resourceId = _context.getResources().getIdentifier(defaultResourceName, "string", _context.getPackageName());
        }

        if (resourceId != 0) {
            result = _context.getResources().getString(resourceId);
        }

        return result;
    }

    /**
     * Maps marketplace ids to the resource ids of their country names.
     */
    private static final Map<String, String> MAP_OF_COUNTRY_NAMES = ImmutableMap.<String, String>builder()
            .put("A2VIGQ35RCS4UG", "com.amazon.mShop.android.lib:string/country_name_en_ae")
            .put("A2EUQ1WTGCTBG2", "com.amazon.mShop.android.lib:string/country_name_en_ca")
            .put("AAHKV2X7AFYLW", "com.amazon.mShop.android.lib:string/country_name_zh_cn")
            .put("A1VC38T7YXB528", "com.amazon.mShop.android.lib:string/country_name_ja_jp")
            .put("A1F83G8C2ARO7P", "com.amazon.mShop.android.lib:string/country_name_en_gb")
            .put("ATVPDKIKX0DER", "com.amazon.mShop.android.lib:string/country_name_en_us")
            .put("A39IBJ37TRP1C6", "com.amazon.mShop.android.lib:string/country_name_en_au")
            .put("A2Q3Y263D00KWC", "com.amazon.mShop.android.lib:string/country_name_pt_br")
            .put("A1AM78C64UM0Y8", "com.amazon.mShop.android.lib:string/country_name_es_mx")
            .put("A33AVAJ2PDY3EV", "com.amazon.mShop.android.lib:string/country_name_tr_tr")
            .put("A1PA6795UKMFR9", "com.amazon.mShop.android.lib:string/country_name_de_de")
            .put("A1RKKUPIHCS9HS", "com.amazon.mShop.android.lib:string/country_name_es_es")
            .put("ARBP9OOSHTCHU", "com.amazon.mShop.android.lib:string/country_name_en_eg")
            .put("A13V1IB3VIYZZH", "com.amazon.mShop.android.lib:string/country_name_fr_fr")
            .put("A21TJRUUN4KGV", "com.amazon.mShop.android.lib:string/country_name_en_in")
            .put("APJ6JRA9NG5V4", "com.amazon.mShop.android.lib:string/country_name_it_it")
            .put("A17E79C6D8DWNP", "com.amazon.mShop.android.lib:string/country_name_en_sa")
            .put("A19VAU5U5O7RUS", "com.amazon.mShop.android.lib:string/country_name_en_sg")
            .put("A1805IZSGTT6HS", "com.amazon.mShop.android.lib:string/country_name_nl_nl")
            .put("A2NODRKZP88ZB9", "com.amazon.mShop.android.lib:string/country_name_sv_se")
            .put("A1C3SOZRARQ6R3", "com.amazon.mShop.android.lib:string/country_name_pl_pl")
            .build();

    private static String getDefaultMarketplaceResourceName(String baseResourceName) {
        return "mpres_default_" + baseResourceName;
    }

    private static String getMarketplaceResourceId(Class<?> _class, String baseResourceName) {
        String result;
        // The class name is part of the key, so a bool and a string with the same base name
        // ("bool/foo", "string/foo") do not share an entry.
        String cacheKey = _class.getSimpleName() + "/" + baseResourceName;
        // containsKey is checked instead of testing get for null, so a field whose value is null
        // is still served from the cache.
        if(sMarketplaceResourceIdCache.containsKey(cacheKey)){
            result = sMarketplaceResourceIdCache.get(cacheKey);
        } else{
            try {
                // The field must be public and static, because it is read with a null instance.
                Field f = _class.getField(baseResourceName);
                result = (String) f.get(null);
                sMarketplaceResourceIdCache.put(cacheKey, result);
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(baseResourceName + " field does not exist in " + _class.getCanonicalName(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(baseResourceName + " field is not accessible in " + _class.getCanonicalName(), e);
            }
        }
        return  result;
    }

    private static String getLocalizedKeyForCurrentLocale(String baseResourceName) {
        String locIETFTag = LanguageTag.toLocaleString(
                ShopKitProvider.getService(Localization.class).getCurrentApplicationLocale());
        return getLocalizedKeyForSpecificLocale(baseResourceName, locIETFTag);
    }

    private static String getLocalizedKeyForSpecificLocale(String baseResourceName, String locIETFTag) {
        // Locale.US lowercasing keeps keys stable on devices whose default locale changes letter
        // case differently.
        return  baseResourceName + "_" + locIETFTag.toLowerCase(Locale.US);
    }

    /**
     * Convenience method for the generic com.amazon.mShop.android.lib.R string include-based namespace
     * @param id the R.string.* resource id
     * @return the string for the current marketplace
     */
    public static String getString(int id) {
        // Uses the application context's resources, so an unknown id throws
        // Resources.NotFoundException.
        return AndroidPlatform.getInstance().getApplicationContext().getResources().getString(id);
    }

    /**
     * Convenience method for the generic com.amazon.mShop.android.lib.R bool include-based namespace
     * @param id the R.bool.* resource id
     * @return the boolean value for the current marketplace
     */
    public static boolean getBoolean(int id) {
        return AndroidPlatform.getInstance().getApplicationContext().getResources().getBoolean(id);
    }

    /**
     * The text of a raw resource file of the app, or null when it can't be read.
     * @param id the R.raw.* resource id
     */
    public static String getStringFromResourceFile(int id) {
        return AttributionUtils.readStringFromRawResourceFile(AndroidPlatform.getInstance().getApplicationContext(), id);
    }
}
