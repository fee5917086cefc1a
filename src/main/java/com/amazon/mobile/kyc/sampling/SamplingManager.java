/*
 * Decides whether a flow is sampled at each SamplingPosition, using one SamplingConfig per
 * position. init must run first: it loads the config cached in shared preferences for the current
 * app version. It falls back to the interceptor's defaults when that version is flagged as crashed
 * or when the cache cannot be read. syncRemoteConfig fetches a fresh config, and its
 * ConfigSyncCallback writes it to the same preferences file. The map already loaded is not
 * refreshed, so the fetched config is only read by a later init. Before init, isSampled returns
 * false and getSampleRate returns -1.
 */
package com.amazon.mobile.kyc.sampling;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.mShop.sampling.SamplingServiceImpl;
import com.amazon.mShop.sampling.api.SamplingService;
import com.amazon.mShop.sampling.config.HashRandomSamplingConfig;
import com.amazon.mShop.sampling.config.SamplingConfig;
import com.amazon.mShop.sampling.config.SimpleRandomSamplingConfig;
import com.amazon.mobile.kyc.R;
import com.amazon.mobile.kyc.util.ContextUtil;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Manager class for Sampling of Know Your Caller.
 */
public class SamplingManager {
    private static final String TAG = SamplingManager.class.getSimpleName();
    private static SamplingManager samplingManager;
    private Context appContext;
    private SamplingService samplingService = new SamplingServiceImpl();
    /**
     * Set once by init and never cleared, so a second init call is rejected.
     */
    private boolean isInit = false;
    /**
     * Cached product of all per-position rates; a negative value means it has not been computed
     * yet.
     */
    private double overallSampleRate = -1.0;

    /**
     * loadLocalConfig or loadDefaultConfig fills this with an entry for every position.
     */
    private final Map<SamplingPosition, SamplingConfig> sampleConfigMap =  new HashMap<>();

    private ISamplingConfigInterceptor samplingConfigInterceptor;

    /**
     * Package-private so that a different source of default configs can be supplied; getInstance
     * passes a SamplingConfigInterceptor.
     */
    SamplingManager(ISamplingConfigInterceptor samplingConfigInterceptor) {
        this.samplingConfigInterceptor = samplingConfigInterceptor;
    }

    /**
     * Lazily creates the shared instance. It is synchronized, so concurrent first calls get the
     * same object.
     */
    public static synchronized SamplingManager getInstance() {
        if (samplingManager == null) {
            samplingManager = new SamplingManager(new SamplingConfigInterceptor());
        }
        return samplingManager;
    }

    /**
     * Initialize the SamplingManager.
     * @param context Android context used to read the cached config.
     */
    public void init(Context context) {
        // A null context or a repeated call only logs a warning and leaves the existing state
        // untouched.
        if (isInit || context == null) {
            Log.w(TAG, "Failed to init SamplingManager!");
            return;
        }

        // The manager is marked initialized before loading, so even a failed load leaves it usable
        // with the default configs.
        isInit = true;
        this.appContext = context;
        ContextUtil.getInstance().init(context);
        // Forces getSampleRate to recompute from the configs loaded below.
        overallSampleRate = -1;

        // Load the config from cache.
        try {
            loadLocalConfig(appContext, "KnowYourCallerShopKitConfig");
        } catch (Exception e) {
            // Any exception while loading lands here, such as a missing cached entry or a missing
            // field. loadDefaultConfig then overwrites every position, replacing any entries that
            // were only partly filled.
            Log.w(TAG, "Failed to load config from preferences!", e);
            loadDefaultConfig();
        }
    }

