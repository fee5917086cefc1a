/*
 * Backs a WishListServiceWrapper with a dynamic proxy of MShopService that returns null for every
 * call and keeps the response listener of each getListLists call. With the old service left on by
 * the feature gate, the test opens the selector, completes the first captured fetch with one list
 * and runs the main looper before checking the dialog. The wrapper instance is cleared after the
 * test.
 */
package com.amazon.mShop.fling.wishlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FeatureGate;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MShopService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone's wish list picker opens with its loader, asks the lists service for the customer's
 * wish lists and, once they arrive, lists them above the create row and hides the loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishListSelectorTest {

    @After
    public void forgetTheService() {
        WishListServiceWrapper.setInstance(null);
    }

    @Test
    public void theFetchedListsReplaceTheLoader() {
        final List<GetListListsResponseListener> fetches = new ArrayList<>();
        // For getListLists the handler keeps the second argument, the response listener; for every
        // method it returns null.
        final WishListServiceWrapper service = new WishListServiceWrapper((MShopService) Proxy.newProxyInstance(
                MShopService.class.getClassLoader(), new Class<?>[] {MShopService.class}, (p, m, a) -> {
                    if ("getListLists".equals(m.getName())) {
                        fetches.add((GetListListsResponseListener) a[1]);
                    }
                    return null;
                }));
        final FeatureGate gate = new FeatureGate();
        // false leaves the old service on, so the list fetch goes through the proxy and its
        // listener is captured.
        gate.setRioDeprecationState(false);
        service.setFeatureGate(gate);
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // select(null) opens the picker and starts the fetch; the dialog is then read back as the
        // latest one shown.
        new WishListSelector(activity, service).select(null);
        final Dialog picker = ShadowDialog.getLatestDialog();

        final ListList birthday = new ListList();
        birthday.setListId("L-BIRTHDAY");
        birthday.setListTitle("Birthday");
        birthday.setIsPrivate(false);
        birthday.setIsDefault(false);
        // The captured completion is called directly with a one-list answer and a null service
        // call.
        fetches.get(0).completed(new ArrayList<>(Arrays.asList(birthday)), null);
        // Runs any work the completion posted to the main looper before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, picker.findViewById(R.id.wp_wishlist_loader).getVisibility());
        // Two rows: the one fetched list plus the create row.
        assertEquals(2, ((ListView) picker.findViewById(R.id.wishlistPicker)).getAdapter().getCount());
    }
}
