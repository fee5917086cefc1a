/*
 * Checks two static helpers over hand-built ListList values. The first picks the fling list out of
 * a collection of wish lists. The second builds the picker label from a list's private and default
 * flags. An unflagged list also goes through the other app's WishListUtils of the same name, so
 * both pickers are held to the same label.
 */
package com.amazon.windowshop.fling.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The fling tray files items into the customer's fling wish list (subtype 1) and labels each list in the picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishListUtilsTest {

    /**
     * subtype is an Integer so that a list with no subtype (null) can be built.
     */
    private static ListList list(final Integer subtype, final boolean isPrivate, final boolean isDefault) {
        final ListList list = new ListList();
        list.setSubtype(subtype);
        list.setIsPrivate(isPrivate);
        list.setIsDefault(isDefault);
        return list;
    }

    @Test
    public void theFirstListOfSubtypeOneIsTheFlingList() {
        final ListList fling = list(1, true, false);
        assertSame(fling, WishListUtils.findDefaultFlingWishList(
                Arrays.asList(list(null, false, true), list(0, false, false), fling, list(1, false, false))));
        // A collection with no subtype 1 list and a null collection both give null rather than
        // throwing.
        assertNull(WishListUtils.findDefaultFlingWishList(Arrays.asList(list(0, false, true))));
        assertNull(WishListUtils.findDefaultFlingWishList(null));
    }

    @Test
    public void aListIsLabelledByItsPrivacyAndWhetherItIsTheDefault() {
        final Context context = RuntimeEnvironment.getApplication();
        assertEquals("Public", WishListUtils.getWishListTypeLabel(list(0, false, false), context));
        assertEquals("Private, Default", WishListUtils.getWishListTypeLabel(list(0, true, true), context));
        // A null list gives an empty label.
        assertEquals("", WishListUtils.getWishListTypeLabel(null, context));

        // a list whose answer lacks the default flag, in both apps' pickers
        final ListList unflagged = new ListList();
        // Only privacy is set and the default flag is left unset. The label still reads "Public"
        // with no default part.
        unflagged.setIsPrivate(false);
        assertEquals("Public", WishListUtils.getWishListTypeLabel(unflagged, context));
        assertEquals("Public", com.amazon.mShop.fling.wishlist.WishListUtils.getWishListTypeLabel(unflagged, context));
    }
}
