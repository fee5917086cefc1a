/*
 * Shows an order's shipping speeds in a picker and hands the chosen one to the purchase
 * controller. Each speed is rendered as its speed text, plus an estimated-delivery line when the
 * speed carries dates. The controller's current speed for the order is marked as selected. A
 * cancel click pops the view, and any other click submits the chosen speed. While the purchase
 * controller has a service call running, every click is ignored.
 */
package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.windowshop.R;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class ShippingSpeedPickerView extends PickerView implements TitleProvider, OPLView {
    private final Order order;

    @Override
    protected final CharSequence formatItem(Object object) {
        // Items are the ShippingSpeed objects given to update in the constructor, so this cast
        // matches what the picker holds.
        ShippingSpeed ship = (ShippingSpeed) object;
        return formatShippingSpeed(getContext(), ship);
    }

    @Override
    protected final void onItemClick(Object item, boolean cancel) {
        ShippingSpeed ship = (ShippingSpeed) item;
        // When a service call is running, neither branch runs, so the click has no effect.
        if (!purchaseActivity.getPurchaseController().hasServiceCallRunning()) {
            if (cancel) {
                // just call pop().
                purchaseActivity.popView();
            } else {
                // Only the speed changes here; the order's current shipping option is read back
                // from the controller and passed along unchanged.
                purchaseActivity.getPurchaseController().setShippingSpeedAndOption(order, ship, purchaseActivity.getPurchaseController().getOrderShippingOption(order), purchaseActivity);
            }
        }
    }

    /**
     * Format a ship speed.
     * 
     * @param context The context from which to load the resources.
     * @param ship The shipping speed to format.
     * @return A formatted shipping speed.
     */
    public static String formatShippingSpeed(Context context, ShippingSpeed ship) {
        Integer early = ship.getEarliestDate();
        Integer late = ship.getLatestDate();
        // A null or zero date counts as absent.
        boolean hasEarly = early != null && early != 0;
        boolean hasLate = late != null && late != 0;

        String by = null;
        // Example: with early 1000 and late 87400 the difference is exactly 86400, so a range is
        // shown; with late 87399 only the early date is used.
        if (hasEarly && hasLate && (late - early >= 86400)) {
            // If we have a range of at least 24 hours, print a range.
            by = new StringBuffer(68).append(DateFormat.formatDate(early)).append(" - ").append(DateFormat.formatDate(late)).toString();
        } else if (hasEarly) {
            // Otherwise, use the early date.
            by = DateFormat.formatDate(early);
        } else if (hasLate) {
            // Or the late date.
            by = DateFormat.formatDate(late);
        }
        // With no usable date, only the speed text is returned; otherwise the estimated-delivery
        // string is appended on a second line.
        return (by != null) ? (ship.getShipSpeedText() + '\n' + context.getString(R.string.shipping_speed_format_est_delivery, by)) : ship.getShipSpeedText();
    }

    public ShippingSpeedPickerView(PurchaseActivity activity, Order order) {
        super(activity, new int[] { 0 }, new String[] { null });
        // The order is assigned before update because both getShippingSpeeds and the selection
        // lookup read it.
        this.order = order;
        update(getShippingSpeeds(), getSeletectedShippingSpeed(), null);
    }

    private List<ShippingSpeed> getShippingSpeeds() {
        return order.getShippingSpeed();
    }

    private ShippingSpeed getSeletectedShippingSpeed() {
        // The selection comes from the purchase controller's state for this order, not from the
        // order itself.
        return purchaseActivity.getPurchaseController().getOrderShippingSpeed(order);
    }

    @Override
    public final String getTitle() {
        return getContext().getString(R.string.opl_shipping_options_select_speed_header);
    }

    @Override
    public final boolean onPurchaseUpdated(boolean visible) {
        // Reports true whatever the visible flag is.
        return true;
    }
}
