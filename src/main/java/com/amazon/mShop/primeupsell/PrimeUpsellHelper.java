package com.amazon.mShop.primeupsell;

import android.app.Activity;
import android.net.Uri;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;

import java.util.Map;

/**
 * Offers Prime to a signed-in customer who has no Prime but may join: the Prime sign-up page that
 * the customer's info names is shown over the current screen.
 */
public final class PrimeUpsellHelper {

    static final String METRIC_EVENT = "PrimeUpsell";

    private PrimeUpsellHelper() {
    }

    /**
     * Shows the Prime sign-up page when the customer may join.
     *
     * @param params more parameters of the page's URL, or null
     * @param refMarker the ref marker of the page
     * @param source who asks, counted in the metrics
     * @return true when the page was shown
     */
    public static boolean showPrimeUpsell(Activity activity, Map<String, String> params, String refMarker,
                                          String source) {
        User user = User.getUser();
        if (activity == null || user == null || user.isPrime() || !user.isPrimeEligible()
                || user.getPrimeFunnelUrl() == null || user.getPrimeFunnelUrl().isEmpty()) {
            return false;
        }
        Uri.Builder url = Uri.parse(user.getPrimeFunnelUrl()).buildUpon();
        if (refMarker != null) {
            url.appendQueryParameter("ref", refMarker);
        }
        ActivityUtils.appendParamsToURL(url, params);
        ActivityUtils.startMShopModalWebActivity(activity, url.build());
        recordMetric("Shown." + source);
        return true;
    }

    /**
     * True while the device holds an account whose customer info (and so its Prime state) is not
     * fetched yet: the upsell must wait for it.
     */
    public static boolean shouldCheckPrimeFlagStatus() {
        return SSOUtil.hasAmazonAccount() && !User.isLoggedIn();
    }

    public static void recordMetric(String name) {
        MetricsDcmWrapper wrapper = MetricsDcmWrapper.getInstance();
        MetricEvent event = wrapper.createMetricEvent(METRIC_EVENT);
        event.addCounter(name, 1);
        wrapper.logMetricEvent(event);
    }
}
