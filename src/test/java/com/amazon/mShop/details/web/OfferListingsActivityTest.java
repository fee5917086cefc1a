package com.amazon.mShop.details.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Viewing the offers of a list's item: the offer listings screen opens the marketplace's offer listings page of the
 * item's ASIN, with the list and list item that it came from. It runs in the started app: surefire execution
 * "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class OfferListingsActivityTest {

    @Test
    public void opensTheOfferListingsPageOfTheItem() {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OfferListingsActivity.startOfferListingsActivity(caller, "L1", "I2", "B000000001");
        final Intent started = shadowOf(caller).getNextStartedActivity();

        final OfferListingsActivity activity = Robolectric.buildActivity(OfferListingsActivity.class, started).setup().get();
        assertEquals("http://localhost/B000000001?listId=L1&listItemId=I2", activity.getFragment().getUrl());
    }
}
