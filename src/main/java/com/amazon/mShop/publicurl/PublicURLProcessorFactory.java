/*
 * Maps a deep-link URI to a PublicURLProcessor by looking at its scheme and its first path
 * segment. Web schemes (the mobile shopping web scheme and https) try international shopping, then
 * SSNAP, then a generic validated-host processor, and fall back to the home processor. Other
 * schemes go through a fixed chain of path names, then SSNAP, and finally the home processor with
 * an error-path metric. Each call logs a DCM counter named after the class of the chosen
 * processor, or NoProcessorSupported when the result is null. Callers must handle a null result.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.net.ErrorExceptionMetricsObserver;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.List;

/**
 * This class is responsible for taking an Uri and returning a PublicURLProcessor which is capable of processing such an URL.
 * 
 * @see {@link PublicURLProcessor}
 *
 */
public class PublicURLProcessorFactory {
    
    /** Suppress default constructor for noninstantiability */
    private PublicURLProcessorFactory() {}
    
    /**
     * Given an URL, returns an URL processor that will know how to process such URL.
     */
    @Deprecated
    public static PublicURLProcessor getInstance(final Uri uri) {
        // Despite its name, this variable holds the URI scheme, and the first branch below tests
        // that scheme.
        final String host = uri.getScheme();
        final List<String> pathSegments = uri.getPathSegments();
        final boolean hasPathSegments = pathSegments.size() > 0;
        // An empty path gives a null first segment, which takes the home branch for non-web
        // schemes.
        final String urlPath = hasPathSegments ? pathSegments.get(0) : null;
        PublicURLProcessor processor = null;
        
        // web shop URL schemes
        if (("com.amazon.mobile.shopping.web".equals(host))
                || ("https".equals(host))) {
            // The order matters: international shopping is checked before SSNAP, and the generic
            // processor needs both a valid deep-link URI and a supported host.
            if ( PublicURLProcessorFactory.isInternationalShopping(uri) ) {
                processor = new InternationalShoppingGenericURLProcessor(uri);
            } else if (PublicURLProcessorFactory.canSsnapHandleDeepLink(uri)) {
                processor = new SsnapDeepLinkProcessor(uri);
            } else if (GenericDeepLinkUriValidator.isValidDeepLinkUri(uri) && WebUtils.isSupportedAmazonHost(uri)) {
                processor = new GenericURLProcessor(uri);
            }
            else {
                processor = new HomeURLProcessor(uri);
            }
        // deep links
        }  else if ((urlPath == null) || "".equals(urlPath)) {
            processor = new HomeURLProcessor(uri);
        }  else if ("products".equals(urlPath)) {
            processor = new ProductURLProcessor(uri);
        } else if ("cart".equals(urlPath)) {
            processor = new CartURLProcessor(uri);
        } else if ("wishlists".equals(urlPath)) {
            processor = new WishlistURLProcessor(uri);
        } else if ("orders".equals(urlPath)) {
            processor = new OrderURLProcessor(uri);
        } else if ("account".equals(urlPath) && !"/account/create".equals(uri.getPath())) {
            // With two or more segments only "notifications" matches; for example /account/orders
            // leaves the processor null.
            if (pathSegments.size() >= 2) {
                if ("notifications".equals(pathSegments.get(1))) {
                    processor = new PushNotificationsURLProcessor(uri);
                }
            } else if (pathSegments.size() == 1) {
                processor = new YourAccountURLProcssor(uri); 
            }
        } else if ("deals".equals(urlPath)) {
            processor = new DealsURLProcessor(uri);
        } else if ("browse".equals(urlPath)) {
            processor = new BrowseURLProcessor(uri);
        } else if ("treasuretruck".equals(urlPath)) {
            // Returns null when the processor class cannot be loaded or built.
            processor = getTreasureTruckURLProcessor(uri);
        } else if ("/account/create".equals(uri.getPath())) {
            processor = new StartCreateAccountUrlProcessor(uri);
        } else if ("/ap/pv".equals(uri.getPath())
                && uri.getScheme().equals(AndroidPlatform.getInstance().getApplicationContext().getPackageName())) {  
            processor = new MOACreateAccountURLProcessor(uri); 
        } else if ("itemorigin".equals(urlPath)) {
            processor = new AuthenticityUrlProcessor(uri);
        } else if ("voice".equals(urlPath)) {
            processor = new VoiceDeepLinkProcessor (uri);
        } else if ("customer-preferences".equals(urlPath)) {
            processor = new CustomerPreferencesURLProcessor(uri);
        } else if ("notification-hub".equals(urlPath)) {
            processor = new PushNotificationHubProcessor(uri);
        } else if ("stylesnap".equals(urlPath)) {
            processor = new VisualSearchURLProcessor(uri);
        } else if (PublicURLProcessorFactory.canSsnapHandleDeepLink(uri)) {
            processor = new SsnapDeepLinkProcessor(uri);
        } else {
            processor = new HomeURLProcessor(uri);
            // increment error metric for ERROR_PATH_CODE
            ErrorExceptionMetricsObserver
                    .logMetric(new PublicURLProcessException(
                            PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_PATH));
        }
        // Logged even when processor is null.
        logProcessorCounterMetrics(processor);
        return processor;
    }

    private static boolean canSsnapHandleDeepLink(Uri uri) {
        SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
        // The URI is converted to https before asking the link manager, so custom schemes are
        // checked in the same form as web links.
        return ssnapService.isAvailable() && ssnapService.getLinkManager().canHandleDeepLink(WebUtils.convertToHTTPSUri(uri));
    }

    private static boolean isInternationalShopping(Uri uri) { 
        // Reads countryCode through WebUtils.findEmbeddedQueryParameter and compares it with
        // "ais".
        return "ais".equals(WebUtils.findEmbeddedQueryParameter(uri, "countryCode"));
    }

    private static PublicURLProcessor getTreasureTruckURLProcessor(Uri uri) {
        try {
            // Loaded by reflection through a one-Uri constructor; any failure returns null.
            return (PublicURLProcessor)Class.forName("com.amazon.mShop.treasuretruck.TreasureTruckURLProcessor").getConstructor(Uri.class).newInstance(uri);
        } catch (Exception e) {
            return null;
        }
    }

    private static void logProcessorCounterMetrics(PublicURLProcessor processor) {
        // For example, a CartURLProcessor result adds a counter named "CartURLProcessor" to the
        // DEEPLINK_PROCESSOR event.
        String processorName = processor != null ? processor.getClass().getSimpleName() : "NoProcessorSupported";
        MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent( "DEEPLINK_PROCESSOR" );
        metricEvent.addCounter(processorName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }
}
