/*
 * Builds glances the way the page sends them and stores them per session through a DAO over a
 * database helper. It checks that a newer variation of the same parent replaces the older one,
 * that sessions stay apart, and that a session keeps only its ten newest items by timestamp.
 */
package com.amazon.mShop.rvi.widget.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.mShop.rvi.widget.models.ProductItemModel;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Recently viewed items of a session, newest first: a glance at another variation of the same
 * parent product replaces the earlier one, and only the newest ten are kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductItemsDaoTest {

    /**
     * Unknown properties are ignored, so the JSON can carry fields the model does not map.
     */
    private final ObjectMapper mMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** A glanced product as the page reports it (see RVIGlanceViewDelegate). */
    private ProductItemModel glance(String asin, String parentAsin, long timestamp) throws Exception {
        // The JSON is built by plain concatenation, so an asin or parent must not contain a quote.
        return mMapper.readValue("{\"asin\":\"" + asin + "\",\"parentAsin\":\"" + parentAsin + "\",\"timestamp\":" + timestamp
                + ",\"title\":{\"titleText\":\"Item " + asin + "\"},\"image\":{\"imageUrl\":\"https://m.media/" + asin + ".jpg\"}}",
                ProductItemModel.class);
    }

    private static List<String> asins(List<ProductItemModel> items) {
        final List<String> asins = new ArrayList<>();
        for (ProductItemModel item : items) {
            asins.add(item.getAsin());
        }
        return asins;
    }

    @Test
    public void keepsTheNewestTenOfASessionWithOneVariationPerParent() throws Exception {
        final ProductItemsDao dao = new ProductItemsDao(new RVIDatabaseHelper(RuntimeEnvironment.getApplication()));
        dao.addProductItem(glance("B0RED", "P0SHIRT", 1), "s1");
        dao.addProductItem(glance("B0BLUE", "P0SHIRT", 2), "s1");
        dao.addProductItem(glance("B0OTHER", "P0OTHER", 3), "s2");
        // B0RED and B0BLUE share parent P0SHIRT, so only the later B0BLUE stays, and s2's item is
        // not in s1's list.
        assertEquals(List.of("B0BLUE"), asins(dao.getProductItems("s1")));
        assertEquals("Item B0BLUE", dao.getProductItems("s1").get(0).getTitleText());

        // Adds eleven distinct parents, B00 to B010 with timestamps 10 to 20. With B0BLUE that
        // makes twelve in s1, so the oldest two (B0BLUE and B00) are dropped.
        for (int i = 0; i < 11; i++) {
            dao.addProductItem(glance("B0" + i, "P" + i, 10 + i), "s1");
        }
        final List<String> kept = asins(dao.getProductItems("s1"));
        assertEquals(10, kept.size());
        assertEquals("B010", kept.get(0));
        // Newest first: B010 (timestamp 20) leads and B01 (timestamp 11) is tenth.
        assertEquals("B01", kept.get(9));
        // Trimming s1 leaves session s2's item alone.
        assertEquals(List.of("B0OTHER"), asins(dao.getProductItems("s2")));
    }
}
