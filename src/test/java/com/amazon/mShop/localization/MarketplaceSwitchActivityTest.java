/*
 * Builds MarketplaceSwitchActivity in the started app, whose locale is expected to begin as en_US.
 * It walks every list row after the headers and checks that only the current store's English row
 * shows the check mark. It remembers that store's "(español)" row, clicks it and expects the
 * locale to become es_US.
 */
package com.amazon.mShop.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The marketplace switch screen lists each store of the marketplaces with its languages, the current one checked;
 * choosing another language of the current store switches the app's locale. It runs in the started app: surefire
 * execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceSwitchActivityTest {

    @Test
    public void listsTheStoresAndSwitchesToTheChosenLanguageOfTheCurrentStore() {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        // Precondition for the check-mark rule below, which expects English to be current.
        assertEquals(new Locale("en", "US"), localization.getCurrentApplicationLocale());
        final MarketplaceSwitchActivity activity = Robolectric.buildActivity(MarketplaceSwitchActivity.class).setup().get();
        final ListView list = (ListView) activity.getCurrentView();
        final ListAdapter rows = list.getAdapter();

        int spanish = -1;
        // Starts after the header views, because adapter positions count headers and getCount
        // includes them.
        for (int position = list.getHeaderViewsCount(); position < rows.getCount(); position++) {
            final View row = rows.getView(position, null, list);
            final String store = ((TextView) row.findViewById(R.id.marketplace_name)).getText().toString();
            final String language = ((TextView) row.findViewById(R.id.marketplace_country)).getText().toString();
            // A visible check mark marks the current store and language.
            final boolean checked = row.findViewById(R.id.check_mark).getVisibility() == View.VISIBLE;
            // The message names the row; the mark must be shown on exactly the one English row of
            // that store and on no other.
            assertEquals(store + language, store.equals(" - Amazon.com") && language.endsWith("(English)"), checked);
            if (store.equals(" - Amazon.com") && language.endsWith("(español)")) {
                spanish = position;
            }
        }
        // Still -1 if no such row was found.
        assertTrue(spanish > 0);

        // Position and id are both the adapter position; the listener runs inside this call, so
        // the locale is read at once.
        list.performItemClick(rows.getView(spanish, null, list), spanish, spanish);
        assertEquals(new Locale("es", "US"), localization.getCurrentApplicationLocale());
    }
}
