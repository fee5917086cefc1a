/*
 * Lists the candidate addresses held in the shared CVSDReceivedResult, one formatted line each.
 * The tapped row's position becomes the result of the hosting activity, which then closes.
 */
package com.amazon.mShop.android.cvsd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amazon.mShop.control.cvsd.CVSDReceivedResult;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.rio.j2me.client.services.mShop.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidate addresses of a convenience-store search that was not precise (CVSDReceivedResult). The one picked
 * closes the screen with RESULT_OK and its index under KEY_REFINEMENTS_SELECTED_INDEX.
 */
public class CVSDRefinementsView extends ListView {
    public static final String KEY_REFINEMENTS_SELECTED_INDEX =
            "com.amazon.mShop.android.cvsd.CVSDRefinementsView.KEY_REFINEMENTS_SELECTED_INDEX";

    public CVSDRefinementsView(final Context context) {
        super(context);
        final List<String> lines = new ArrayList<String>();
        // Rows keep the order of receivedAddresss, so a row's position is the index of its address
        // there. The list is read once, when the view is built, and later changes to it are not
        // shown.
        for (final Object address : CVSDReceivedResult.receivedAddresss) {
            lines.add(AddressFormat.formatAddress((Address) address, AddressFormat.ONE_LINE));
        }
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lines));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The view's context must be an Activity, since it is cast to one here.
                final Activity activity = (Activity) getContext();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_REFINEMENTS_SELECTED_INDEX, position));
                activity.finish();
            }
        });
    }
}
