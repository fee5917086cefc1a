/*
 * Checks a weblab client built by the factory with two registered weblabs and their default
 * treatments, in a marketplace with no region. Each test builds its own client through
 * createClient under an identifier no other test uses, since the factory refuses an identifier it
 * already holds. The tests cover defaults, local locks that override them, weblabs added later,
 * the attributes' registration limit, and what a new session or customer does to the treatments.
 */
package com.amazon.weblab.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * The weblab client as the app's WeblabClient creates it: registered defaults, locks, session
 * flips. The marketplace is one the service has no region for, so no
 * request leaves the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileWeblabClientTest {
    /**
     * Every client here is created in this marketplace, and the session flip passes the same value
     * back in.
     */
    private static final String MARKETPLACE = "NOREGION";

    /**
     * Registers WEBLAB_A with default C and WEBLAB_B with default T1 before the client exists. Its
     * runtime configuration points at the app's private "weblab" directory. The factory's null
     * argument is passed as is.
     */
    private IMobileWeblabClient createClient(String id, String session) {
        Context context = RuntimeEnvironment.getApplication();
        MobileWeblabClientAttributes attributes =
                new MobileWeblabClientAttributes(id, "TestApp", "1.0", MobileWeblabOS.ANDROID, "35");
        attributes.addWeblab("WEBLAB_A", "C");
        attributes.addWeblab("WEBLAB_B", "T1");
        String dir = context.getDir("weblab", Context.MODE_PRIVATE).getAbsolutePath();
        return MobileWeblabClientFactory.createMobileWeblabClient(attributes,
                new MobileWeblabRuntimeConfiguration(dir), session, MARKETPLACE, null, context);
    }

    @Test
    public void registeredWeblabsStartWithTheirDefaultsAndLocksOverrideThem() throws Exception {
        IMobileWeblabClient client = createClient("lockClient", "session-1");
        // The factory keeps the new client under its identifier in a reference, which is read back
        // here with get().
        assertSame(client, MobileWeblabClientFactory.getClients().get("lockClient").get());
        assertEquals("T1", client.getWeblab("WEBLAB_B").getTreatmentAssignment());
        // recordTrigger returns a future. The test waits at most five seconds for it, so a trigger
        // that never completes fails the test with a timeout.
        assertEquals(MobileWeblabTriggerResult.OVERRIDDEN,
                client.getWeblab("WEBLAB_A").recordTrigger().get(5, TimeUnit.SECONDS));

        client.lockWeblab("WEBLAB_A", "T2");
        assertTrue(client.isWeblabLocked("WEBLAB_A"));
        IMobileWeblab locked = client.getWeblab("WEBLAB_A");
        assertEquals("T2", locked.getTreatmentAssignment());
        // Once the weblab is locked, the same trigger reports OVERRIDDEN_LOCALLY instead of
        // OVERRIDDEN.
        assertEquals(MobileWeblabTriggerResult.OVERRIDDEN_LOCALLY, locked.recordTrigger().get(5, TimeUnit.SECONDS));

        client.unlockWeblab("WEBLAB_A");
        // Unlocking drops the T2 lock, so the registered default C shows again.
        assertEquals("C", client.getWeblab("WEBLAB_A").getTreatmentAssignment());
    }

    @Test
    public void addedWeblabsKeepTheFirstDefaultAndUnknownOnesAreRefused() {
        IMobileWeblabClient client = createClient("addClient", "session-1");
        client.addWeblab("WEBLAB_C", "T1");
        // The second default for the same name is ignored, as the next assertion checks by reading
        // T1.
        client.addWeblab("WEBLAB_C", "T3");
        assertEquals("T1", client.getWeblab("WEBLAB_C").getTreatmentAssignment());
        try {
            client.getWeblab("UNKNOWN");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            // "addClient" was already used at the top of this test, so the factory refuses the
            // second client with IllegalArgumentException.
            createClient("addClient", "session-2");
            fail("identifiers are unique");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void attributesRefuseMoreThanTwoHundredWeblabs() {
        MobileWeblabClientAttributes attributes =
                new MobileWeblabClientAttributes("limit", "TestApp", "1.0", MobileWeblabOS.ANDROID, "35");
        // W0 through W199 make two hundred registrations, which the attributes accept. The next
        // one, W200, is the first to throw.
        for (int i = 0; i < 200; i++) {
            attributes.addWeblab("W" + i, "C");
        }
        try {
            attributes.addWeblab("W200", "C");
            fail();
        } catch (TooManyRegisteredWeblabsException expected) {
        }
    }

    @Test
    public void aNewSessionOrCustomerResetsTheClientToTheDefaults() {
        IMobileWeblabClient client = createClient("flipClient", "session-1");
        client.lockWeblab("WEBLAB_B", "T3");
        // Both the session flip and the customer change happen before any treatment is read.
        // WEBLAB_A, which is not locked, then reads its default C.
        client.setSessionAndMarketplaceId("session-2", MARKETPLACE);
        client.setDirectedId("customer-1");
        assertEquals("session-2", client.getSession());
        assertEquals("customer-1", client.getDirectedId());
        assertEquals("C", client.getWeblab("WEBLAB_A").getTreatmentAssignment());
        // Locks are the device's own overrides and survive the reset.
        assertEquals("T3", client.getWeblab("WEBLAB_B").getTreatmentAssignment());
    }
}
