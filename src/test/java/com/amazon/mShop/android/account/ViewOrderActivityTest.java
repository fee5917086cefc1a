/*
 * Drives the orders screen against canned summaries by replacing the global platform with a proxy.
 * That proxy answers getMShopService with a service proxy that calls the response listener's
 * completed with the summaries before returning, and forwards every other call to the real
 * platform saved beforehand. The activity is built and the main looper is idled, then the section
 * header, recipient and item title are read from the current view. The same summaries, with a
 * second period added, then check which period a fresh summary view selects. The saved platform is
 * put back after the test.
 */
package com.amazon.mShop.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderPeriod;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummaries;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummary;
import com.amazon.rio.j2me.client.services.mShop.GetAccountOrderSummaryResponseListener;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.windowshop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

/**
 * The orders screen asks the order service for the summaries and shows them by section. It runs in the started app
 * (surefire execution "real-app"); the order service answers from the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewOrderActivityTest {

    /**
     * The real platform saved before the swap; it stays null if no stub was installed, and then
     * nothing is restored.
     */
    private Platform mAppPlatform;

    @After
    public void restorePlatform() {
        if (mAppPlatform != null) {
            Platform.Factory.setInstance(mAppPlatform);
        }
    }

    /** The app's platform, whose order service answers each summaries call with the summaries. */
    private void answerOrderSummaries(final AccountOrderSummaries summaries) {
        // Must be read before setInstance replaces it: invoke forwards through this field, and
        // saving the proxy would make it forward to itself without end.
        mAppPlatform = Platform.Factory.getInstance();
        final MShopService service = (MShopService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MShopService.class}, (proxy, method, args) -> {
                    // Any other service call fails the test from inside the proxy.
                    assertEquals("getAccountOrderSummary", method.getName());
                    // A stub call whose getMethod answers "summaries"; completed runs before the
                    // call is returned, so the listener gets its answer during the request.
                    final ServiceCall call = (ServiceCall) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[] {ServiceCall.class}, (c, m, a) -> m.getName().equals("getMethod") ? "summaries" : null);
                    ((GetAccountOrderSummaryResponseListener) args[1]).completed(summaries, call);
                    return call;
                });
        // Only getMShopService is swapped; every other platform method reaches the real platform.
        Platform.Factory.setInstance((Platform) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Platform.class}, (proxy, method, args) -> method.getName().equals("getMShopService")
                        ? service : invoke(method, args)));
    }

    /**
     * Forwards to the saved platform; Method.invoke wraps any exception thrown by the real method
     * in an InvocationTargetException.
     */
    private Object invoke(final Method method, final Object[] args) throws Exception {
        return method.invoke(mAppPlatform, args);
    }

    /**
     * Every order gets the same id and one item.
     */
    private static AccountOrderSummary order(final String status, final String recipient, final String item) {
        final AccountOrderSummary order = new AccountOrderSummary();
        order.orderId = "111-1";
        order.status = status;
        order.recipient = recipient;
        order.accountOrderItems = new Vector<>(Arrays.asList(item));
        return order;
    }

    /**
     * Reads the text of the TextView with the given id under view.
     */
    private static String text(final View view, final int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrdersOfThePeriodBySection() {
        final AccountOrderSummaries summaries = new AccountOrderSummaries();
        final AccountOrderPeriod period = new AccountOrderPeriod();
        period.periodKey = "last30";
        period.period = "Last 30 days";
        summaries.accountOrderPeriod = new Vector<>(Arrays.asList(period));
        summaries.accountOrderSummary = new Vector<>(Arrays.asList(order("open", "Jane Doe", "Desk lamp")));
        // Installed before the activity is built, so the screen's first summaries request reaches
        // the stub.
        answerOrderSummaries(summaries);

        final ViewOrderActivity activity = Robolectric.buildActivity(ViewOrderActivity.class).setup().get();
        // Runs the work queued on the main looper so the view shows the answer before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        final View orders = activity.getCurrentView();
        assertTrue(orders instanceof OrderSummaryView);
        // An order with status "open" falls under the open-orders section header.
        assertEquals(activity.getString(R.string.past_orders_summary_order_status_open),
                text(orders, R.id.ya_summary_sublist_header));
        assertEquals("Jane Doe", text(orders, R.id.ya_recipient));
        assertEquals("Desk lamp", text(orders, R.id.ya_item_title));

        // A view's first answer that is for a later period selects that period in the period spinner, not the first.
        // (Here in the same method: the app starts once a test JVM.)
        final AccountOrderPeriod year = new AccountOrderPeriod();
        year.periodKey = "year2020";
        year.period = "2020";
        // Added after "Last 30 days", the 2020 period is index 1, the position the spinner must
        // show for key "year2020".
        summaries.accountOrderPeriod.add(year);
        final OrderSummaryView later = new OrderSummaryView(activity);
        later.onOrderSummariesReceived(summaries, "year2020");
        assertEquals(1, ((Spinner) later.findViewById(R.id.ya_order_period_spinner)).getSelectedItemPosition());
    }
}
