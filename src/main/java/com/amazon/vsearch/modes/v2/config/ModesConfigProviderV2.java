/*
 * Keeps the visual-search modes configuration in static fields that any caller reads and writes
 * through static getters and setters, so the single instance holds no state of its own.
 * downloadJSONConfig creates that instance lazily and then asks ModesConfigDownloaderUtil to load
 * the JSON config file with the given FeaturesProvider. The timeout setters scale their argument
 * by 1000 before storing it. testAllConfigs reads every value back and writes it to the debug log.
 */
package com.amazon.vsearch.modes.v2.config;

import android.content.Context;
import android.util.Log;

import com.amazon.vsearch.modes.listeners.FeaturesProvider;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the modes configuration loaded from the downloaded JSON config.
 */
public class ModesConfigProviderV2 {

    private static final String TAG = ModesConfigProviderV2.class.getSimpleName();
    private static ModesConfigProviderV2 sInstance = null;

    private static Locale mCurrentLocale = null;

    public static final int DEFAULT_ACCUMULATION_TIMEOUT = 10000;
    public static final int DEFAULT_SEARCH_TIMEOUT = 7000;

    /**
     * -1 means the value has not been set yet; a getter called before its setter returns -1, not a
     * default.
     */
    private static int mAccumulationTimeout = -1;
    private static int mSearchTimeout = -1;

    private static int mBarcodeAccumulationTimeout = -1;
    private static int mBarcodeSearchTimeout = -1;

    /**
     * These references start as null, so a getter returns null and a keyed lookup throws
     * NullPointerException until the matching setter runs.
     */
    private static List<String> mProminentIngressModesOrderList;
    private static String mProminentIngressDefaultMode;
    private static Map<String, String> mProminentIngressModesDisplayNameList;
    private static Map<String, List<String>> mModesSmartStringPerMode;
    private static Map<String, String> mModesGlobalConfig;

    private static Map<String, String> mTranslationTable;
    private static Map<String, Object> mStyleSnapElements;

    //VLAD config values and their per-locale flags
    private static List<String> mVLADConfigElements;
    /**
     * Outer key is a VLAD config element, such as the first entry of mVLADConfigElements; inner
     * key is a locale code such as "US".
     */
    private static Map<String, Map<String, Boolean>> mVLADLocaleValueMap;

    /**
     * Synchronized on the class, so two concurrent first calls create only one instance; the
     * config load runs on every call, not only the first.
     */
    public static synchronized ModesConfigProviderV2 downloadJSONConfig(final Context context,
                                                                        final FeaturesProvider featuresProvider) {
        if (sInstance == null) {
            sInstance = new ModesConfigProviderV2(context);
        }
        ModesConfigDownloaderUtil.getInstance(context).loadJSONConfigFile(featuresProvider);
        return sInstance;
    }

    /**
     * Private, so downloadJSONConfig is the only way to obtain an instance.
     */
    private ModesConfigProviderV2(final Context context) {
        // No-op
    }

    public static void setLocale(final Locale locale) {
        mCurrentLocale = locale;
    }

    public static Locale getLocale() {
        return mCurrentLocale;
    }

    public static void setProminentIngressModesOrderList(final List<String> modesOrderList) {
        mProminentIngressModesOrderList = modesOrderList;
    }

    public static void setProminentIngressDefaultModeId(final String defaultModeId) {
        mProminentIngressDefaultMode = defaultModeId;
    }

    public static void setModesGlobalConfig(final Map<String, String> modesGlobalConfig) {
        mModesGlobalConfig = modesGlobalConfig;
    }

    public static void setProminentIngressModesDisplayNameList(final Map<String, String> modesDisplayNameList) {
        mProminentIngressModesDisplayNameList = modesDisplayNameList;
    }

    public static void setModesSmartStringPerMode(final Map<String, List<String>> modesSmartStringPerMode) {
        mModesSmartStringPerMode = modesSmartStringPerMode;
    }

    /**
     * Stores the argument times 1000; for example, 10 gives 10000, which equals
     * DEFAULT_ACCUMULATION_TIMEOUT, and 7 passed to setSearchTimeout gives 7000, which equals
     * DEFAULT_SEARCH_TIMEOUT.
     */
    public static void setAccumulationTimeout(final int timeString) {
        mAccumulationTimeout = timeString * 1000;
    }

    public static void setSearchTimeout(final int timeString) {
        mSearchTimeout = timeString * 1000;
    }

    public static void setBarcodeAccumulationTimeout(final int timeString) {
        mBarcodeAccumulationTimeout = timeString * 1000;
    }

    public static void setBarcodeSearchTimeout(final int timeString) {
        mBarcodeSearchTimeout = timeString * 1000;
    }

    /**
     * Stores the map reference as given, so later changes made by the caller to that map show up
     * through getTranslation.
     */
    public static void setTranslationTable(final Map<String, String> translationTable) {
        mTranslationTable = translationTable;
    }



    public static void setStyleSnapElements(final Map<String, Object> styleSnapElements) {
        mStyleSnapElements = styleSnapElements;
    }

    public static void setVLADConfigElements(final List<String> vladConfigElements) {
        mVLADConfigElements = vladConfigElements;
    }

    public static void setVLADLocaleValueMap(final Map<String, Map<String, Boolean>> vladLocaleValueMap) {
        mVLADLocaleValueMap = vladLocaleValueMap;
    }


    public static int getAccumulationTimeout() {
        return mAccumulationTimeout;
    }

    public static int getSearchTimeout() {
        return mSearchTimeout;
    }

    public static int getBarcodeAccumulationTimeout() {
        return mBarcodeAccumulationTimeout;
    }

