package com.amazon.mShop.platform;

import com.amazon.mShop.android.lib.R;

/**
 * <p>
 * Class that can be used to access marketplace specific resources on an Android platform.
 * </p>
 * <p>
 * Note: There is no defined minimum layer for this interface.
 * </p>
 */
public class AndroidResources implements Resources {

    private final android.content.res.Resources res;

    /**
     * Creates an AndroidResources object that can be used to access marketplace specific resources.
     *
     * @param androidResources
     *            The android {@link android.content.res.Resources} to be used.
     */
    public AndroidResources(android.content.res.Resources androidResources) {
        this.res = androidResources;
    }

    @Override
    public Integer getDimensionPixelSize(int id) {

        // Only id 11 is mapped to a platform dimension. Any other id returns null instead of
        // throwing, which is what the Resources contract specifies for an undefined resource.
        switch (id) {
            // 11 identifies the product images height
            case 11:
                return res.getDimensionPixelSize(R.dimen.product_images_height);
            default:
                return null;
        }

    }

    @Override
    public String[] getStringArray(int id) {
        switch (id) {
            // 13 identifies the month names
            case 13:
                return res.getStringArray(R.array.month_names);
            default:
                return null;
        }
    }

    @Override
    public String getString(int id) {
        switch (id) {
            // 0 identifies the "no gift wrap" option's label
            case 0:
                return res.getString(R.string.opl_gift_options_no_gift_wrap);
            // 3 to 9 identify the messages that the purchase controller derives from a purchase's status
            case 3:
                return res.getString(R.string.opl_error_card_billing_address_mismatch);
            case 4:
                return res.getString(R.string.opl_error_cannot_ship_to_address);
            case 5:
                return res.getString(R.string.opl_review_order_tend_to_errors);
            case 6:
                return res.getString(R.string.opl_error_quantity_unavailable);
            case 7:
                return res.getString(R.string.opl_error_address_not_accepted);
            case 8:
                return res.getString(R.string.opl_error_payment_plan_not_valid);
            case 9:
                return res.getString(R.string.opl_delivery_time_select_error);
            default:
                // an Android resource id (its package in the top byte), as ReferralsDebugActivity hands in
                return (id >>> 24) != 0 ? res.getString(id) : null;
        }
    }
}
