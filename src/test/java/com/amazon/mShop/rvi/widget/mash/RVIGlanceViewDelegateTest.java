package com.amazon.mShop.rvi.widget.mash;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.AsyncTask;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.rvi.widget.db.ProductItemsDao;
import com.amazon.mShop.rvi.widget.db.RVIDatabaseHelper;
import com.amazon.mShop.rvi.widget.models.ProductItemModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The browse history of recently viewed items: a page's glance at a product is kept for the customer's session
 * while the history is on; a glance without a title, or after the customer turned the history off, is not. It runs
 * in the started app (its marketplace and locale): surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class RVIGlanceViewDelegateTest {

    private static final String SESSION = "133-0000000-0000001";

    @Test
    public void keepsTheSessionsGlancesWhileTheHistoryIsOn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        CookieBridge.setCookie(app, true, "session-id", SESSION);
        final RVIGlanceViewDelegate delegate = new RVIGlanceViewDelegate();

        delegate.recordGlanceView(app, glance("B000000001", "{\"titleText\":\"A lamp\"}"));
        delegate.recordGlanceView(app, glance("B000000002", "null"));
        delegate.toggleBrowseHistory(app, new JSONObject("{\"on\":false}"));
        awaitBackgroundWork();
        delegate.recordGlanceView(app, glance("B000000003", "{\"titleText\":\"A chair\"}"));
        awaitBackgroundWork();

        final List<String> asins = new ArrayList<>();
        for (ProductItemModel item : new ProductItemsDao(new RVIDatabaseHelper(app)).getProductItems(SESSION)) {
            asins.add(item.getAsin());
        }
        assertEquals(List.of("B000000001"), asins);
    }

    private static JSONObject glance(String asin, String title) throws Exception {
        return new JSONObject("{\"asin\":\"" + asin + "\",\"parentAsin\":\"P" + asin + "\",\"timestamp\":1,\"title\":" + title
                + ",\"image\":{\"imageUrl\":\"http://localhost/" + asin + ".jpg\"}}");
    }

    /** The delegate's work runs in order on AsyncTask's serial executor: this waits until what it queued is done. */
    private static void awaitBackgroundWork() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }
}
