/*
 * Checks that BundleUtil's Base64 string form of a Bundle decodes back to the same values,
 * including a nested Bundle, and that input it can't decode yields null.
 */
package com.amazon.mobile.mash.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleUtilTest {

    @Test
    public void bundleSurvivesTheBase64RoundTrip() {
        Bundle nested = new Bundle();
        nested.putInt("count", 3);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://example.com/cart");
        bundle.putBundle("nested", nested);

        // Encoding and decoding happen in one expression, so the assertions see only what survived
        // the string form; the nested entry must come back as a Bundle.
        Bundle back = BundleUtil.toBundle(BundleUtil.toBase64String(bundle));

        assertEquals("https://example.com/cart", back.getString("url"));
        assertEquals(3, back.getBundle("nested").getInt("count"));
    }

    @Test
    public void inputThatIsNotGzipGivesNull() {
        // A null return is required: an exception here would fail the test.
        assertNull(BundleUtil.toBundle("bm90IGd6aXA="));
    }
}
