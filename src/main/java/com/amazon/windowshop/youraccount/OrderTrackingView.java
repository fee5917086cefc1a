/*
 * A scrolling page that shows tracking for one shipment: the constructor inflates a fixed template
 * as the ScrollView's single child, and onTrackingInfoRecieved fills its summary fields and
 * appends one inflated row per package status update. getTitle supplies the page title through
 * TitleProvider.
 */
package com.amazon.windowshop.youraccount;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.rio.j2me.client.services.mShop.PackageStatus;
import com.amazon.rio.j2me.client.services.mShop.ShipmentInfo;
import com.amazon.rio.j2me.client.services.mShop.TrackingSummary;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * Show the shipment tracking information for a specific shipment
 */
@SuppressLint("ViewConstructor")
public class OrderTrackingView extends ScrollView implements TitleProvider {

    /**
     * Constructor
     * 
     * @param yourOrdersActivity
     *            The activity creating the custom view
     */
    public OrderTrackingView(YourOrdersActivity yourOrdersActivity) {
        super(yourOrdersActivity);
        // FrameLayout params with both sides MATCH_PARENT, so the page fills its container.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Inflate the shipment tracking template
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the template root's own layout attributes are not applied
        // and addView gives it default params. A ScrollView takes only one direct child, so
        // further content belongs inside this view.
        View content = layoutInflater.inflate(R.layout.ws_ya_track_shipment, null);
        addView(content);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.ya_shipment_tracking);
    }

    /**
     * Update the page to show the tracking information
     * 
     * @param tracking
     *            The tracking summary to show
     */
    public void onTrackingInfoRecieved(TrackingSummary tracking) {
        TextView ship_date = (TextView) findViewById(R.id.ws_ya_shipment_date);
        TextView destination = (TextView) findViewById(R.id.ws_ya_destination);
        TextView ship_carrier = (TextView) findViewById(R.id.ws_ya_ship_carrier);
        TextView tracking_number = (TextView) findViewById(R.id.ws_ya_tracking_number);
        TextView status = (TextView) findViewById(R.id.ws_ya_status);
        TextView arrival_date = (TextView) findViewById(R.id.ws_ya_arrival_date);
        ViewGroup track_lines = (ViewGroup) findViewById(R.id.ws_ya_track_shipment_lines);

        // Add the shipment info
        ShipmentInfo info = tracking.getShipmentInfo();
        // Without shipment info the summary fields keep what the template or an earlier call set;
        // the update rows below are still added.
        if (info != null) {
            ship_date.setText(DateFormat.formatDate(info.getShipmentDate()));
            destination.setText(info.getDestination());
            ship_carrier.setText(info.getShipMethod());
            tracking_number.setText(info.getTrackingNumber());
            status.setText(info.getStatus());
            arrival_date.setText(DateFormat.formatDate(info.getArrivalDate().intValue()));
        }

        // Add each tracking update new view
        List<PackageStatus> trackingUpdates = tracking.getPackageStatus();
        // Rows are appended after any existing ones in list order, so calling this again with the
        // same summary shows each update a second time.
        int updateCount = trackingUpdates.size();
        for (int i = 0; i < updateCount; i++) {
            PackageStatus update = trackingUpdates.get(i);
            View updatesView = createTrackingUpdatesView(update);
            track_lines.addView(updatesView);
        }
    }

    /**
     * Create a new view which shows the shipment updates
     * 
     * @param update
     *            The tracking update to show
     * @return The inflated view for the update
     */
    private View createTrackingUpdatesView(PackageStatus update) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Each update gets a fresh row from the line template; its date and time are shown as the
        // supplied strings, unlike the summary dates, which go through DateFormat.
        View content = layoutInflater.inflate(R.layout.ws_ya_track_shipment_line, null);
        TextView date = (TextView) content.findViewById(R.id.ws_ya_date);
        TextView time = (TextView) content.findViewById(R.id.ws_ya_time);
        TextView location = (TextView) content.findViewById(R.id.ws_ya_location);
        TextView status = (TextView) content.findViewById(R.id.ws_ya_tracking_status);

        date.setText(update.getUpdateDate());
        time.setText(update.getUpdateTime());
        location.setText(update.getLocation());
        status.setText(update.getMessage());
        return content;
    }

}
