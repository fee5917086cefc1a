/*
 * Decides whether the current page appears in a remotely synced JSON config, falling back to a
 * built-in default. The singleton loads the RemoteConfigurationManager on a background thread and
 * syncs it once; until that finishes, configManager is null and lookups read DEFAULT_CONFIG.
 * showOnPage takes the page key from the activity's content type or, for a web fragment, from the
 * URL's page type. Browse pages are instead looked up by their node parameter inside a nested
 * BROWSE object.
 */
package com.amazon.mShop.packard.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.packard.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ArcusConfigManager {

    /**
     * Serves as the default handed to the remote manager and as the lookup source while
     * configManager is still null.
     */
    private static final JSONObject DEFAULT_CONFIG;
    static {
        JSONObject localConfig = new JSONObject();
        try {
            localConfig.put("DETAILPAGE", true);
            localConfig.put("SEARCH", true);
            localConfig.put("GATEWAY", false);
        } catch (JSONException e) {
            // give up and use empty config
            DebugUtil.Log.e(ArcusConfigManager.class.getSimpleName(), "Error creating GLOW Arcus Default Config JSON", e);
            // A partly filled object is replaced, so the default is either complete or empty.
            localConfig = new JSONObject();
        }

        DEFAULT_CONFIG = localConfig;
    }

    // an instance is ok, referencing activity context avoided
    private RemoteConfigurationManager configManager = null;
    /**
     * Created lazily without synchronization, so getInstance should be called from one thread.
     */
    private static ArcusConfigManager instance;

    private ArcusConfigManager() {
        final Context context = AndroidPlatform.getInstance().getApplicationContext();

        // The constructor returns at once; showOnPage can run before this finishes and then reads
        // DEFAULT_CONFIG.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initConfigManager(context);
            }
        });
    }

    private void initConfigManager(Context context) {
        configManager = RemoteConfigurationManager.forAppId(
                context, context.getResources().getString(R.string.arcusEndpoint)
            ).withDefaultConfiguration(DEFAULT_CONFIG)
             .createOrGet();

        // sync runs only after createOrGet because it needs a non-null configManager.
        syncConfig();
    }

    public static ArcusConfigManager getInstance() {
        if (instance == null) {
            instance = new ArcusConfigManager();
        }
        return instance;
    }

    /**
     * Passes false, so a page counts when its key is present, whatever its value: with
     * DEFAULT_CONFIG, a GATEWAY content type gives true even though its stored value is false.
     */
    public boolean showOnPage(Context context) {
        return isPageTypeInArcusConfig(context, false);
    }

    private boolean isPageTypeInArcusConfig(Context context, boolean useBooleanValue) {
        JSONObject config = configManager != null ?
                configManager.openConfiguration().getAsJsonObject() :
                DEFAULT_CONFIG;

        MShopWebBaseFragment fragment = PackardUtils.getWebFragmentFromContext(context);

        if (fragment == null) {
            // Without a web fragment, context must be an AmazonActivity or this cast throws
            // ClassCastException. The content type is uppercased with Locale.US, so "search"
            // becomes the key "SEARCH".
            AmazonActivity activity = (AmazonActivity) context;
            String contentType = activity.getContentType().toUpperCase(Locale.US);
            return getConfigValue(config, useBooleanValue, contentType);
        } else {
            return isWebViewInArcusConfig(fragment, config, useBooleanValue);
        }
    }

    /**
     * With useBooleanValue true, a missing key or a non-boolean value makes getBoolean throw, and
     * the method returns false.
     */
    private boolean getConfigValue(JSONObject config, boolean useBooleanValue, String key) {
        if (!useBooleanValue) {
            return config.has(key);
        }

        try {
            return config.getBoolean(key);
        }
        catch (JSONException jsonException) {
            return false;
        }
    }

    /**
     * Example: a Browse URL with node=123 is looked up as key "123" inside config.BROWSE. Three
     * cases end in one of the caught exceptions and return false: a missing BROWSE object, a null
     * page type, or an opaque URL that cannot give query parameters.
     */
    private boolean isWebViewInArcusConfig(MShopWebBaseFragment fragment, JSONObject config, boolean useBooleanValue) {
        try {
            Uri webViewUrl = Uri.parse(PackardUtils.getURL(fragment));
            String pageType = PageTypeHelper.getPageType(webViewUrl);
            if ("Browse".equals(pageType)) {
                config = config.getJSONObject("BROWSE");
                String browseNodeId = webViewUrl.getQueryParameter("node");
                return getConfigValue(config, useBooleanValue, browseNodeId);
            } else {
                return getConfigValue(config, useBooleanValue, pageType.toUpperCase(Locale.US));
            }
        }
        catch (UnsupportedOperationException error) {}
        catch (JSONException error) {}
        catch (NullPointerException error) {}
        return false;
    }

    /**
     * The callback outcomes are only logged, so a failed or throttled sync leaves the
     * configuration as it was.
     */
    private void syncConfig(){
        configManager.sync(new ConfigurationSyncCallback() {
            @Override
            public void onConfigurationModified(Configuration newConfig) {
                DebugUtil.Log.d(ArcusConfigManager.this.getClass().getSimpleName(),"Packard Arcus config updated successfully");
            }

            @Override
            public void onConfigurationUnmodified(Configuration newConfig) {
                DebugUtil.Log.d(ArcusConfigManager.this.getClass().getSimpleName(),"Packard Arcus config called successfully with no updates");
            }

            @Override
            public void onFailure(Exception ex) {
                DebugUtil.Log.e(ArcusConfigManager.this.getClass().getSimpleName(),"Packard Arcus config failed to update",ex);
            }

            @Override
            public void onThrottle(long retryTime){
                DebugUtil.Log.d(ArcusConfigManager.this.getClass().getSimpleName(),"Packard Arcus config throttled");
            }
        });
    }
}
