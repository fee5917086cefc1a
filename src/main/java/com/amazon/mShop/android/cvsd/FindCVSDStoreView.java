/*
 * Runs the store search through the CVSDController singleton and shows its answers. The view
 * registers itself as the controller's subscriber, and the search button passes the trimmed query,
 * with the hosting activity as the task callback. Found stores are listed in a new view pushed
 * onto the activity's view stack. Tapping one stores it in the shared CVSDReceivedResult and ends
 * the activity with RESULT_OK, so the caller reads the store from there and not from the result
 * intent.
 */
package com.amazon.mShop.android.cvsd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.cvsd.CVSDController;
import com.amazon.mShop.control.cvsd.CVSDReceivedResult;
import com.amazon.mShop.control.cvsd.CVSDSubscriber;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The convenience-store (CVSD) search of the checkout: the customer types where to look (a postal code or an
 * address), the stores found are listed, and the store picked becomes the order's shipping address
 * (CVSDReceivedResult.selectedStore; the screen closes with RESULT_OK). When the service answers with candidate
 * addresses instead, the screen offers them (onRefinementsReceived). The screen is the TaskCallback of the search.
 */
public abstract class FindCVSDStoreView extends LinearLayout implements CVSDSubscriber {

    public FindCVSDStoreView(final Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cvsd_find_store, this, true);
        final EditText queryText = (EditText) findViewById(R.id.cvsd_search_query);
        final Button searchButton = (Button) findViewById(R.id.cvsd_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A query that is blank after trimming starts no search and gives no feedback.
                final String query = queryText.getText().toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    // The hosting context must implement TaskCallback, or this cast throws
                    // ClassCastException.
                    CVSDController.getInstance().searchDeliveryLocationByQuery(query, (TaskCallback) getContext());
                }
            }
        });
        // Registers this view so the controller can deliver results through the CVSDSubscriber
        // methods below.
        CVSDController.getInstance().setSubscriber(this);
    }

    /** Shows the view over the current one in the screen's view stack. */
    protected void pushView(final View view, final AmazonActivity context, final boolean showCloseButton, final String title) {
        // Only pushes the view; showCloseButton and title have no effect here unless a subclass
        // overrides this.
        context.pushView(view);
    }

    @Override
    public abstract void onRefinementsReceived();

    @Override
    public void onDeliveryLocationsReceived() {
        // The two lists are filled in step, so a row's position indexes the matching Address in
        // stores.
        final List<Address> stores = new ArrayList<Address>();
        final List<String> lines = new ArrayList<String>();
        for (final Object store : CVSDReceivedResult.receivedAddresss) {
            stores.add((Address) store);
            lines.add(AddressFormat.formatAddress((Address) store, AddressFormat.MULTI_LINE));
        }
        // With no stores, an alert shows the service's message, or the default no-stores text when
        // that message is null or empty, and no list is pushed.
        if (stores.isEmpty()) {
            final String message = CVSDReceivedResult.receivedMessage;
            UIUtils.alert(getContext(), TextUtils.isEmpty(message)
                    ? getResources().getString(R.string.opl_cvsd_no_stores_found) : message);
            return;
        }
        final ListView storeList = new ListView(getContext());
        storeList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, lines));
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                CVSDReceivedResult.selectedStore = stores.get(position);
                final Activity activity = (Activity) getContext();
                // No extras are set: the choice travels only through
                // CVSDReceivedResult.selectedStore.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        pushView(storeList, (AmazonActivity) getContext(), true,
                getResources().getString(R.string.opl_address_picker_choose_cvsd_header));
    }

    @Override
    public void onError(final Exception e, final ServiceCall sc) {
        // An error shows as an alert with the message UIUtils derives for the exception, and the
        // view stays as it was.
        UIUtils.alert(getContext(), UIUtils.getMessageForException(getContext(), e));
    }
}
