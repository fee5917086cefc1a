package com.amazon.platform.navigation.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.storemodes.utils.StoreNavigationUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.navigation.R;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRequest.RuleType;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Routing in the started app: the NavigationService builds the rule engine from the app's order lists and its
 * registered rules, and a rule sequence keeps the rules its order list names, in that order. It starts the real
 * app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingRuleOrderTest {

    @Test
    public void routesFollowTheOrderLists() {
        // The registry gives its rules no rule-type, so no rule joins a sequence: a store-mode URL falls back to
        // the web view and a deep link is left unhandled.
        final Application app = RuntimeEnvironment.getApplication();
        StoreNavigationUtils.route(app, Uri.parse("https://www.amazon.com/luxury"));
        final Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MShopWebActivity.class.getName(), started.getComponent().getClassName());
        final RoutingRequest deepLink = RoutingRequest.builder(app, RuleType.DEEPLINK)
                .withUri(Uri.parse("https://www.amazon.com/cart")).build();
        assertFalse(ShopKitProvider.getService(NavigationService.class).route(deepLink));

        // A rule that the order list doesn't name is skipped; the listed ones try in list order, after the
        // priority rule; only SecureURLRoutingRule may take a priority.
        final OrderedRoutingRuleSequence sequence = new OrderedRoutingRuleSequence(
                app.getResources().getStringArray(R.array.url_interception_rule_order_list));
        final List<String> tried = new ArrayList<>();
        for (final String name : new String[] {"NotListedHandler", "StoreModesHandler", "KidsWishlistHandler"}) {
            sequence.add(new RoutingRuleMetaData(name, recording(name, tried), Collections.singletonList(RuleType.URL_INTERCEPTION), null));
        }
        sequence.add(new RoutingRuleMetaData("SecureURLRoutingRule", recording("SecureURLRoutingRule", tried),
                Collections.singletonList(RuleType.URL_INTERCEPTION), 0.0));
        try {
            sequence.add(new RoutingRuleMetaData("ModalHandler", recording("ModalHandler", tried),
                    Collections.singletonList(RuleType.URL_INTERCEPTION), 0.0));
            throw new AssertionError("A priority on a rule other than SecureURLRoutingRule was accepted");
        } catch (final ConfigurationException expected) {
            // the priority is kept for the secure URL rule
        }
        assertFalse(sequence.handle(RoutingRequest.builder(app, RuleType.URL_INTERCEPTION)
                .withUri(Uri.parse("https://www.amazon.com/luxury")).build()));
        assertEquals(Arrays.asList("SecureURLRoutingRule", "KidsWishlistHandler", "StoreModesHandler"), tried);
    }

    /** A rule that matches, records its name and leaves the request to the next rule. */
    private static RoutingRule recording(final String name, final List<String> tried) {
        return new RoutingRule() {
            @Override
            public boolean match(final RoutingRequest request) {
                return true;
            }

            @Override
            public boolean handle(final RoutingRequest request) {
                tried.add(name);
                return false;
            }
        };
    }
}
