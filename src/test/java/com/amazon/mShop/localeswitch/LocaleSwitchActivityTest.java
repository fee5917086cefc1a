package com.amazon.mShop.localeswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.localization.MarketplaceSwitchView;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The locale switch screen holds the marketplace list in its fragment; choosing another language of the current store
 * switches the app's locale. (The fragment's listener that would close the screen has the default priority, which the
 * app's listener registry already holds, so it is refused: the screen stays.) It runs in the started app: surefire
 * execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleSwitchActivityTest {

    @Test
    public void aLanguageOfTheCurrentStoreSwitchesTheLocale() {
        final LocaleSwitchActivity activity = Robolectric.buildActivity(LocaleSwitchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final MarketplaceSwitchView list = find(activity.getWindow().getDecorView());
        final ListAdapter rows = list.getAdapter();

        int spanish = -1;
        for (int position = list.getHeaderViewsCount(); position < rows.getCount(); position++) {
            final View row = rows.getView(position, null, list);
            if (((TextView) row.findViewById(R.id.marketplace_name)).getText().toString().equals(" - Amazon.com")
                    && ((TextView) row.findViewById(R.id.marketplace_country)).getText().toString().endsWith("(español)")) {
                spanish = position;
            }
        }
        assertTrue(spanish > 0);

        list.performItemClick(rows.getView(spanish, null, list), spanish, spanish);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Locale("es", "US"), ShopKitProvider.getService(Localization.class).getCurrentApplicationLocale());
    }

    private static MarketplaceSwitchView find(final View view) {
        if (view instanceof MarketplaceSwitchView) {
            return (MarketplaceSwitchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final MarketplaceSwitchView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
