/*
 * A debug screen for Wonderland. A tester can lock the Wonderland weblab to one of four
 * treatments, pick an endpoint, and build a custom request date and time. onCreate inflates the
 * layout, wires a click handler to each control and registers a data-change listener on the shared
 * WonderlandDataManager singleton, then pushes the view. The listener toasts whether cards are
 * available, and finish and onDestroy unregister it. Picked date and time parts live in fields,
 * guarded by two flags, until the request button merges them with the current clock and formats
 * the result in UTC.
 */
package com.amazon.mShop.wonderland;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mShop.wonderland.model.WonderlandCampaign;
import com.amazon.weblab.mobile.IMobileWeblab;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class WonderlandDebugSettingsActivity extends AmazonActivity {

    private static final String TAG = WonderlandDebugSettingsActivity.class.getSimpleName();
    /**
     * Read once when the activity is constructed; its name is the key that every treatment button
     * locks.
     */
    private IMobileWeblab mWonderlandWeblab = WonderlandWeblabUtils.getWeblab();
    /**
     * Last date and time values seeded into or returned by the pickers; mMonth is zero-based, as
     * in Calendar.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * False means use the current clock, both for a dialog's starting value and for the request
     * time; Clear sets both flags back to false.
     */
    private boolean mDatePicked;
    private boolean mTimePicked;
    /**
     * The same singleton whose setWonderlandCampaign notifies registered listeners, so registering
     * here receives its changes.
     */
    WonderlandDataManager mWonderlandDataManager = WonderlandDataManager.getInstance();
    /**
     * Held in a field so the exact instance added in onCreate can be removed in finish and
     * onDestroy.
     */
    private WonderlandDataManager.OnWonderlandDataChangeListener mWndDataChangedListener;

    private TextView mTreatmentTextView;

    @Override
    /*
     * Sets up Wonderland weblab treatment, endpoint and request time debug controls
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the view animator as parent for layout params but not attached; pushView
        // at the end of onCreate shows it.
        final LinearLayout debugView = (LinearLayout) getLayoutInflater().inflate(R.layout.wonderland_debug_settings, getViewAnimator(), false);

        // Weblab treatment
        mTreatmentTextView = (TextView) debugView.findViewById(R.id.wnd_debug_weblab_text);
        final LinearLayout treatmentButtonsLayout = (LinearLayout) debugView.findViewById(R.id.wnd_debug_treatment_buttons);
        // One button is created per string, in this order.
        String[] treatments = {"C", "T1", "T2", "T3"};
        for (final String treatment : treatments) {
            View.inflate(this, R.layout.wonderland_debug_treatment_button, treatmentButtonsLayout);
            // View.inflate with a root attaches the new button to that root and returns the root,
            // so the button is fetched as its last child.
            final Button btn = (Button) treatmentButtonsLayout.getChildAt(treatmentButtonsLayout.getChildCount() - 1);
            btn.setText(treatment);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locks the weblab to this treatment; the label shows the clicked string
                    // rather than re-reading the assignment.
                    RedstoneWeblabController.getInstance().lock(mWonderlandWeblab.getName(), treatment);
                    Toast.makeText(WonderlandDebugSettingsActivity.this, "Treatment set to " + treatment, Toast.LENGTH_SHORT).show();
                    updateTreatmentText(treatment);
                }
            });
        }
        // The starting label shows the weblab's current assignment.
        updateTreatmentText(mWonderlandWeblab.getTreatmentAssignment());

        // Wonderland endpoint Radio group
        final RadioGroup endpointRadioGroup = (RadioGroup) debugView.findViewById(R.id.wnd_debug_endpoint_rgrpbtn);
        final RadioButton prodRadioButton = (RadioButton) debugView.findViewById(R.id.wnd_debug_endpoint_prod_rbtn);
        RadioButton devoRadioButton = (RadioButton) debugView.findViewById(R.id.wnd_debug_endpoint_dev_rbtn);
        // The request handler reads the checked button's text, so these labels are the endpoint
        // values it sees.
        prodRadioButton.setText("Prod");
        devoRadioButton.setText("Devo");
        // Initially prod endpoint
        prodRadioButton.setChecked(true);

        // Buttons
        Button btnDate = (Button) debugView.findViewById(R.id.btn_date);
        Button btnTime = (Button) debugView.findViewById(R.id.btn_time);
        final TextView txtDate = (TextView) debugView.findViewById(R.id.in_date);
        final TextView txtTime = (TextView) debugView.findViewById(R.id.in_time);
        Button requestButton = (Button) debugView.findViewById(R.id.btn_request);
        Button btnClear = (Button) debugView.findViewById(R.id.btn_clear);

        // Reset on every onCreate, so a recreated activity starts from the current clock again.
        mDatePicked = false;
        mTimePicked = false;
        txtDate.setText("Current Date");
        txtTime.setText("Current Time");

        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If date hasn't been selected before, set it to current date for dialog starting date
                if (!mDatePicked) {
                    // Only seeds the dialog when nothing has been picked yet; after a pick,
                    // reopening the dialog starts at the previous choice.
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datepicker = new DatePickerDialog(debugView.getContext(),
                        new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker view, int year, int month,
                                                  int dayOfMonth) {
                                // The picker's month is zero-based, so 1 is added for display,
                                // with no zero padding: month 2, day 5 shows as "-3-5".
                                txtDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                                mYear = year;
                                mMonth = month;
                                mDay = dayOfMonth;
                                mDatePicked = true;
                            }
                        }, mYear, mMonth, mDay);
                datepicker.show();
            }
        });

        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If time hasn't been selected before, set it to current time for dialog starting time
                if (!mTimePicked) {
                    final Calendar c = Calendar.getInstance();
                    mHour =  c.get(Calendar.HOUR_OF_DAY);
                    mMinute = c.get(Calendar.MINUTE);
                }
                TimePickerDialog timepicker = new TimePickerDialog(debugView.getContext(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                // The hour arrives as 0 to 23 even though the dialog uses the
                                // 12-hour view (false below); minutes are not padded, so 9:05
                                // shows as "9:5".
                                txtTime.setText(hour + ":" + minute);
                                mHour = hour;
                                mMinute = minute;
                                mTimePicked = true;
                            }
                        }, mHour, mMinute, false);
                timepicker.show();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flags and labels reset; the stored fields keep their old values, which
                // are ignored and reseeded the next time a dialog opens.
                mDatePicked = false;
                mTimePicked = false;
                txtDate.setText("Current Date");
                txtTime.setText("Current Time");
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selected Wonderland endpoint
                RadioButton selectedEndpoint = (RadioButton) endpointRadioGroup
                        .findViewById(endpointRadioGroup.getCheckedRadioButtonId());
                // Reads the label of whichever radio button is checked, which starts as Prod.
                String endpointText = selectedEndpoint.getText().toString();

                Calendar customRequestTime = Calendar.getInstance();
                // Replace the current date and time with the picked ones, if any
                if (mDatePicked) {
                    // Replaces only year, month and day, keeping the current time of day; a picked
                    // time then overrides only hour and minute, so seconds stay from now.
                    customRequestTime.set(mYear, mMonth, mDay);
                }
                if (mTimePicked) {
                    customRequestTime.set(Calendar.HOUR_OF_DAY, mHour);
                    customRequestTime.set(Calendar.MINUTE, mMinute);
                }
                // Colons separate the date and each time part. The picked time is read in the
                // default zone and printed in UTC, so 14:30 picked in a UTC+2 zone prints as
                // 12:30.
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
                // Request time is shown in UTC (24 hour depiction)
                isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                String requestTime = isoFormat.format(customRequestTime.getTime());
                Toast.makeText(WonderlandDebugSettingsActivity.this, "Fetching New Cards For " + requestTime + "(UTC), Please Wait ...", Toast.LENGTH_SHORT).show();
            }
        });

        // Reads the manager's current campaign instead of newCampaign; setWonderlandCampaign
        // assigns it before notifying, so both hold the same cards.
        mWndDataChangedListener = new WonderlandDataManager.OnWonderlandDataChangeListener() {
            @Override
            public void onWonderlandDataChanged(WonderlandCampaign newCampaign) {

                int toastMszLength = Toast.LENGTH_SHORT;
                // A campaign with no cards shows the "No New" toast instead.
                if (mWonderlandDataManager.getWonderlandCampaign().getCards().size() > 0) {
                    Toast.makeText(WonderlandDebugSettingsActivity.this, "New Wonderland Cards Are Ready!", toastMszLength).show();
                } else {
                    Toast.makeText(WonderlandDebugSettingsActivity.this, "No New Wonderland Cards Available!", toastMszLength).show();
                }
            }
            @Override
            public void beforeWonderlandDataChange() {

            }
        };

        // Stays registered until finish or onDestroy removes it.
        mWonderlandDataManager.addDataChangeListener(mWndDataChangedListener);

        // Attaches the debug view inflated above.
        pushView(debugView);
    }



    private void updateTreatmentText(String text) {
        // Prefixes "Treatment: " to whatever string is passed, either the assignment or a clicked
        // treatment.
        mTreatmentTextView.setText("Treatment: " + text);
    }

    @Override
    public void finish() {
        // Removed here and again in onDestroy, so the listener is dropped whichever way the
        // activity ends.
        mWonderlandDataManager.removeDataChangeListener(mWndDataChangedListener);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mWonderlandDataManager.removeDataChangeListener(mWndDataChangedListener);
        super.onDestroy();
    }
}