    // Load the config. Currently set up for shared preferences cache.
    private void loadLocalConfig(Context context, String configName) {
        // Check the crash filter. If the current version is marked as crashed, the default config is used regardless of what's in the cache.
        SharedPreferences dataStorePref = context.getSharedPreferences("DataStore", Context.MODE_PRIVATE);
        // A JSON map from feature name to the app version it crashed in; an empty string means no
        // crash is recorded.
        String featureInfoCollection = dataStorePref.getString("crashedFeatureInfoCollection", "");
        String crashedVersionName = null;

        if (StringUtils.isNotBlank(featureInfoCollection)){
            // Guava's TypeToken captures the generic Map<String, String> type so that Gson can
            // build a typed map.
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> featureInfoMap = new Gson().fromJson(featureInfoCollection, type);
            crashedVersionName = featureInfoMap.get("KycShopKitCCE");
        }
        // If the crashed version name equals the current version name, fall back to the default config.
        String versionName = ContextUtil.getInstance().getVersionName();
        // StringUtils.equals is null-safe and treats two nulls as equal, so a null version name
        // with no crash entry also selects the defaults.
        if (StringUtils.equals(crashedVersionName, ContextUtil.getInstance().getVersionName())) {
            loadDefaultConfig();
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        // The config is cached under the version name key. If no entry exists this is null, the
        // parse throws, and init falls back to the defaults.
        String rawJson = sharedPreferences.getString(versionName, null);
        JsonObject rawJsonObj = new JsonParser().parse(rawJson).getAsJsonObject();
        // Each position's config is read from the sub-object keyed by its toString value, so PROXY
        // reads "proxy".
        for (SamplingPosition position: SamplingPosition.values()) {
            sampleConfigMap.put(position,
                    readJsonConfig(String.valueOf(position), rawJsonObj));
        }
    }

    /**
     * Builds one position's config from samplingMethod, samplingRate and shuffleKey. For example,
     * {"samplingMethod":"HASH_RANDOM_SAMPLING","samplingRate":0.5,"shuffleKey":"k"} gives a hash
     * config named after the position that reshuffles daily. A missing sub-object or field throws,
     * and init catches it.
     */
    private SamplingConfig readJsonConfig(String configName, JsonObject rawJsonObj) {
        JsonObject componentJo = rawJsonObj.getAsJsonObject(configName);
        String samplingMethod = componentJo.getAsJsonPrimitive("samplingMethod").getAsString();
        double samplingRate = componentJo.getAsJsonPrimitive("samplingRate").getAsDouble();
        switch (samplingMethod) {
            case "HASH_RANDOM_SAMPLING":
                String shuffleKey = componentJo.getAsJsonPrimitive("shuffleKey").getAsString();
                return HashRandomSamplingConfig.builder(configName, samplingRate)
                        .shuffleKey(shuffleKey)
                        .shufflePeriod(HashRandomSamplingConfig.ShufflePeriod.DAILY)
                        .build();
            // An unrecognized method name also falls through here, so only the rate is used.
            case "SIMPLE_RANDOM_SAMPLING":
            default:
                return new SimpleRandomSamplingConfig(samplingRate);
        }
    }

    /**
     * Asks the interceptor for each position's default and overwrites whatever the map already
     * held.
     */
    private void loadDefaultConfig() {
        for (SamplingPosition position: SamplingPosition.values()) {
            sampleConfigMap.put(position, samplingConfigInterceptor.getDefaultConfig(position));
        }
    }

    public boolean isSampled(SamplingPosition position) {
        // Both positions share one sample ID, so only their configs make the results differ.
        if (!isInit || !sampleConfigMap.containsKey(position)) return false;
        try {
            SamplingConfig samplingConfig = sampleConfigMap.get(position);
            return samplingService.isSampled(samplingConfig, position.getSampleID());
        } catch (Exception e) {
            Log.w(TAG, "Failed to get isSampled at " + position);
            return false;
        }
    }

    /**
     * Computed once after init and then cached. For example, rates of 0.5 for PROXY and 0.2 for
     * HANDLER give 0.1. Before init it returns the initial -1.0.
     */
    public double getSampleRate() {
        if (!isInit) return overallSampleRate;
        if (overallSampleRate < 0) {
            overallSampleRate = 1;
            for(Map.Entry<SamplingPosition, SamplingConfig> entry : sampleConfigMap.entrySet()) {
                overallSampleRate *= entry.getValue().getSamplingRate();
            }
        }
        return overallSampleRate;
    }

    public void syncRemoteConfig() {
        if (!isInit) {
            Log.w(TAG, "SamplingManager hasn't been initialized! Remote sync failed!");
            return;
        }
        int arcusRes;
        // The beta flag resource chooses which remote config ID string is fetched.
        boolean betaFeatureConfig = appContext.getResources().getBoolean(R.bool.beta_feature_config);
        if (betaFeatureConfig) {
            arcusRes = R.string.beta_kyc_sampling_arcus_config_id;
        } else {
            arcusRes = R.string.kyc_sampling_arcus_config_id;
        }
        String arcusConfigID = appContext.getResources().getString(arcusRes);
        // The callback writes into the same preferences file that init reads, so the fetched
        // config takes effect from the next init onward.
        samplingService.asyncFetchSamplingConfig(arcusConfigID, appContext,
                new ConfigSyncCallback(appContext, "KnowYourCallerShopKitConfig"));
    }
}
