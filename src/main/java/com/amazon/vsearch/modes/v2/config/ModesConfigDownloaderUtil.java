/*
 * Parses the modes config with Gson into ModesConfig, whose fields match the JSON section keys,
 * and pushes each section into the static setters of ModesConfigProviderV2. Sections that need
 * locale-specific handling are resolved for ModesConfigProviderV2.getLocale(): the modes order by
 * its country, translations by its full form. One instance is shared per process through
 * getInstance. A missing section is replaced by an empty map or list before it is handed over,
 * except the modes order, which is only set when one is found.
 */
package com.amazon.vsearch.modes.v2.config;

import android.content.Context;
import android.util.Log;

import com.amazon.vsearch.R;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;
import com.amazon.vsearch.modes.util.BaseDownloadUtil;
import com.amazon.vsearch.modes.v2.json.LocalizedName;
import com.amazon.vsearch.modes.v2.json.LocalizedNameAdapter;
import com.amazon.vsearch.modes.v2.json.Modes;
import com.amazon.vsearch.modes.v2.json.ModesAdapter;
import com.amazon.vsearch.modes.v2.json.ModesOrder;
import com.amazon.vsearch.modes.v2.json.ModesOrderAdapter;
import com.amazon.vsearch.modes.v2.json.ModesOrderDetails;
import com.amazon.vsearch.modes.v2.json.StyleSnapAdapter;
import com.amazon.vsearch.modes.v2.json.StyleSnapDetails;
import com.amazon.vsearch.modes.v2.json.VLAD;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the modes config JSON into {@link ModesConfigProviderV2}: the copy downloaded earlier into
 * the app's files directory (CONFIG_FILE_NAME) if there is one, else the copy packaged as the raw
 * resource a9vsmodesconfig. No download URL is configured, so nothing is fetched.
 */
public class ModesConfigDownloaderUtil extends BaseDownloadUtil {

    private static final String TAG = ModesConfigDownloaderUtil.class.getSimpleName();

    /**
     * Downloaded config JSON filename, in the app files directory.
     */
    private static final String CONFIG_FILE_NAME = "a9vs_modes_config.json";

    /**
     * Keys of the global config whose string values are timeouts in whole seconds.
     */
    private static final String ACCUMULATION_TIMEOUT = "accumulationTimeout";
    private static final String SEARCH_TIMEOUT = "searchTimeout";
    private static final String BARCODE_ACCUMULATION_TIMEOUT = "barcodeAccumulationTimeout";
    private static final String BARCODE_SEARCH_TIMEOUT = "barcodeSearchTimeout";

    /**
     * Built on the first getInstance call with the context given then; later contexts are ignored.
     */
    private static ModesConfigDownloaderUtil sInstance;

