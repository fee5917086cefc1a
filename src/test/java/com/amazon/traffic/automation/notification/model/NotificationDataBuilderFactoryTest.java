/*
 * Checks how NotificationDataBuilderFactory.build turns an Intent of push extras into a
 * NotificationData subtype, or into null when no notification should be shown. Each test starts
 * from payload(), which sets the template name and the shared title, text and CTA extras, then
 * adds what its case needs and calls build with the Robolectric application context. The cases are
 * a complete single-asin payload, an incomplete one with and without the text fallback, an expired
 * payload, and a three-tile multi-asin payload.
 */
package com.amazon.traffic.automation.notification.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A received push payload becomes the notification data of its template, or its text fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationDataBuilderFactoryTest {
    /**
     * Application context from Robolectric, passed to every build call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the template key has no "d." prefix; every data extra the factory reads carries that
     * prefix.
     */
    private static Intent payload(String template) {
        return new Intent()
                .putExtra("template", template)
                .putExtra("d.type", "deal")
                .putExtra("d.notificationTitle", "Deal")
                .putExtra("d.notificationText", "Today only")
                .putExtra("d.notificationCta", "SL::deals");
    }

    @Test
    public void singleAsinPayloadGivesItsTemplateWithImage() {
        // These four extras make the single-asin payload complete; without them the same template
        // gives null, as the next test shows.
        Intent intent = payload("single-asin")
                .putExtra("d.image", "https://img/1.jpg")
                .putExtra("d.imageCta", "SL::item")
                .putExtra("d.title", "Kettle")
                .putExtra("d.price", "9.99");

        NotificationData data = NotificationDataBuilderFactory.build(context, intent);

        assertTrue(data instanceof SingleAsinNotificationData);
        // Values are looked up without the "d." prefix, so the extra "d.price" is read back under
        // "price".
        assertEquals("9.99", data.getParameterValueFromMap("price"));
        assertEquals("https://img/1.jpg", data.getAllImageURL().get(0));
        // Rich single-asin data reports the rich-only layout, while the text fallback below
        // reports false.
        assertTrue(data.getIsOnlyRichLayout());
    }

    @Test
    public void incompletePayloadFallsBackToTextOnlyWhenAllowed() {
        // No image, title or price extras and no fallback flag, so build returns null.
        assertNull(NotificationDataBuilderFactory.build(context, payload("single-asin")));
        // a fallback that has no title either gives no notification
        final Intent untitled = payload("single-asin").putExtra("d.fallbackToText", "true");
        untitled.removeExtra("d.notificationTitle");
        assertNull(NotificationDataBuilderFactory.build(context, untitled));

        // The fallback also needs fallbackTitle, and its value replaces the payload's own title:
        // "Deal of the day" is read back, not "Deal".
        Intent intent = payload("single-asin").putExtra("d.fallbackToText", "true")
                .putExtra("d.fallbackTitle", "Deal of the day");
        NotificationData data = NotificationDataBuilderFactory.build(context, intent);

        assertTrue(data instanceof TextNotificationData);
        assertEquals("Deal of the day", data.getParameterValueFromMap("notificationTitle"));
        assertFalse(data.getIsOnlyRichLayout());
    }

    @Test
    public void expiredPayloadIsDropped() {
        // A validTill in the past drops the payload, so build returns null even for the text
        // template.
        Intent intent = payload("text").putExtra("d.validTill", "2000-01-01 00:00:00");

        assertNull(NotificationDataBuilderFactory.build(context, intent));
    }

    @Test
    public void multiAsinPayloadChoosesItsLayoutFromTheTiles() {
        Intent intent = payload("asin");
        // Tiles 1 to 3 each get an image and a CTA, named "d.asin1_image", "d.asin1_cta" and so
        // on.
        for (int i = 1; i <= 3; i++) {
            intent.putExtra("d.asin" + i + "_image", "https://img/" + i).putExtra("d.asin" + i + "_cta", "SL::" + i);
        }
        intent.putExtra("d.nPlus", "5").putExtra("d.nPlusCta", "SL::more");

        NotificationData data = NotificationDataBuilderFactory.build(context, intent);

        assertTrue(data instanceof MultiAsinNotificationData);
        assertEquals(3, MultiAsinNotificationData.DISPLAYED_ASINS_COUNT);
        assertEquals(4, MultiAsinNotificationData.LAYOUT_ID);
        // The nPlus extras sit beside the tiles, yet only the three tile images come back from
        // getImageUrls.
        assertEquals(3, data.getImageUrls().length);
    }
}
