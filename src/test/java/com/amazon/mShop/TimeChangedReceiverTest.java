/*
 * Checks that a clock-change broadcast reloads the cart only when the cart holds an item with an
 * expiry time. The setup swaps in a Platform and an MShopService built from dynamic proxies, which
 * record every cart call. The test then drives CartController through loading and completing a
 * cart, hands TIME_SET to the manifest's receiver, and counts the cart calls made.
 */
package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.MShopService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A clock change reloads the cart when it holds a timed item, as the manifest's receiver hears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeChangedReceiverTest {

    /** The cart calls made, each answered by the test. */
    private final List<ServiceCall> mCartCalls = new ArrayList<>();

    @Before
    public void setUp() {
        // Each service method returns a fresh ServiceCall whose every method answers null, so no
        // call completes on its own; the test finishes one by passing it to completed.
        MShopService service = (MShopService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MShopService.class}, (proxy, method, args) -> {
                    ServiceCall call = (ServiceCall) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[] {ServiceCall.class}, (p, m, a) -> null);
                    // Only calls to the method named cart are recorded, so mCartCalls.size()
                    // counts the cart loads started.
                    if (method.getName().equals("cart")) {
                        mCartCalls.add(call);
                    }
                    return call;
                });
        Platform.Factory.setInstance((Platform) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Platform.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getMShopService")) {
                        return service;
                    }
                    // invokeLater and runOnUiThread run their Runnable at once on the calling
                    // thread, so posted work is done before the call returns; every other method
                    // answers null.
                    if (method.getName().equals("invokeLater") || method.getName().equals("runOnUiThread")) {
                        ((Runnable) args[0]).run();
                    }
                    return null;
                }));
    }

    /**
     * A one-item cart of quantity 1; a null msToExpiry gives an item without a timer.
     */
    private static CartItems cart(Integer msToExpiry) {
        CartItem item = new CartItem();
        item.quantity = 1;
        item.msToExpiry = msToExpiry;
        CartItems cart = new CartItems();
        cart.cartItem = new java.util.Vector<>();
        cart.cartItem.add(item);
        return cart;
    }

    /** Delivers the clock change to each receiver that the manifest declares for it. */
    private void timeChanged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.intent.action.TIME_SET").setPackage(context.getPackageName());
        // Resolves against the manifest, so the assertion below fails if that receiver is dropped
        // or a second is declared.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        // Instantiates the receiver through its no-argument constructor and calls onReceive
        // directly on this thread instead of sending a broadcast.
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(context, intent);
        }
    }

    @Test
    public void clockChangeReloadsACartWithATimedItemOnly() throws Exception {
        CartController controller = CartController.getInstance();
        controller.loadCart(null);
        // The first load is call 0; completing it with an untimed cart leaves the count at 1 after
        // the change.
        controller.completed(cart(null), mCartCalls.get(0));
        timeChanged();
        assertEquals(1, mCartCalls.size());

        controller.loadCart(null);
        // Completing call 1 with an item that expires in 60000 ms makes the change start a reload
        // as call 2, so the count reaches 3.
        controller.completed(cart(60000), mCartCalls.get(1));
        timeChanged();
        assertEquals(3, mCartCalls.size());

        // the reload still runs: a second change does not start another
        timeChanged();
        assertEquals(3, mCartCalls.size());
    }
}