    /**
     * Types with a custom JSON shape get their own adapters. Every other ModesConfig field is
     * filled by Gson from the JSON key of the same name.
     */
    private final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Modes.class, new ModesAdapter())
            .registerTypeAdapter(ModesOrder.class, new ModesOrderAdapter())
            .registerTypeAdapter(LocalizedName.class, new LocalizedNameAdapter())
            .registerTypeAdapter(StyleSnapDetails.class, new StyleSnapAdapter())
            .create();

    /**
     * The sections of the modes config JSON, each under its key.
     */
    private static final class ModesConfig {
        Modes modes;
        ModesOrder modesOrder;
        Map<String, String> displayNames;
        Map<String, List<String>> smartStrings;
        Map<String, LocalizedName> translations;
        StyleSnapDetails styleSnap;
        VLAD vlad;
    }

    private ModesConfigDownloaderUtil(final Context context) {
        super(context, null, CONFIG_FILE_NAME, R.raw.a9vsmodesconfig);
    }

    public static synchronized ModesConfigDownloaderUtil getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new ModesConfigDownloaderUtil(context);
        }
        return sInstance;
    }

    /**
     * Reads the config and hands each section to {@link ModesConfigProviderV2}; a section the
     * config lacks leaves an empty value, and a timeout it lacks the provider's default.
     */
    public void loadJSONConfigFile(final FeaturesProvider featuresProvider) {
        // A null result means there is nothing to read, so the provider keeps whatever values it
        // held before.
        final JSONObject jsonObject = getJSONObject();
        if (jsonObject == null) {
            Log.e(TAG, "No modes config to load");
            return;
        }
        // The org.json object is turned back into text so Gson can bind it to the typed sections.
        final ModesConfig config = mGson.fromJson(jsonObject.toString(), ModesConfig.class);
        final Locale locale = ModesConfigProviderV2.getLocale();

        // An empty map still lets each timeout below fall back to its default.
        final Map<String, String> globalConfig = config.modes != null
                ? config.modes.getModesGlobalConfig() : new HashMap<String, String>();
        ModesConfigProviderV2.setModesGlobalConfig(globalConfig);
        // A value of "3" gives 3 seconds. An absent key with a default of 2000 ms gives 2. The
        // barcode timeouts reuse the same defaults as the general ones.
        ModesConfigProviderV2.setAccumulationTimeout(getSeconds(globalConfig, ACCUMULATION_TIMEOUT,
                ModesConfigProviderV2.DEFAULT_ACCUMULATION_TIMEOUT));
        ModesConfigProviderV2.setSearchTimeout(getSeconds(globalConfig, SEARCH_TIMEOUT,
                ModesConfigProviderV2.DEFAULT_SEARCH_TIMEOUT));
        ModesConfigProviderV2.setBarcodeAccumulationTimeout(getSeconds(globalConfig,
                BARCODE_ACCUMULATION_TIMEOUT, ModesConfigProviderV2.DEFAULT_ACCUMULATION_TIMEOUT));
        ModesConfigProviderV2.setBarcodeSearchTimeout(getSeconds(globalConfig, BARCODE_SEARCH_TIMEOUT,
                ModesConfigProviderV2.DEFAULT_SEARCH_TIMEOUT));

        // A null locale passes a null country, which matches no country entry and so yields the
        // default order.
        final ModesOrderDetails orderDetails = config.modesOrder == null ? null
                : config.modesOrder.getModesOrderDetails(locale == null ? null : locale.getCountry());
        // Without any order details the provider's earlier order and default mode stay in place.
        if (orderDetails != null) {
            ModesConfigProviderV2.setProminentIngressModesOrderList(orderDetails.getModesOrderList());
            ModesConfigProviderV2.setProminentIngressDefaultModeId(orderDetails.getDefaultModeId());
        }

        ModesConfigProviderV2.setProminentIngressModesDisplayNameList(config.displayNames != null
                ? config.displayNames : new HashMap<String, String>());
        ModesConfigProviderV2.setModesSmartStringPerMode(config.smartStrings != null
                ? config.smartStrings : new HashMap<String, List<String>>());

        // Each key maps to its name in the current locale, or to the default name, which is null
        // when the config gives none.
        final Map<String, String> translationTable = new HashMap<String, String>();
        if (config.translations != null) {
            for (Map.Entry<String, LocalizedName> translation : config.translations.entrySet()) {
                translationTable.put(translation.getKey(), translation.getValue().getName(locale));
            }
        }
        ModesConfigProviderV2.setTranslationTable(translationTable);

        ModesConfigProviderV2.setStyleSnapElements(config.styleSnap != null
                ? config.styleSnap.getElementsList() : new HashMap<String, Object>());

        final VLAD vlad = config.vlad;
        // A VLAD section with no elements or no per-locale settings still yields empty values
        // rather than nulls.
        ModesConfigProviderV2.setVLADConfigElements(vlad != null && vlad.getElementsList() != null
                ? vlad.getElementsList() : new ArrayList<String>());
        ModesConfigProviderV2.setVLADLocaleValueMap(vlad != null && vlad.getVLADSettingsForLocale() != null
                ? vlad.getVLADSettingsForLocale() : new HashMap<String, Map<String, Boolean>>());
    }

    /**
     * @return the value of the key in seconds, else the default given in milliseconds
     */
    private static int getSeconds(final Map<String, String> globalConfig, final String key,
                                  final int defaultMillis) {
        final String seconds = globalConfig.get(key);
        // A value that is not a whole number, such as "2.5", makes parseInt throw. Defaults are
        // truncated: 2500 ms becomes 2.
        return seconds != null ? Integer.parseInt(seconds) : defaultMillis / 1000;
    }
}
