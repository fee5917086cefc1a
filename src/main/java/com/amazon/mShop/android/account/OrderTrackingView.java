/*
 * Scrollable screen showing shipment tracking for one account order. The constructor inflates the
 * ya_track_shipment layout and keeps the order. Data arrives later through onTrackingInfoRecieved,
 * which fills the shipment header from the TrackingSummary and appends one TrackingUpdateView row
 * for each PackageStatus. The order supplies only the order number; every other shown value comes
 * from the summary.
 */
package com.amazon.mShop.android.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.PackageStatus;
import com.amazon.rio.j2me.client.services.mShop.ShipmentInfo;
import com.amazon.rio.j2me.client.services.mShop.TrackingSummary;
import com.amazon.windowshop.R;

import java.util.Vector;

@SuppressLint("ViewConstructor")
public final class OrderTrackingView extends ScrollView implements TitleProvider {
    /**
     * Read only to show the order id once tracking data arrives.
     */
    private final AccountOrder order;

    public OrderTrackingView(ViewOrderActivity context, AccountOrder order) {
        super(context);
        this.order = order;
        // Inflated with a null parent, so the root's layout params are not applied before addView
        // makes it this ScrollView's single child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ya_track_shipment, null);
        addView(view);
    }

    public final String getTitle() {
        return getContext().getString(R.string.ya_shipment_tracking);
    }

    /**
     * Expects a non-null summary with a non-null package-status vector; rows are appended without
     * clearing the container, so each call adds its updates after any already shown.
     */
    public final void onTrackingInfoRecieved(TrackingSummary trackingSummary) {
        ViewGroup layout = (ViewGroup) findViewById(R.id.ya_track_shipment_lines);
        TextView orderNumberView = (TextView) findViewById(R.id.ya_order_number);
        TextView shipDateView = (TextView) findViewById(R.id.ya_shipment_date);
        TextView destinationView = (TextView) findViewById(R.id.ya_destination);
        TextView shipCarrierView = (TextView) findViewById(R.id.ya_ship_carrier);
        TextView trackingNumberView = (TextView) findViewById(R.id.ya_tracking_number);
        TextView statusView = (TextView) findViewById(R.id.ya_status);
        TextView arrivalDateView = (TextView) findViewById(R.id.ya_arrival_date);
        ShipmentInfo shipInfo = trackingSummary.getShipmentInfo();
        // When the summary has no shipment info, the header fields keep their inflated text, but
        // the update rows below are still added.
        if (shipInfo != null) {
            orderNumberView.setText(this.order.getOrderId());
            shipDateView.setText(DateFormat.formatDate(shipInfo.getShipmentDate()));
            destinationView.setText(shipInfo.getDestination());
            shipCarrierView.setText(shipInfo.getShipMethod());
            trackingNumberView.setText(shipInfo.getTrackingNumber());
            statusView.setText(shipInfo.getStatus());
            // Unlike the shipment date, the arrival date is unboxed with intValue(), so it must be
            // non-null whenever shipment info is present.
            arrivalDateView.setText(DateFormat.formatDate(shipInfo.getArrivalDate().intValue()));
        }
        Vector<PackageStatus> vec = trackingSummary.getPackageStatus();
        int size = vec.size();
        // Adds one row per package status in vector order; an empty vector adds no rows.
        for (int i = 0; i < size; i++) {
            TrackingUpdateView updateView = new TrackingUpdateView(getContext(), vec.get(i));
            layout.addView(updateView);
        }
    }

    /**
     * One tracking line: inflates ya_track_shipment_line and fills its date, time, location and
     * message fields from a single PackageStatus.
     */
    private final class TrackingUpdateView extends LinearLayout {
        public TrackingUpdateView(Context context, PackageStatus status) {
            super(context);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ya_track_shipment_line, null);
            TextView dateView = (TextView) view.findViewById(R.id.ya_date);
            TextView timeView = (TextView) view.findViewById(R.id.ya_time);
            TextView locationView = (TextView) view.findViewById(R.id.ya_location);
            TextView messageView = (TextView) view.findViewById(R.id.ya_tracking_status);
            dateView.setText(status.getUpdateDate());
            timeView.setText(status.getUpdateTime());
            locationView.setText(status.getLocation());
            messageView.setText(status.getMessage());
            addView(view);
        }
    }
}
