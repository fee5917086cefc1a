/*
 * Runs a three-step picker in which the user chooses a province, then a city in it, then a
 * district in that city, and hands the three names to a listener. The caller passes the data and
 * listener to setData before starting the activity, because everything is held in static fields
 * that onCreate reads. mPCDState decides which list updateUI shows: pcdSelected moves it forward
 * one step and handleBackButton moves it back. When a province has exactly one city, the city step
 * is skipped automatically in both directions. clearData resets all static state whenever the flow
 * finishes.
 */
package com.amazon.mShop.location;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;

import java.util.List;
import java.util.Map;

import main.locux.R;

public class ChangePCDActivity extends AmazonActivity {

    /**
     * Selects which list is on screen; NONE is the value before onCreate runs and after clearData.
     */
    enum PCDState {
        SELECT_PROVINCE,
        SELECT_CITY,
        SELECT_DISTRICT,
        NONE
    }

    /**
     * Receives the chosen province, city and district once, when a district is tapped, just before
     * the static state is cleared.
     */
    public interface ChangePCDListener {
         void updatePCD(String province, String city, String district);
    }

    /**
     * Static so that data passed to setData before launch is visible to the new instance; set by
     * setData and reset by clearData.
     */
    private static String mHeader;
    private static String mProvinceHeader;
    private static String mCityHeader;
    private static String mDistrictHeader;

    private static List<String> mProvinceList;
    private static Map<String, List<String>> mProvinceToCityMap;
    private static Map<String, List<String>> mCityToDistrictMap;
    private static ChangePCDListener mDelegate;
    private static List<String> mCityList;
    private static List<String> mDistrictList;
    /**
     * Shared by updateUI, getListHeader, handleBackButton and pcdSelected; only onCreate, the two
     * navigation methods and clearData change it.
     */
    private static PCDState mPCDState = PCDState.NONE;
    /**
     * Names chosen so far, used in list headers and passed to the delegate; reset to null when the
     * user steps back past them.
     */
    private static String province;
    private static String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setData must have supplied all three data structures, or the screen closes at once and
        // any partial static state is wiped.
        if (mProvinceList == null || mProvinceToCityMap == null || mCityToDistrictMap == null) {
            Log.e(getClass().getSimpleName(), "PCD data is null, check the data sent to setData");
            finish();
            clearData();
            return;
        }

        mPCDState = PCDState.SELECT_PROVINCE;

        setContentView(R.layout.locux_pcd_chooser);

        TextView view = (TextView) findViewById(R.id.loc_ux_top_bar_header_label);
        if (view != null) {
            view.setText(mHeader);
        }

