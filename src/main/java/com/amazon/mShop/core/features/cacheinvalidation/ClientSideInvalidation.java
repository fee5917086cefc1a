/*
 * Handles a client-side invalidation event. It looks up the URL patterns configured for the event
 * id, then removes from WebResourceCacheRegistry every resource whose stored URL path matches one
 * of them. Counters tagged with the event id record each received event, each removed resource,
 * and matched events that removed nothing.
 */
package com.amazon.mShop.core.features.cacheinvalidation;

import android.net.Uri;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.core.features.wrappers.CookieBridgeWrapper;
import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.amazon.platform.service.ShopKitProvider;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ClientSideInvalidation {

    private final WebResourceCacheRegistry webResourceCacheRegistry;
    private final ClientSideInvalidationConfig config;
    private final MetricsHelper metricsHelper;

    public ClientSideInvalidation() {
        this(new Dependencies());
    }

    ClientSideInvalidation(Dependencies dependencies){
        this.webResourceCacheRegistry = dependencies.webResourceCacheRegistry;
        this.config = dependencies.config;
        this.metricsHelper = dependencies.metricsHelper;
    }

    /**
     * When no patterns exist it returns early; the config has already counted CSI_NO_PATHS, so
     * CSI_NO_RESOURCE_INVALIDATED is not logged in that case.
     */
    public void clearClientCache(String eventId) {
        //Record received csi event
        this.metricsHelper.logCounter(MetricName.CSI_INVALIDATION_EVENT, eventId, 1.0);

        boolean isInvalidated = false;
        //Read the invalidation rules for this event id
        List<Pattern> invalidationRules = this.config.getUrlPatterns(eventId);
        if (invalidationRules.isEmpty()) {
            return;
        }
        //Retrieve all the web resource ids
        List<String> allWebResourceIds = webResourceCacheRegistry.getAllWebResourceIds();
        //Iterate over each web resource id to check if they need to be invalidated
        for (String webResourceId : allWebResourceIds) {
            // A resource is cleared once even if several patterns match it.
            if (matchResourceToPatterns(webResourceId, invalidationRules)){
                //If id needs to be invalidated, remove it from the registry
                webResourceCacheRegistry.clearInvalidResource(webResourceId);
                this.metricsHelper.logCounter(MetricName.CSI_RESOURCE_INVALIDATED, eventId, 1.0);
                isInvalidated = true;
            }
        }
        if (!isInvalidated) {
            this.metricsHelper.logCounter(MetricName.CSI_NO_RESOURCE_INVALIDATED, eventId, 1.0);
        }
    }

    private boolean matchResourceToPatterns(String webResourceId, List<Pattern> patterns){
        String url = webResourceCacheRegistry.getUrlFromWebResourceId(webResourceId);
        if (StringUtils.isBlank(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();

        for (final Pattern pattern : patterns) {
            if (pattern.matcher(path).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Default wiring; building it loads the client-side runtime config immediately.
     */
    static class Dependencies {
        MetricsHelper metricsHelper = new MetricsHelper("ClientSideInvalidation");
        WebResourceCacheRegistry webResourceCacheRegistry = new WebResourceCacheRegistry(
                ShopKitProvider.getService(ContextService.class).getAppContext(),
                new CookieBridgeWrapper(),
                metricsHelper
        );
        ClientSideInvalidationConfig config = new ClientSideInvalidationConfig(metricsHelper);
    }
}
