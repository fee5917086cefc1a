/*
 * Routes a navigation to the first registered secure routing rule whose URL pattern matches, and
 * times the lookup and the handling in a sampled metrics event. The deprecated NavigationRequest
 * entry builds a URL-interception RoutingRequest and delegates to the RoutingRequest entry. That
 * entry fetches the rules from the registry on each call, tests their patterns in order and stops
 * at the first hit. The matcher sets no host or path, so only the navigation type limits what
 * reaches this rule.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.core.services.metrics.dcm.DcmEvent;
import com.amazon.core.services.metrics.dcm.DcmMetricsProvider;
import com.amazon.core.services.metrics.dcm.DcmTimer;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.SecureRoutingRule;
import com.amazon.platform.service.ShopKitProvider;

import java.util.EnumSet;
import java.util.regex.Pattern;

/**
 * It's a facade to forward {@link RoutingRequest} to all
 * registered {@link SecureRoutingRule}s. Only secure rules will be used.
 */
public class SecureURLHandler extends AbstractHandlerMigrationRoutingRule {

    /**
     * Group name under which every event from createMetricEvent is reported.
     */
    static final String METRIC_GROUP = "SecureUrlInterception";
    static final String HANDLE_DURATION = "handle_duration_";
    static final String DEEP_LINKING = "deeplink_";
    static final String DEEP_LINKING_ALL = DEEP_LINKING + "ALL";
    static final String MATCH_DURATION = "match_duration";
    static final String NOMATCH_DURATION = "nomatch_duration";
    /**
     * Sample rate handed to createSampledEvent, so only a sampled share of handle calls is
     * reported.
     */
    static final double METRIC_SAMPLE_RATE = 0.1;
    public static final String SECURE_ROUTING_RULE = "com.amazon.mshop.secureroutingrule";
    private static final EnumSet MATCH_NAVIGATION_TYPESET =
            EnumSet.of(NavigationType.USER_NAV,
                    NavigationType.REDIRECT,
                    NavigationType.INITIAL_LOAD);

    /**
     * Only navigation types are constrained here, so a URL of any host, path or scheme reaches
     * handle if its type is in the set.
     */
    private static final NavigationRequestUrlMatcher MATCHER =
            new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                    .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET).build();

    /**
     * Builds the rules registered under SECURE_ROUTING_RULE; handle repeats the lookup on every
     * call instead of keeping the result.
     */
    private ExecutableFactory<SecureRoutingRule> factory =
            new ExecutableFactory<>(SECURE_ROUTING_RULE,"class");

    @Override
    public boolean handle(final RoutingRequest request) {
        // Determine if this underlying rule can handle the URL
        try (final DcmEvent metricEvent = createMetricEvent()) {
            // The timer starts before the registry lookup, so both MATCH_DURATION and
            // NOMATCH_DURATION include that lookup and every pattern test.
            final DcmTimer matchDuration = metricEvent.createTimer();
            final String navUrl = request.getUri().toString();
            Iterable<SecureRoutingRule> routingRules = factory.getExecutables(RegistryFactory.getRegistry());
            for (SecureRoutingRule routingRule : routingRules) {
                Iterable<Pattern> patterns = routingRule.getURLPatterns();
                for (Pattern pattern : patterns) {
                    // find() accepts a match anywhere in the full URL string, so a pattern needs
                    // anchors to require a whole-URL match.
                    if (pattern.matcher(navUrl).find()) {
                        matchDuration.record(MATCH_DURATION);
                        // If this underlying secure rule matches the URL, handle navigation and
                        // return the result
                        final DcmTimer handleDuration = metricEvent.createTimer();
                        final boolean handled = routingRule.handle(request);
                        // The metric name carries the rule's simple class name; for a rule class
                        // FooRule this records handle_duration_FooRule.
                        handleDuration.record(HANDLE_DURATION + routingRule.getClass().getSimpleName());
                        // A deep link adds one count to deeplink_ALL and one to deeplink_ plus the
                        // class name; requests from the deprecated entry are typed
                        // URL_INTERCEPTION and never count here.
                        if (request.getRuleType() == RoutingRequest.RuleType.DEEPLINK) {
                            metricEvent.addCount(DEEP_LINKING_ALL);
                            metricEvent.addCount(DEEP_LINKING + routingRule.getClass().getSimpleName());
                        }
                        // The first matching pattern decides: its rule's result is returned even
                        // when false, and later patterns and rules are not tried.
                        return handled;
                    }
                }
            }
            // Reached only when no pattern of any rule matched; the try-with-resources closes the
            // event before false is returned.
            matchDuration.record(NOMATCH_DURATION);
        }
        return false;
    }

    /**
     *
     * @param request Navigation request that is to be handled.
     * @return  true if and only if navigation request handled
     *          NOTE: this is a deprecated API. No new usage should consume this method.
     */

    @Override
    @Deprecated
    public boolean handle(final NavigationRequest request) {
        // Converted requests are typed URL_INTERCEPTION and keep the URI, SMASH navigation type,
        // web view and start time of the original.
        final RoutingRequest.Builder requestbuilder = RoutingRequest.builder(request.getContext(), RoutingRequest.RuleType.URL_INTERCEPTION);

        return handle(requestbuilder.withUri(request.getUri())
                .withSMASHNavType(request.getNavigationType())
                .withOriginWebView(request.getWebView())
                .withNavigationStartTime(request.getNavigationStartTime())
                .build());
    }

    /**
     * Package-private and not final, so a subclass in this package can override where the metrics
     * provider comes from.
     */
    DcmMetricsProvider getMetricsProvider() {
        return ShopKitProvider.getService(DcmMetricsProvider.class);
    }

    /**
     * A new sampled event for each handle call; handle closes it through try-with-resources.
     */
    private DcmEvent createMetricEvent() {
        return getMetricsProvider().createSampledEvent(METRIC_GROUP, METRIC_SAMPLE_RATE);
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        //By default route all urls through this rule since this is consuming a collection of SecureRoutingRules
        return MATCHER;
    }
}
