/*
 * Builds an MShopMLSAvroEventBase from a device type supplier, an event metadata snapshot and two
 * names, wraps a SignIn record with init, and reads the result back both as an Avro record and as
 * JSON. Fields are read through the schema's position for each field name, so the test needs no
 * generated getters. The second test covers the order the event needs: reading before init throws
 * InvalidAvroRecordException, and setPayload refuses a record lacking its message id. The last
 * test hands AppCrashEventReader JSON cut off mid-object.
 */
package com.amazon.mShop.metrics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.mShop.metrics.events.core.SignIn;
import com.amazon.mShop.metrics.events.exception.InvalidAvroRecordException;
import com.amazon.mShop.metrics.events.exception.MissingValueException;
import com.amazon.mShop.metrics.events.io.AppCrashEventReader;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;

import org.apache.avro.specific.SpecificRecord;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Nexus events carry a new message id and time, the producer and the app context that
 * the event metadata and the device type provider give; a record that lacks them is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MShopMLSAvroEventBaseTest {

    /**
     * The metadata supplies customer and session ids; its deviceType is meant to lose to the
     * supplier's "phone", as the appContext assertion checks. The trailing braces make an
     * anonymous subclass, so no concrete event class is needed.
     */
    private static MShopMLSAvroEventBase newEvent() {
        final Map<String, String> metadata = new HashMap<>();
        metadata.put("directedCustomerId", "amzn1.account.A");
        metadata.put("sessionId", "123-4567890-1234567");
        metadata.put("deviceType", "ignored: the provider's value wins");
        return new MShopMLSAvroEventBase(() -> "phone", new EventMetadataSnapshot(metadata), "SignIn", "mshop.SignIn.1") {
        };
    }

    /**
     * Finds the field's position in the record's own schema and reads it there; a name the schema
     * lacks makes getField return null and pos() throw.
     */
    private static Object field(final SpecificRecord record, final String name) {
        return record.get(record.getSchema().getField(name).pos());
    }

    @Test
    public void initFillsTheNexusFieldsAndTheAppContext() throws Exception {
        final MShopMLSAvroEventBase event = newEvent();
        final SignIn signIn = new SignIn();
        // Only eventType is set on the payload; init is expected to fill message id, time and app
        // context.
        signIn.put(SignIn.SCHEMA$.getField("eventType").pos(), "COMPLETED");
        event.init(signIn);
        // Set after init, yet it still shows in the record read next.
        event.setProducerId("producer");

        final SpecificRecord record = event.getSpecificRecord();
        assertNotNull(field(record, "messageId"));
        assertEquals("producer", field(record, "producerId"));
        final SpecificRecord appContext = (SpecificRecord) field(record, "appContext");
        assertEquals("amzn1.account.A", field(appContext, "directedCustomerId"));
        assertEquals("phone", field(appContext, "deviceType"));

        final JSONObject json = event.getJsonContent();
        assertEquals("COMPLETED", json.getString("eventType"));
        // The JSON timestamp is a string equal to the record's value, so both views carry the same
        // time.
        assertEquals(field(record, "timestamp"), json.getString("timestamp"));
    }

    @Test
    public void anEventIsUsableOnlyOnceItsRecordIsComplete() {
        final MShopMLSAvroEventBase event = newEvent();
        try {
            // No record has been wrapped yet.
            event.getSpecificRecord();
            fail("read before init");
        } catch (InvalidAvroRecordException expected) {
        }
        try {
            // A bare SignIn has no messageId; unlike init, setPayload does not fill it and throws
            // MissingValueException instead.
            event.setPayload(new SignIn());
            fail("a record without message id was taken");
        } catch (MissingValueException expected) {
        }
    }

    /** The crash logger counts a stored crash that can't be read as a parsing failure. */
    @Test(expected = IllegalArgumentException.class)
    public void aStoredCrashThatIsNoEventIsRefused() {
        // The text ends right after a key, so it can't be parsed.
        new AppCrashEventReader().deserialize("{\"producerId\":");
    }
}
