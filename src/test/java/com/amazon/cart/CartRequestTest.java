/*
 * Checks how CartRequest.Builder turns settings into a cart count request. The URL has a
 * marketplace path, either the default cart with query flags or a store cart path. The locale
 * becomes a language tag, and a four-part version string is split into a version and a build. A
 * builder reused with a new marketplace must produce that marketplace's URL. Invalid or missing
 * settings make build throw a CartException that records IllegalArgumentException as its type.
 */
package com.amazon.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * The cart count request that the cart badge is updated from: its endpoint, language and version come from the
 * app's settings, and bad settings are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartRequestTest {

    /**
     * Returns a builder with every setting valid, so each test changes only the one it is about.
     */
    private CartRequest.Builder builder() {
        return CartRequest.Builder.instance()
                .context(RuntimeEnvironment.getApplication())
                .serviceUrl("https://api.example.com")
                .marketplaceId("M1")
                .locale(Locale.US)
                .versionStr("18.1.0.100")
                .sessionId("session");
    }

    @Test
    public void countsTheDefaultCartWithoutFreshAndWithLuxuryWhenAsked() throws Exception {
        final CartRequest request = builder().includeLuxury(true).build();

        // The fresh restriction appears even though includeFresh was never set, so the default
        // cart excludes fresh unless asked, while LUXURY is added only because includeLuxury(true)
        // was called.
        assertEquals("https://api.example.com/marketplaces/M1/cart/count?additionalCarts=LUXURY&restriction=EXCLUDE_FRESH",
                request.getUrl().toString());
        assertEquals("en-US", request.getLanguage());
        assertEquals("18.1.0", request.getVersion());
        assertEquals("100", request.getBuild());
        assertTrue(request.isIncludeLuxury());
    }

    @Test
    public void countsAStoreCartWithFresh() throws Exception {
        final CartRequest request = builder().cartStoreIdentifier("fresh").includeFresh(true).includeLuxury(true).build();

        // A store identifier switches to the path /cart/carts/fresh/count with no query string,
        // even though includeLuxury(true) was also set.
        assertEquals("https://api.example.com/marketplaces/M1/cart/carts/fresh/count", request.getUrl().toString());
    }

    @Test
    public void aReusedBuilderCountsTheCartOfTheNewMarketplace() throws Exception {
        final CartRequest.Builder builder = builder();
        // Building once first means the second build must use the new marketplace, M2, rather than
        // anything left over from the earlier build.
        builder.build();

        final CartRequest request = builder.marketplaceId("M2").build();

        assertEquals("https://api.example.com/marketplaces/M2/cart/count?restriction=EXCLUDE_FRESH",
                request.getUrl().toString());
    }

    @Test
    public void refusesBadSettings() {
        // "18.1" has only two parts where four are expected, so it cannot be split into a version
        // and a build.
        assertRefused(builder().versionStr("18.1"));
        assertRefused(builder().locale(null));
        assertRefused(builder().serviceUrl(null));
        // This builder never sets a context or a session id, and that must be refused as well.
        assertRefused(CartRequest.Builder.instance().serviceUrl("https://api.example.com").marketplaceId("M1")
                .locale(Locale.US).versionStr("18.1.0.100"));
    }

    /**
     * fail() throws an AssertionError, not a CartException, so a builder that builds successfully
     * fails the test instead of being caught.
     */
    private static void assertRefused(CartRequest.Builder builder) {
        try {
            builder.build();
            fail("built a request from bad settings");
        } catch (CartException expected) {
            assertEquals(IllegalArgumentException.class.getSimpleName(), expected.getExceptionType());
        }
    }
}