    public static int getBarcodeSearchTimeout() {
        return mBarcodeSearchTimeout;
    }

    public static String getProminentIngressDefaultModeId() {
        return mProminentIngressDefaultMode;
    }

    public static List<String> getProminentIngressModesOrderList() {
        return mProminentIngressModesOrderList;
    }

    public static Map<String, String> getGlobalConfig() {
        return mModesGlobalConfig;
    }

    /**
     * Keyed by mode id, for example "stylesnap"; returns null for an unknown key.
     */
    public static String getProminentIngressModesDisplayName(final String key) {
        return mProminentIngressModesDisplayNameList.get(key);
    }

    /**
     * Returns the list of smart string ids for a mode, or null if the mode has no entry.
     */
    public static List<String> getModeSmartIDList(final String key) {
        return mModesSmartStringPerMode.get(key);
    }

    /**
     * Maps a string id, such as a smart string or display-name id, to its text; returns null when
     * the id is absent.
     */
    public static String getTranslation(final String key) {
        return mTranslationTable.get(key);
    }


    public static Map<String, Object> getStyleSnapElements() {
        return mStyleSnapElements;
    }

    public static List<String> getVLADConfigElements() {
        return mVLADConfigElements;
    }

    public static Map<String, Map<String, Boolean>> getVLADLocaleValueMap() {
        return mVLADLocaleValueMap;
    }


    /**
     * Reads each value in turn and logs it; any field left unset makes a toString or lookup call
     * below throw NullPointerException, and the failure ends the method.
     */
    public static void testAllConfigs() {
        int timeout = getAccumulationTimeout();
        Log.d(TAG, "Accumulation Timeout: " + timeout);

        timeout = getSearchTimeout();
        Log.d(TAG, "Search Timeout: " + timeout);

        timeout = getBarcodeAccumulationTimeout();
        Log.d(TAG, "Barcode Accumulation Timeout: " + timeout);

        timeout = getBarcodeSearchTimeout();
        Log.d(TAG, "Barcode Search Timeout: " + timeout);

        List modesOrder = getProminentIngressModesOrderList();
        Log.d(TAG, "Prominent Ingress Modes Order: " + modesOrder.toString());

        String defaultProminentMode = getProminentIngressDefaultModeId();
        Log.d(TAG, "Prominent Ingress Default Modes Id: " + defaultProminentMode);

        Map<String, String> globalConfig = getGlobalConfig();
        Log.d(TAG, "Modes Global Config: " + globalConfig.toString());

        String productDisplayNameId = getProminentIngressModesDisplayName("product_search");
        Log.d(TAG, "Product DisplayName ID: " + productDisplayNameId);

        String styleSnapDisplayNameId = getProminentIngressModesDisplayName("stylesnap");
        Log.d(TAG, "Style Snap DisplayName ID: " + styleSnapDisplayNameId);

        List smartStringIDList = getModeSmartIDList("product_search");
        Log.d(TAG, "Smart String List: " + smartStringIDList.toString());

        String smartStringTranslation = getTranslation("product_search_mode_smart_string_2");
        Log.d(TAG, "Smart String Translation: " + smartStringTranslation);

        String modeDisplayNameTranslation = getTranslation("product_search_mode_display_name");
        Log.d(TAG, "Smart String Translation: " + modeDisplayNameTranslation);

        Map<String, Object> styleSnapElements = getStyleSnapElements();
        // styleSnapElements is held as Object values, so nested sections are cast to maps; a
        // section of another type throws ClassCastException.
        Map<String, Object> cardList = (Map<String, Object>) styleSnapElements.get("cardList");
        if (cardList != null) {
            Map<String, String> exploreLooks = (Map<String, String>) cardList.get("ExploreLooks");
            // The count is stored as a string and parsed; a non-numeric value throws
            // NumberFormatException.
            String maxPicture = exploreLooks.get("maxImageCount");
            int maxPictureInt = Integer.parseInt(maxPicture);
            Log.d(TAG, "ExploreLooks maxImageCount: " + maxPictureInt);
        }

        Map<String, String> imageProperties = (Map<String, String>) styleSnapElements.get("imageCompressionFactor");
        if (imageProperties != null) {
            String maxSideLength = imageProperties.get("maxSideLengthInPixels");
            int maxSideLengthInt = Integer.parseInt(maxSideLength);
            Log.d(TAG, "ImageProperties maxSideLengthInPixels: " + maxSideLengthInt);
            String jpegCompression = imageProperties.get("JPEGCompressionQuality");
            // The compression quality is parsed as a double, so a fractional string such as "0.8"
            // is accepted.
            double jpegCompressionDouble = Double.parseDouble(jpegCompression);
            Log.d(TAG, "ImageProperties JPEGCompressionQuality: " + jpegCompressionDouble);
        }

        List<String> vladConfigElements = getVLADConfigElements();
        // The first entry is taken as the protocol version; an empty list throws
        // IndexOutOfBoundsException.
        String vladProtocolVersion = vladConfigElements.get(0);
        Map<String, Map<String, Boolean>> vladLocaleValueMap = getVLADLocaleValueMap();

        if (vladLocaleValueMap != null) {
            // Two lookups, first by protocol version and then by locale, each guarded for null, so
            // a missing version or locale logs nothing.
            Map<String, Boolean> valueMap = vladLocaleValueMap.get(vladProtocolVersion);
            if (valueMap != null) {
                Boolean vladValue = valueMap.get("US");
                Log.d(TAG, String.format("Test - VLAD value for US: %b", vladValue));
            }
        }

    }

}
