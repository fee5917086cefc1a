/*
 * Builds navigation requests with request(), which gives every request the same context and the
 * same third argument. The first test subclasses the path rule engine so that each destination's
 * handler logs the destination and path. The second test puts a declining rule ahead of a matching
 * one to check which rule the listener hears about. The last test checks the whitelist matcher and
 * the MASHUtil URL helpers on sample Amazon and non-Amazon URLs.
 */
package com.amazon.mobile.mash.urlrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.amazon.mobile.mash.mshop.MShopNavigationPathRuleEngine;
import com.amazon.mobile.mash.mshop.MShopRuleConfig;
import com.amazon.mobile.mash.util.MASHUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The URL rules that decide which navigations of a web page the app takes over: Amazon paths go to
 * the handler of their destination (refmarker segments aside), third-party pages are told apart,
 * and the ASIN and refmarker of an Amazon URL are read from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationRulesTest {

    private static NavigationRequest request(String url, NavigationType type) {
        return new NavigationRequest(Uri.parse(url), type, 0L, RuntimeEnvironment.getApplication());
    }

    @Test
    public void pathEngineRoutesEachDestinationToItsHandler() {
        final List<String> handled = new ArrayList<>();
        // getHandler gives no handler for CHECKOUT; for every other destination it gives a handler
        // that logs the destination and the path and accepts the request.
        MShopNavigationPathRuleEngine engine = new MShopNavigationPathRuleEngine() {
            @Override
            protected NavigationRequestHandler getHandler(final MShopRuleConfig.UrlDestination destination) {
                if (destination == MShopRuleConfig.UrlDestination.CHECKOUT) {
                    return null;
                }
                return new NavigationRequestHandler() {
                    @Override
                    public boolean handle(NavigationRequest request) {
                        // The logged path keeps its ref segment but not the query, e.g.
                        // "/dp/B00TEST123/ref=sr_1_1".
                        handled.add(destination + " " + request.getUri().getPath());
                        return true;
                    }
                };
            }
        };

        // A detail path with a refmarker segment still reaches the DETAIL handler.
        assertTrue(engine.handle(request("https://www.amazon.com/dp/B00TEST123/ref=sr_1_1?qid=1",
                NavigationType.USER_NAV)));
        // Another Amazon domain, reached by REDIRECT rather than a user tap, still routes to CART.
        assertTrue(engine.handle(request("https://www.amazon.co.uk/gp/cart/view.html", NavigationType.REDIRECT)));
        // No handler for checkout, and no destination for this path: the web view loads them.
        assertFalse(engine.handle(request("https://www.amazon.com/gp/checkoutportal/enter-checkout.html",
                NavigationType.USER_NAV)));
        // This path has no destination, so the engine answers false and logs nothing.
        assertFalse(engine.handle(request("https://www.amazon.com/gp/help/customer", NavigationType.USER_NAV)));
        assertEquals("DETAIL /dp/B00TEST123/ref=sr_1_1", handled.get(0));
        assertEquals("CART /gp/cart/view.html", handled.get(1));
        // Exactly two requests were handled; the checkout request logged nothing.
        assertEquals(2, handled.size());
    }

    @Test
    public void ruleEngineTellsTheFirstHandlingRuleToItsListener() {
        final List<NavigationRule> told = new ArrayList<>();
        // The listener is told only about the rule whose handler actually took the request.
        NavigationRuleEngine engine = new NavigationRuleEngine(new IRuleHandledListener() {
            @Override
            public void onRuleHandled(NavigationRule rule, NavigationRequest request) {
                told.add(rule);
            }
        });
        // NOT_WHITELISTED matches example.com, but this handler declines, so the engine moves on
        // to the next rule and the listener is not told.
        NavigationRule declining = new NavigationRule(WhitelistNavigationRequestMatcher.NOT_WHITELISTED,
                new NavigationRequestHandler() {
                    @Override
                    public boolean handle(NavigationRequest request) {
                        return false;
                    }
                });
        // This matcher needs both the https scheme and a USER_NAV type.
        NavigationRule userNavOnly = new NavigationRule(new NavigationRequestUrlMatcher.Builder()
                .setScheme("https").setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV)).build(),
                new NavigationRequestHandler() {
                    @Override
                    public boolean handle(NavigationRequest request) {
                        return true;
                    }
                });
        // Rules are tried in the order they were added, so the declining rule is tried first.
        engine.add(declining);
        engine.add(userNavOnly);

        assertTrue(engine.handle(request("https://example.com/page", NavigationType.USER_NAV)));
        // For INITIAL_LOAD the first rule declines and the second does not match, so nothing
        // handles it and the listener stays silent.
        assertFalse(engine.handle(request("https://example.com/page", NavigationType.INITIAL_LOAD)));
        assertEquals(1, told.size());
        assertEquals(userNavOnly, told.get(0));
    }

    @Test
    public void whitelistAndUrlPartsOfAmazonUrls() {
        assertTrue(WhitelistNavigationRequestMatcher.NOT_WHITELISTED.matches(
                request("https://example.com/", NavigationType.USER_NAV)));
        assertFalse(WhitelistNavigationRequestMatcher.NOT_WHITELISTED.matches(
                request("https://smile.amazon.de/", NavigationType.USER_NAV)));
        // Not a web page at all: neither whitelisted nor third-party.
        assertFalse(WhitelistNavigationRequestMatcher.NOT_WHITELISTED.matches(
                request("tel:123", NavigationType.USER_NAV)));
        // A host that only starts with "amazon.com" and ends in another domain is not counted as
        // Amazon.
        assertFalse(MASHUtil.isUrlFromAmazon(Uri.parse("https://amazon.com.evil.example/")));

        Uri detail = Uri.parse("https://www.amazon.com/Some-Title/dp/B00TEST123/ref=abc_1?th=1");
        // The ASIN comes from the segment after /dp/, even behind a title segment; the refmarker
        // comes from the /ref= segment.
        assertEquals("B00TEST123", MASHUtil.getAsin(detail));
        assertEquals("abc_1", MASHUtil.getRefmarker(detail));
        // Without a ref segment, the refmarker is read from the ref query parameter.
        assertEquals("xyz", MASHUtil.getRefmarker(Uri.parse("https://www.amazon.com/s?k=tv&ref=xyz")));
        // A URL with no /dp/ segment has no ASIN, so the result is null.
        assertNull(MASHUtil.getAsin(Uri.parse("https://www.amazon.com/s?k=tv")));

        // The result keeps the first URI's host and query, takes the second URI's path, drops the
        // old ref segment and replaces the ref parameter with "r1". Here that gives amazon.co.jp +
        // /s/browse + node=7&ref=r1.
        Uri canonical = MASHUtil.canonicalizeUri(Uri.parse("https://www.amazon.co.jp/x/b/ref=r1?node=7&ref=old"),
                Uri.parse("https://www.amazon.com/s/browse"), "r1");
        assertEquals("https://www.amazon.co.jp/s/browse?node=7&ref=r1", canonical.toString());
    }
}
