/*
 * Builds a scrolling screen where the user ticks items of one shipment and picks a reason, then
 * hands the ticked items to ViewOrderActivity.cancelItems with this view as the subscriber.
 * Results come back through the subscriber callbacks: a completed cancel or a saved shipping speed
 * pops the view, and errors and login requests are passed on to the activity. An invalidated
 * shipping speed replaces the form with one button per offered speed, and a click on one calls
 * setNewShippingSpeed. Each item row adds its checkbox to a shared vector while it is built, so
 * checkbox positions follow the order of the shipment items.
 */
package com.amazon.mShop.android.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.account.AccountCancelItemSubscriber;
import com.amazon.mShop.control.account.AccountOrderShippingSpeedSubscriber;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.CancelItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.windowshop.R;

import java.util.Iterator;
import java.util.Vector;

@SuppressLint({ "ViewConstructor" })
public final class CancelItemsView extends ScrollView implements TitleProvider, AccountCancelItemSubscriber, AccountOrderShippingSpeedSubscriber
{
    // Read by the shipping-speed button listeners when they call setNewShippingSpeed.
    final String orderId;
    // Holds one checkbox per shipment item, added by each CancelItemItemView constructor, so index
    // i belongs to shipment item i.
    private final Vector<CheckBox> checkboxes;
    private final Shipment shipment;
    final ViewOrderActivity viewOrderActivity;
    
    public CancelItemsView(final ViewOrderActivity viewOrderActivity, final AccountOrder accountOrder, final Shipment shipment) {
        super(viewOrderActivity);
        this.viewOrderActivity = viewOrderActivity;
        this.shipment = shipment;
        this.orderId = accountOrder.getOrderId();
        final Context context = this.getContext();
        this.checkboxes = new Vector<CheckBox>();
        // Inflated with no parent, then added to this ScrollView as its single child at the end of
        // the constructor.
        final View inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.ya_cancel_items, (ViewGroup)null);
        final TextView orderDateView = (TextView)inflate.findViewById(R.id.ya_order_date);
        final TextView orderNumberView = (TextView)inflate.findViewById(R.id.ya_order_number);
        final Spinner spinner = (Spinner)inflate.findViewById(R.id.ya_cancel_reason_spinner);
        final Button button = (Button)inflate.findViewById(R.id.ya_cancel_items_button);
        final ViewGroup viewGroup = (ViewGroup)inflate.findViewById(R.id.ya_cancel_items_list);
        orderDateView.setText(DateFormat.formatDate(accountOrder.getOrderDate()));
        orderNumberView.setText(accountOrder.getOrderId());
        final String[] stringArray = context.getResources().getStringArray(R.array.past_orders_cancel_reasons);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, stringArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Rows are built in the shipment's own item order, which is the order the click handler
        // uses to map checkboxes back to items.
        final Iterator<ShipmentItem> iterator = shipment.getShipmentItem().iterator();
        while (iterator.hasNext()) {
            viewGroup.addView(new CancelItemItemView(context, iterator.next()));
        }
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                // Collect the shipment items whose checkbox is checked (checkboxes are in item order).
                final Vector<ShipmentItem> vector = new Vector<ShipmentItem>();
                final Vector<ShipmentItem> shipmentItem = CancelItemsView.this.shipment.getShipmentItem();
                // Example: with items at indexes 0, 1 and 2 and only the second box ticked, the
                // vector ends up holding just shipmentItem.get(1).
                for (int size = CancelItemsView.this.checkboxes.size(), i = 0; i < size; ++i) {
                    if (CancelItemsView.this.checkboxes.get(i).isChecked()) {
                        vector.add(shipmentItem.get(i));
                    }
                }
                // When no box is ticked, an info message is shown and no cancel request is made.
                if (vector.size() == 0) {
                    UIUtils.info(context, R.string.past_orders_cancel_no_items_to_cancel);
                    return;
                }
                // The reason is the spinner's selected string, passed as it stands, and this view
                // receives the result callbacks.
                viewOrderActivity.cancelItems(accountOrder, vector, (String)spinner.getSelectedItem(), CancelItemsView.this);
            }
        });
        this.addView(inflate);
    }
    
    @Override
    public final String getTitle() {
        return this.getContext().getString(R.string.past_orders_cancel_title);
    }
    
    @Override
    public final void onCancelComplete() {
        this.viewOrderActivity.popView();
    }
    
    @Override
    public final void onError(final Exception ex, final ServiceCall serviceCall) {
        this.viewOrderActivity.onError(ex, serviceCall);
    }
    
    @Override
    public final void onRequiresUserLogin(final UserSubscriber.Callback callback) {
        this.viewOrderActivity.onRequiresUserLogin(callback);
    }
    
    // Called when cancelling needs a new shipping speed; the speeds offered in the response
    // replace the cancel form.
    @Override
    public final void onShippingSpeedInvalidated(final CancelItemsResponse cancelItemsResponse) {
        final Vector<ShippingSpeed> shippingSpeed = cancelItemsResponse.getShippingSpeed();
        // A ScrollView can hold only one direct child, so the old form must be removed before the
        // speed list is added.
        this.removeAllViews();
        final ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(this.getContext()).inflate(R.layout.ya_new_shipping_speed, (ViewGroup)null);
        for (int size = shippingSpeed.size(), i = 0; i < size; ++i) {
            // Each loop pass has its own final reference, so every button's listener submits the
            // speed it shows.
            final ShippingSpeed shippingSpeed2 = shippingSpeed.get(i);
            final Button button = new Button(this.viewOrderActivity);
            button.setText(shippingSpeed2.getShipSpeedText());
            button.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    CancelItemsView.this.viewOrderActivity.setNewShippingSpeed(CancelItemsView.this.orderId, shippingSpeed2, CancelItemsView.this);
                }
            });
            viewGroup.addView(button);
        }
        this.addView(viewGroup);
    }
    
    @Override
    public final void onShippingSpeedSaved() {
        this.viewOrderActivity.popView();
    }
    
    private final class CancelItemItemView extends LinearLayout
    {
        public CancelItemItemView(final Context context, final ShipmentItem shipmentItem) {
            super(context);
            // With attachToRoot set to true, inflate returns this row, so the lookups below and
            // the click listener apply to the whole row.
            final View inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.ya_cancel_items_item, this, true);
            final CheckBox checkBox = (CheckBox)inflate.findViewById(R.id.ya_cancel_checkbox);
            final TextView titleAndPriceView = (TextView)inflate.findViewById(R.id.ya_item_title_and_price);
            final TextView quantityView = (TextView)inflate.findViewById(R.id.ya_item_quantity);
            CancelItemsView.this.checkboxes.add(checkBox);
            // Example: title "Book" and price "$5" give "Book $5"; indexOf finds the price at 5,
            // and the span colors characters 5 to 7. indexOf returns the first match, so if the
            // title contains the price text, the earlier copy is the one colored.
            final String string = shipmentItem.getTitle() + " " + shipmentItem.getPrice();
            final SpannableString text = new SpannableString(string);
            final int index = string.indexOf(shipmentItem.getPrice());
            text.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.cart_alert_red)), index, shipmentItem.getPrice().length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleAndPriceView.setText(text);
            // The quantity number comes straight after the label string, with no separator added.
            quantityView.setText(context.getString(R.string.past_orders_cancel_qty) + String.valueOf(shipmentItem.getQuantity()));
            // A click anywhere on the row toggles its checkbox, so the user need not hit the box
            // itself.
            inflate.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    ((CheckBox)view.findViewById(R.id.ya_cancel_checkbox)).toggle();
                }
            });
        }
    }
}
