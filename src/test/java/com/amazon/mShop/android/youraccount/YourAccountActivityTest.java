package com.amazon.mShop.android.youraccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.amazon.mShop.android.account.ViewOrderActivity;
import com.amazon.windowshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account screen shows the rows that the marketplace has, and its orders button opens the orders screen. It runs
 * in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class YourAccountActivityTest {

    @Test
    public void showsTheMarketplaceRowsAndTheOrdersButtonOpensTheOrders() {
        final YourAccountActivity activity = Robolectric.buildActivity(YourAccountActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        final Button orders = (Button) activity.findViewById(R.id.youraccount_orders_button);
        assertEquals(activity.getString(R.string.youraccount_your_orders), orders.getText().toString());
        // The default marketplace has no 1-Click and no points.
        assertEquals(View.GONE, activity.findViewById(R.id.youraccount_one_click_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.youraccount_amazonpoints_button).getVisibility());

        orders.performClick();
        assertEquals(ViewOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