        updateUI();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press of the back key is taken over and reported as handled; its release and
        // all other keys go to the superclass.
        boolean ret = true;
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackButton();
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    private void updateUI() {
        // Called after each state change: it swaps in an adapter over the current list and sets
        // the header and the click listeners again.
        ListView listView = (ListView) findViewById(R.id.loc_ux_pcd_list);
        TextView listHeader = (TextView) findViewById(R.id.loc_ux_pcd_list_header);

        switch (mPCDState) {
            case SELECT_PROVINCE:
                listView.setAdapter(new ArrayAdapter(this, R.layout.simple_list_item_1, mProvinceList));
                break;
            case SELECT_CITY:
                listView.setAdapter(new ArrayAdapter(this, R.layout.simple_list_item_1, mCityList));
                break;
            case SELECT_DISTRICT:
                listView.setAdapter(new ArrayAdapter(this, R.layout.simple_list_item_1, mDistrictList));
                break;
            default:
                // Unhandled state
        }

        listHeader.setText(getListHeader());

        FrameLayout backButton = (FrameLayout) findViewById(R.id.loc_ux_pincode_entry_segment_back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleBackButton();
                }
            });
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pcdSelected(position);
            }
        });
    }

    /**
     * For province "P" and city "C", the city step shows "P - " plus mCityHeader, and the district
     * step shows "P - C - " plus mDistrictHeader.
     */
    private String getListHeader() {
        String header = "";
        switch(mPCDState) {
            case SELECT_PROVINCE:
                header = mProvinceHeader;
                break;
            case SELECT_CITY:
                header = province + " - " + mCityHeader;
                break;
            case SELECT_DISTRICT:
                // If the province has one city, the city step was skipped, so the province prefix
                // is left out and the header reads "C - " plus mDistrictHeader.
                if (mCityList.size() > 1) {
                    header = province + " - ";
                }
                header += city + " - " + mDistrictHeader;
                break;
            default:
                // Unhandled state
        }
        return header;
    }

    /**
     * Steps back one level and drops the choice made at that level; from the province step it
     * closes the activity and clears all static data.
     */
    private void handleBackButton() {
        switch (mPCDState) {
            case SELECT_CITY:
                province = null;
                mCityList = null;
                mPCDState = PCDState.SELECT_PROVINCE;
                break;
            case SELECT_DISTRICT:
                city = null;
                mDistrictList = null;
                mPCDState = PCDState.SELECT_CITY;
                break;
            default:
                finish();
                clearData();
                return;
        }
        // A one-city province skipped the city step on the way in, so going back from districts
        // goes straight on to the province list.
        if (PCDState.SELECT_CITY == mPCDState && mCityList.size() == 1) {
            handleBackButton();
        } else {
            updateUI();
        }
    }

    /**
     * Must be called before the activity starts; clearData runs first so no earlier selection or
     * state carries over into the new data.
     */
    public static void setData(String header, String provinceHeader, String cityHeader, String districtHeader, List<String> provinceList,
                               Map<String, List<String>> provinceToCityMap, Map<String, List<String>> cityToDistrictMap, ChangePCDListener delegate) {
        clearData();

        mHeader = header;
        mProvinceHeader = provinceHeader;
        mCityHeader = cityHeader;
        mDistrictHeader = districtHeader;
        mProvinceList = provinceList;
        mProvinceToCityMap = provinceToCityMap;
        mCityToDistrictMap = cityToDistrictMap;
        mDelegate = delegate;
    }

    private static void clearData() {
        mHeader = null;
        mProvinceHeader = null;
        mCityHeader = null;
        mDistrictHeader = null;
        mProvinceList = null;
        mProvinceToCityMap = null;
        mCityToDistrictMap = null;
        mDelegate = null;
        mCityList = null;
        mDistrictList = null;
        mPCDState = PCDState.NONE;
        province = null;
        city = null;
    }

    /**
     * The index is the tapped row position in whichever list the current state shows.
     */
    private void pcdSelected(int index) {
        switch (mPCDState) {
            case SELECT_PROVINCE:
                province = mProvinceList.get(index);
                // The city list for the chosen province comes from the map; getListHeader and the
                // skip checks below read its size.
                mCityList = mProvinceToCityMap.get(province);
                mPCDState = PCDState.SELECT_CITY;
                break;
            case SELECT_CITY:
                city = mCityList.get(index);
                mDistrictList = mCityToDistrictMap.get(city);
                mPCDState = PCDState.SELECT_DISTRICT;
                break;
            case SELECT_DISTRICT:
                // Order matters: the delegate is called before clearData, which nulls province,
                // city and mDelegate.
                String district = mDistrictList.get(index);
                RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS
                        .get("update_pcd"));
                finish();
                mDelegate.updatePCD(province, city, district);
                clearData();
                return;
            default:
                // Unhandled state
        }
        // With exactly one city, that city is chosen at once (index 0), so the user goes from
        // provinces directly to districts.
        if (PCDState.SELECT_CITY == mPCDState && mCityList.size() == 1) {
            pcdSelected(0);
        } else {
            updateUI();
        }
    }

    /**
     * Every exit path goes through here, so each close uses the same custom exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_animation, R.anim.smash_transition_push_out);
    }
}
