/*
 * Before each test, the global Platform is replaced by dynamic proxies, so the screen's list calls
 * never reach a network. Instead they are recorded in mRequests, and the getListLists listener is
 * captured so the test can answer the request itself. Requests are read by position: index 0 is
 * the list-lists request sent when the picker opens, and index 1 is whatever the customer's choice
 * then sends. The @After step puts the Platform back to null.
 */
package com.amazon.windowshop.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsRequest;
import com.amazon.rio.j2me.client.services.mShop.CreateListRequest;
import com.amazon.rio.j2me.client.services.mShop.GetListListsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.wishlist.WishListSelector;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;
import com.amazon.windowshop.fling.wishlist.WishlistSelectionCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The add-to-wish-list screen: an item handed in by its intent goes to the wish list the customer
 * picks from his lists, or to a new one that he names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddToWishListDialogActivityTest {

    /**
     * Holds the first argument of each recorded call, in call order. JUnit makes a fresh test
     * object for every method, so the list starts empty each time.
     */
    private final List<Object> mRequests = new ArrayList<Object>();
    /**
     * Null until a getListLists call arrives, so tests that call completed depend on the picker
     * having asked for the lists first.
     */
    private GetListListsResponseListener mListsListener;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(final Class<T> type, final InvocationHandler handler) {
        // The proxy implements only the one interface, and every call on it goes to the handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    @Before
    public void serveTheCalls() {
        final Application app = RuntimeEnvironment.getApplication();
        final MShopService service = proxy(MShopService.class, (p, m, a) -> {
            // Only these three service methods are recorded; any other call is ignored and
            // answered with null.
            if ("getListLists".equals(m.getName()) || "addListItems".equals(m.getName()) || "createList".equals(m.getName())) {
                mRequests.add(a[0]);
                // Only getListLists passes this listener type as its second argument, so add and
                // create calls never overwrite the captured listener.
                if (a[1] instanceof GetListListsResponseListener) {
                    mListsListener = (GetListListsResponseListener) a[1];
                }
            }
            return null;
        });
        // Only the service and the application context are answered; every other Platform method
        // returns null.
        Platform.Factory.setInstance(proxy(Platform.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getMShopService": return service;
                case "getApplicationContext": return app;
                default: return null;
            }
        }));
    }

    @After
    public void forgetTheCalls() {
        // Clears the global so that no later test sees this test's proxy.
        Platform.Factory.setInstance(null);
    }

    @Test
    public void anAsinGoesToThePickedWishList() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddToWishListDialogActivity.class)
                .putExtra("ASIN", "B00TABLET1");
        final ActivityController<AddToWishListDialogActivity> screen =
                Robolectric.buildActivity(AddToWishListDialogActivity.class, intent).setup();

        final Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The request the picker sends on opening asks for lists of registry type "wishlist".
        assertEquals("wishlist", ((GetListListsRequest) mRequests.get(0)).regType);
        // leaving the screen and coming back keeps the one picker, with no second list request
        screen.pause().stop().restart().start().resume();
        assertSame(picker, ShadowDialog.getLatestDialog());
        assertEquals(1, mRequests.size());

        final ListList birthday = new ListList();
        birthday.setListId("L-BIRTHDAY");
        birthday.setListTitle("Birthday");
        birthday.setIsPrivate(false);
        birthday.setIsDefault(false);
        // Answers the pending request the way the service would, with one public, non-default
        // list.
        mListsListener.completed(new ArrayList<ListList>(Arrays.asList(birthday)), null);
        // Runs whatever the callback posted to the main looper, so the picker updates before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, picker.findViewById(R.id.wp_wishlist_loader).getVisibility());
        final ListView lists = (ListView) picker.findViewById(R.id.wishlistPicker);
        // One list gives two rows: the birthday list at position 0, which the click picks, plus
        // one more row. With no lists, as in the next test, position 0 is the create row.
        assertEquals(2, lists.getAdapter().getCount());
        lists.performItemClick(null, 0, 0);

        // Index 1, because index 0 holds the list-lists request.
        final AddListItemsRequest add = (AddListItemsRequest) mRequests.get(1);
        assertEquals("B00TABLET1", add.items.get(0).asin);
        assertEquals("L-BIRTHDAY", add.items.get(0).listId);
    }

    @Test
    public void theCreateRowAsksForTheNewListsNameAndPrivacy() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddToWishListDialogActivity.class)
                .putExtra("ASIN", "B00TABLET1");
        Robolectric.buildActivity(AddToWishListDialogActivity.class, intent).setup();
        final Dialog picker = ShadowDialog.getLatestDialog();
        // With an empty reply, only the create row is left, at position 0.
        mListsListener.completed(new ArrayList<ListList>(), null);
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) picker.findViewById(R.id.wishlistPicker)).performItemClick(null, 0, 0);
        // Lets the click's naming dialog show, so getLatestDialog returns it rather than the
        // picker.
        shadowOf(Looper.getMainLooper()).idle();

        final AlertDialog creation = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) creation.findViewById(R.id.wishlistNameField)).setText("Gifts");
        ((RadioButton) creation.findViewById(R.id.radioPrivate)).setChecked(true);
        creation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the positive button sends a create request in place of an add request, carrying
        // the typed name and the checked privacy option.
        final CreateListRequest create = (CreateListRequest) mRequests.get(1);
        assertEquals("Gifts", create.name);
        assertTrue(create.isPrivate);
    }

    @Test
    public void theDefaultPickerHidesItsLoaderOnceTheListsArrive() {
        // A plain Activity hosts the selector directly, without AddToWishListDialogActivity.
        // mListsListener being set shows that its list request still reached the proxied service.
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new WishListSelector(screen, new WishListServiceWrapper(), new Vector<String>())
                .select((WishlistSelectionCallback) null);
        final Dialog picker = ShadowDialog.getLatestDialog();
        mListsListener.completed(new ArrayList<ListList>(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, picker.findViewById(R.id.wp_wishlist_loader).getVisibility());
    }

    @Test
    public void noItemOpensNoPicker() {
        Robolectric.buildActivity(AddToWishListDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddToWishListDialogActivity.class)).setup();
        // Without an ASIN extra, no dialog is ever shown. Robolectric resets the latest dialog
        // between tests, so an earlier picker cannot satisfy this check.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
