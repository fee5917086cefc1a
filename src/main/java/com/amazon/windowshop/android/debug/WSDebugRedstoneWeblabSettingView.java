package com.amazon.windowshop.android.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.amazon.mShop.android.weblab.redstone.RedstoneExperiment;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.dialog.AlertDialogFragment;

/**
 * A Redstone Weblab setting row in the debug weblab settings panel.  Provides the name of the
 * experiment, the current weblab treatment assignment, and a button to clear the Redstone
 * experiment override for the experiment.
 * <p>
 * The background color of the button indicates the current state the experiment.  If the button
 * is disabled because the experiment is local only, the text indicates this in order to avoid user
 * confusion.  If the button is disabled because a lock override is not active, the button has a
 * disabled background color to distinguish it from the enabled state.  The button is enabled
 * when a lock override is in effect.
 * <p>
 * If the experiment is locked, the text of the treatment assignment will be bolded.
 */
@SuppressLint("ViewConstructor")
public class WSDebugRedstoneWeblabSettingView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RedstoneExperiment mExperiment;
    private TextView mExperimentTreatment;
    private Button mClearOverrideButton;
    private Switch mToggleTreatmentSwitch;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Constructs a new view row for a debug Redstone weblab setting.
     * 
     * @param context the context in which to create this view
     * @param experiment the experiment for which to create the view
     */
    public WSDebugRedstoneWeblabSettingView(final Context context, final RedstoneExperiment experiment) {
        super(context);

        mExperiment = experiment;

        // The context must be an Activity; any other Context fails this cast.
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        layoutInflater.inflate(R.layout.debug_weblab_setting_view, this, true);

        TextView experimentName = (TextView) findViewById(R.id.debug_weblab_setting_experiment_name);
        experimentName.setText(experiment.name());

        mExperimentTreatment = (TextView) findViewById(R.id.debug_weblab_setting_experiment_value);

        mClearOverrideButton = (Button) findViewById(R.id.debug_weblab_setting_clear_override);
        mClearOverrideButton.setOnClickListener(this);

        mToggleTreatmentSwitch = (Switch) findViewById(R.id.debug_weblab_setting_toggle_treatment);
        // Checked means any assignment other than control "C". The state is set before the
        // listener is attached, so construction does not fire onCheckedChanged.
        mToggleTreatmentSwitch.setChecked(!isTreatmentControl());

        mToggleTreatmentSwitch.setOnCheckedChangeListener(this);

        // Local-only experiments get a relabelled button; updateTreatment keeps it disabled for
        // them.
        if (experiment.isLocalOnly()) {
            mClearOverrideButton.setText(getResources().getString(R.string.debug_weblab_local_only));
        }

        updateTreatment();
    }
    
    private boolean isTreatmentControl() {
        // Treatment "C" is control. Any other assignment, including null, counts as non-control.
        return "C".equals(mExperiment.getWeblab().getTreatmentAssignment());
    }

    /**
     * Sets a listener to be invoked when the state of the toggle switch changes.
     * 
     * @param listener the callback that will run
     */
    public void setOnCheckedChanged(final CompoundButton.OnCheckedChangeListener listener) {
        // Only one external listener is kept. A later call replaces the earlier one, and null
        // removes it.
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The external listener runs before the row refreshes its own text and button.
        if (null != mOnCheckedChangeListener) {
            mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
        updateTreatment();
    }

    /**
     * Clears the local Redstone weblab override for the experiment and updates the UI to reflect
     * that change in state.
     */
    public void clearOverride() {
        // Unlocks first, so the switch and text below read the assignment after the override is
        // gone.
        mExperiment.unlockAndSaveToDisk();
        // The listener is detached while the switch is reset, so this programmatic change is not
        // reported to the external listener as a toggle.
        mToggleTreatmentSwitch.setOnCheckedChangeListener(null);
        mToggleTreatmentSwitch.setChecked(!isTreatmentControl());
        mToggleTreatmentSwitch.setOnCheckedChangeListener(this);
        updateTreatment();
    }

    /*
     * Updates the state and colors of the clear override button and the weblab treatment
     * assignment text for the experiment.
     */
    private void updateTreatment() {

        if (mExperiment.isLocalOnly()) {

            mExperimentTreatment.setText(mExperiment.getWeblab().getTreatmentAssignment());

            mClearOverrideButton.setEnabled(false);
            mClearOverrideButton.setBackgroundColor(getResources()
                    .getColor(R.color.debug_button_background_local_only));
            mClearOverrideButton.setTextColor(getResources().getColor(R.color.debug_button_text_local_only));

        } else {

            // Only a locked experiment has an override to clear, so the button is enabled just
            // then.
            boolean isLocked = mExperiment.isWeblabLocked();
            mClearOverrideButton.setEnabled(isLocked);

            String treatment = mExperiment.getWeblab().getTreatmentAssignment();

            if (isLocked) {
                // Bold text marks a locked treatment.
                mExperimentTreatment.setText(new SpannedString(Html.fromHtml("<b>" + treatment + "</b>")));
                mClearOverrideButton.setBackgroundColor(getResources().getColor(
                        R.color.debug_button_background_enabled));
                mClearOverrideButton.setTextColor(getResources().getColor(R.color.debug_button_text_enabled));
            } else {
                mExperimentTreatment.setText(treatment);

                mClearOverrideButton.setBackgroundColor(getResources().getColor(
                        R.color.debug_button_background_disabled));
                mClearOverrideButton.setTextColor(getResources().getColor(R.color.debug_button_text_disabled));
            }
        }
    }

    /**
     * Clearing asks for confirmation first; only the positive button calls clearOverride.
     */
    @Override
    public void onClick(final View v) {
        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitle("Clear Local Weblab Override");
        builder.setMessage("Are you sure you want to clear the local weblab override for " + mExperiment.name() + "?");
        builder.setCancelable(true);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dailog, final int id) {
                // Nothing to do.
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dailog, final int id) {
                clearOverride();
            }
        });
        builder.build().show(getContext());
    }
}
