/*
 * Each receiver is looked up the way the system would find it, through the package manager's view
 * of the manifest, then built by reflection and handed a broadcast directly through onReceive. The
 * test then reads the service intents that Robolectric recorded as started. Those intents are
 * taken off the queue as they are checked, so each assertNull proves that only the rejected
 * broadcast started nothing. The third test instead builds WarmedWebActivity through its whole
 * lifecycle and reads the URL it chose to load.
 */
package com.amazon.windowshop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.util.WSAppUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A warm request (the broadcast the manifest routes to WebWarmerBroadcastReceiver) for a page of the shop's own
 * host starts the web warmer with it; a page of any other host is not warmed. The launcher's warm event
 * (FireflyBroadcastReceiver) starts it for an item of a valid ASIN, and a warmed link to an item opens as the
 * item's detail page (WarmedWebActivity).
 */
@RunWith(TabletAppRunner.class)
public class WebWarmerBroadcastReceiverTest {

    @Test
    public void onlyTheShopsOwnPagesAreWarmed() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Starting from getMobileServiceUrl keeps the configured host and swaps only the scheme
        // and path, so the page is https on the app's own host with path /gp/aw/d/B00TEST001.
        final String page = Uri.parse(WSAppUtils.getMobileServiceUrl(app)).buildUpon().scheme("https")
                .path("/gp/aw/d/B00TEST001").build().toString();
        receiver(app, "com.amazon.shop.web.warmer").onReceive(app, warm(app, page));

        // getNextStartedService removes the intent it returns, so the queue is empty again before
        // the second broadcast.
        final Intent warmer = shadowOf(app).getNextStartedService();
        assertEquals(WebWarmerService.class.getName(), warmer.getComponent().getClassName());
        assertEquals(page, warmer.getStringExtra("com.amazon.shop.web.url"));
        // The warmer receives the broadcast's own action as well as its URL extra, not just a bare
        // start.
        assertEquals("com.amazon.shop.web.warmer", warmer.getAction());

        // Same scheme, path and ASIN on a foreign host, so the host is the only thing that differs
        // from the accepted page.
        receiver(app, "com.amazon.shop.web.warmer").onReceive(app, warm(app, "https://example.com/gp/aw/d/B00TEST001"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theLaunchersWarmEventWarmsAnItemOfAValidAsin() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent event = new Intent("com.amazon.mw.action.WARM_EVENT").putExtra("asin", "B00TEST001");
        receiver(app, "com.amazon.mw.action.WARM_EVENT").onReceive(app, event);
        // peekNextStartedService leaves the intent queued, so both this line and the next read the
        // same started intent.
        assertEquals("com.amazon.mw.action.WARM_EVENT", shadowOf(app).peekNextStartedService().getAction());
        assertEquals("B00TEST001", shadowOf(app).getNextStartedService().getStringExtra("asin"));

        // putExtra replaces the asin on the same event, giving a seven-character value where the
        // accepted one has ten; the receiver starts nothing for it.
        receiver(app, "com.amazon.mw.action.WARM_EVENT").onReceive(app, event.putExtra("asin", "B00TEST"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aWarmedLinkToAnItemOpensItsDetailPage() {
        final Application app = RuntimeEnvironment.getApplication();
        // The link asks for the detail action through its app-action and asin query parameters
        // rather than through its path.
        final String link = Uri.parse(WSAppUtils.getMobileServiceUrl(app)).buildUpon().scheme("https")
                .path("/gp/aw/d").appendQueryParameter("app-action", "detail").appendQueryParameter("asin", "B00TEST001")
                .build().toString();
        final Intent open = new Intent("com.amazon.shop.web.open").setClass(app, WarmedWebActivity.class)
                .putExtra("com.amazon.shop.web.url", link);
        final WarmedWebActivity screen = Robolectric.buildActivity(WarmedWebActivity.class, open).setup().get();
        // The launch URL doubles as the failure message, so a mismatch shows what the activity
        // loaded instead.
        assertTrue(screen.getLaunchUrl(), screen.getLaunchUrl().contains("/udp/B00TEST001/ref="));

        // Here the link sits under WebActivity's own URL key instead of the warmer's key, and the
        // activity loads it exactly as given, with no /udp/ rewrite.
        final Intent bare = new Intent("com.amazon.shop.web.open").setClass(app, WarmedWebActivity.class)
                .putExtra(WebActivity.getIntentKeyUrl(), link);
        assertEquals(link, Robolectric.buildActivity(WarmedWebActivity.class, bare).setup().get().getLaunchUrl());
    }

    /**
     * The broadcast is limited to the app's package, the same scope that receiver() uses when it
     * resolves the action.
     */
    private static Intent warm(final Application app, final String url) {
        return new Intent("com.amazon.shop.web.warmer").setPackage(app.getPackageName())
                .putExtra("com.amazon.shop.web.url", url);
    }

    /**
     * Exactly one manifest receiver must answer the action within the app's package, so zero or
     * two declarations fail here. The instance is never registered; it is built through its
     * no-argument constructor and called directly.
     */
    private static BroadcastReceiver receiver(final Application app, final String action) throws Exception {
        final List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(action).setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        return (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor()
                .newInstance();
    }
}
