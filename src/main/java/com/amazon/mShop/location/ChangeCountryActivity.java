/*
 * Shows a country chooser with a primary and a secondary list, both fed through static state. A
 * caller must call setData before the activity starts, because onCreate reads only those statics.
 * When the context is missing or both lists are null, onCreate logs an error and sets no layout.
 * Tapping a row logs a ref marker and looks the country up by position. It then closes the screen
 * with a custom exit animation and passes the country to the delegate.
 */
package com.amazon.mShop.location;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;

import java.util.ArrayList;
import java.util.List;

import main.locux.R;

/**
 * Activity for showing the country chooser
 */
public class ChangeCountryActivity extends AmazonActivity {

    /**
     * These statics are shared by every instance and keep their values until the next setData
     * call.
     */
    private static List<String> mPrimaryCountriesList;
    private static List<String> mSecondaryCountriesList;
    private static ChangeCountryListener mDelegate;
    private static Context mContext;
    private static String mHeader;
    private static String mPrimaryContriesHeader;
    private static String mSecondaryCountriesHeader;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is built when a context exists and at least one list is non-null; a missing
        // list shows as empty.
        if(mContext == null || (mPrimaryCountriesList == null && mSecondaryCountriesList == null)){
            // Country lists is null, so need to show error message
            Log.e(this.getClass().getSimpleName(), "Country list is null, check the data sent to setData");
        } else{
            setContentView(R.layout.locux_country_chooser);
            ListView primaryCountriesListView = (ListView) findViewById(R.id.loc_ux_primary_country_list);

            TextView primaryHeader = (TextView) findViewById(R.id.loc_ux_primary_country_list_header);
            TextView secondaryHeader = (TextView) findViewById(R.id.loc_ux_secondary_country_list_header);

            primaryHeader.setText(mPrimaryContriesHeader);
            secondaryHeader.setText(mSecondaryCountriesHeader);

            FrameLayout backButton = (FrameLayout)findViewById(R.id.loc_ux_pincode_entry_segment_back_button);
            // The back button is wired only when the layout contains it, and it shares finish()
            // with the row taps.
            if(backButton != null){
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            TextView header = (TextView) findViewById(R.id.loc_ux_top_bar_header_label);
            if(header != null){
                header.setText(mHeader);
            }


            // The adapters use the context given to setData, not this activity, and a null list
            // becomes an empty one.
            ArrayAdapter<String> primaryCountriesListAdapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_list_item_1, mPrimaryCountriesList != null ? mPrimaryCountriesList : new ArrayList<String>());

            primaryCountriesListView.setAdapter(primaryCountriesListAdapter);

            ListView secondaryCountriesListView = (ListView) findViewById(R.id.loc_ux_secondary_country_list);

            ArrayAdapter<String> secondaryCountriesListAdapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_list_item_1, mSecondaryCountriesList != null ? mSecondaryCountriesList : new ArrayList<String>());

            secondaryCountriesListView.setAdapter(secondaryCountriesListAdapter);


            primaryCountriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Each list logs its own ref marker: "update_pin" is the primary list's key.
                    RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("update_pin"));
                    countrySelected(true, position);
                }
            });

            secondaryCountriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The secondary list logs its own ref marker key.
                    RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("update_secondary_country"));
                    countrySelected(false, position);
                }
            });
        }
    }


    public static void setData(Context context, String header, String primaryContriesHeader, List<String> primaryCountriesList, String secondaryCountriesHeader, List<String> secondaryCountriesList, ChangeCountryListener delegate) {
        mContext = context;
        mHeader = header;
        mPrimaryContriesHeader = primaryContriesHeader;
        mPrimaryCountriesList = primaryCountriesList;
        mSecondaryCountriesHeader = secondaryCountriesHeader;
        mSecondaryCountriesList = secondaryCountriesList;
        mDelegate = delegate;
    }

    /**
     * If isPrimary is true but the primary list is null, the else-if branch reads the secondary
     * list instead. If both lists are null, country stays null.
     */
    private void countrySelected(boolean isPrimary, int position) {
        String country = null;
        if(isPrimary && mPrimaryCountriesList != null) {
            country = mPrimaryCountriesList.get(position);
        } else if(mSecondaryCountriesList != null){
            country = mSecondaryCountriesList.get(position);
        }
        // The screen closes before the delegate is told. A delegate left null by setData throws
        // here, after finish().
        finish();
        mDelegate.updateCountry(country);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, from the back button or a row tap, replaces the default exit transition
        // with these two animations.
        overridePendingTransition(R.anim.no_animation, R.anim.smash_transition_push_out);
    }


    /**
     * Provides country change callback
     */
    public interface ChangeCountryListener{
        /**
         * Will be invoked after user selects a country from the list
         * @param newCountry Name of the country user has selected
         */
        void updateCountry(String newCountry);
    }

}
