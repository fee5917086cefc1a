/*
 * Shows two lists of country names, primary and secondary, each with its own header. The data must
 * be stored beforehand through the static setData. Because that data lives in static fields, every
 * instance shares it, and onCreateView returns null when the context is missing or both lists are
 * null. Picking an item triggers a back press and then passes the chosen name to the
 * ChangeCountryListener.
 */
package com.amazon.mShop.location;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.mShop.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeDeliveryCountryFragment extends MShopBaseFragment
{
    private static Context mContext;
    private static String mHeader;
    private static String mPrimaryContriesHeader;
    private static List<String> mPrimaryCountriesList;
    private static String mSecondaryCountriesHeader;
    private static List<String> mSecondaryCountriesList;
    private static ChangeCountryListener mDelegate;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without data from setData there is nothing to show, so no view is created. One list may
        // be null as long as the other is set.
        if(mContext == null ||  (mPrimaryCountriesList == null && mSecondaryCountriesList == null) )
        {
            DebugUtil.Log.e(getClass().getSimpleName(), "Country list is null, check the data sent to setData");
            return null;
        }

        View view = inflater.inflate(main.locux.R.layout.locux_country_chooser, container, false);
        ListView firstList = (ListView)view.findViewById(main.locux.R.id.loc_ux_primary_country_list);
        TextView headerVeiwOne = (TextView) view.findViewById(main.locux.R.id.loc_ux_primary_country_list_header);
        TextView headerVeiwTwo = (TextView) view.findViewById(main.locux.R.id.loc_ux_secondary_country_list_header);
        headerVeiwOne.setText(mPrimaryContriesHeader);
        headerVeiwTwo.setText(mSecondaryCountriesHeader);

        FrameLayout frameLayout = (FrameLayout) view.findViewById(main.locux.R.id.loc_ux_pincode_entry_segment_back_button);
        if (frameLayout != null)
        {
            frameLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getActivity().onBackPressed();
                }
            });
        }

        TextView headerLabel = (TextView) view.findViewById(main.locux.R.id.loc_ux_top_bar_header_label);
        if (headerLabel != null)
        {
            headerLabel.setText(mHeader);
        }

        // A null list becomes an empty adapter, so only the supplied list shows entries.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, main.locux.R.layout.simple_list_item_1, mPrimaryCountriesList != null ? mPrimaryCountriesList : new ArrayList<String>());
        firstList.setAdapter(arrayAdapter);
        ListView secondList = (ListView) view.findViewById(main.locux.R.id.loc_ux_secondary_country_list);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(mContext, main.locux.R.layout.simple_list_item_1, mSecondaryCountriesList != null ? mSecondaryCountriesList : new ArrayList<String>());
        secondList.setAdapter(arrayAdapter2);

        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
            {
                RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("update_pin"));
                countrySelected(true, position);
            }
        });

        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
            {
                RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("update_secondary_country"));
                countrySelected(false, position);
            }
        });

        return view;
    }

    public interface ChangeCountryListener
    {
        void updateCountry(String countryName);
    }

    /**
     * Must be called before the fragment's view is created. Each call overwrites all previous
     * values, including the statically held Context and delegate.
     */
    public static void setData(Context context, String header, String primaryContriesHeader, List<String> primaryCountriesList, String secondaryCountriesHeader, List<String> secondaryCountriesList, ChangeCountryListener changeCountryDelegate)
    {
        mContext = context;
        mHeader = header;
        mPrimaryContriesHeader = primaryContriesHeader;
        mPrimaryCountriesList = primaryCountriesList;
        mSecondaryCountriesHeader = secondaryCountriesHeader;
        mSecondaryCountriesList = secondaryCountriesList;
        mDelegate = changeCountryDelegate;
    }

    /**
     * When isPrimarySelection is true but the primary list is null, the lookup falls through to
     * the secondary list. If neither list exists, the delegate receives null. The screen is closed
     * by a back press before the delegate is called.
     */
    private void countrySelected(boolean isPrimarySelection, int position)
    {
        String selectedCountry;
        if (isPrimarySelection && mPrimaryCountriesList != null)
        {
            selectedCountry = mPrimaryCountriesList.get(position);
        }
        else if (mSecondaryCountriesList != null)
        {
            selectedCountry = mSecondaryCountriesList.get(position);
        }
        else
        {
            selectedCountry = null;
        }
        // clean up and call the delegate's function
        getActivity().onBackPressed();

        mDelegate.updateCountry(selectedCountry);
    }
}
