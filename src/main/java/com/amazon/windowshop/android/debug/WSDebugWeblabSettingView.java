/*
 * A debug row for one experiment that shows its name and current path, with a switch that tracks
 * whether the path is T1 and a button for clearing a local override. The constructor inflates the
 * layout into the row, reads the override and local-only flags from the FeatureController
 * singleton, sets the switch, and then renders the row. When the switch flips, the event is
 * forwarded to an optional outside listener and the row is marked as locally overridden. The
 * button opens a confirmation dialog; its Yes action clears the override in FeatureController and
 * then resets the row through clearOverride. updateTreatment derives the label and the button's
 * look from the two flags.
 */
package com.amazon.windowshop.android.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannedString;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.windowshop.R;

/**
 * The only constructor takes an experiment instead of the standard (Context, AttributeSet) pair,
 * so the row cannot be inflated from XML; the annotation stops lint from reporting that.
 */
@SuppressLint("ViewConstructor")
public final class WSDebugWeblabSettingView extends LinearLayout
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction. When true, updateTreatment disables the clear button for good and
     * never bolds the label.
     */
    private final boolean mIsLocalOnly;
    private FeatureController.Experiment mExperiment;
    private TextView mExperimentTreatment;
    private Button mClearOverrideButton;
    private Switch mToggleTreatmentSwitch;
    /**
     * Set to true by any switch change and to false by clearOverride. It decides whether the label
     * is bold and whether the clear button is enabled.
     */
    private boolean mIsLocalOverride;
    /**
     * May stay null, in which case switch changes only refresh this row.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public WSDebugWeblabSettingView(Context context, FeatureController.Experiment experiment) {
        super(context);
        this.mExperiment = experiment;
        this.mIsLocalOverride = FeatureController.getInstance().hasLocalOverride(experiment);
        this.mIsLocalOnly = FeatureController.getInstance().isLocalOnly(experiment);
        // The context must be an Activity, because the inflater comes from it; any other Context
        // makes this cast throw ClassCastException.
        final Activity activity = (Activity) context;
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below can find them.
        activity.getLayoutInflater().inflate(R.layout.debug_weblab_setting_view, this, true);
        ((TextView) this.findViewById(R.id.debug_weblab_setting_experiment_name))
                .setText(experiment.name());
        this.mExperimentTreatment = (TextView) this
                .findViewById(R.id.debug_weblab_setting_experiment_value);
        this.mClearOverrideButton = (Button) this
                .findViewById(R.id.debug_weblab_setting_clear_override);
        this.mClearOverrideButton.setOnClickListener(this);
        this.mToggleTreatmentSwitch = (Switch) this
                .findViewById(R.id.debug_weblab_setting_toggle_treatment);
        // The checked state is set before the listener is attached, so this initial value does not
        // call onCheckedChanged and mark a local override.
        this.mToggleTreatmentSwitch.setChecked(experiment.getPath().equals(FeatureController.Path.T1));
        this.mToggleTreatmentSwitch.setOnCheckedChangeListener(this);
        if (this.mIsLocalOnly) {
            this.mClearOverrideButton
                    .setText(this.getResources().getString(R.string.debug_weblab_local_only));
        }
        this.updateTreatment();
    }

    public final void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.mOnCheckedChangeListener != null) {
            this.mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
        // Any toggle counts as an override, even one that flips the switch back to the path the
        // experiment already has.
        this.mIsLocalOverride = true;
        this.updateTreatment();
    }

    public final void clearOverride() {
        // The listener is still attached here, so a real change of state calls onCheckedChanged,
        // which sets mIsLocalOverride to true and notifies the outside listener. The next line
        // must run after this call to reset the flag.
        this.mToggleTreatmentSwitch.setChecked(this.mExperiment.getPath() == FeatureController.Path.T1);
        this.mIsLocalOverride = false;
        this.updateTreatment();
    }

    /**
     * There are three cases. A local-only experiment gets a plain label and a clear button that is
     * always disabled. An overridden experiment gets a bold label and an enabled button. Otherwise
     * the label is plain and the button is disabled.
     */
    private void updateTreatment() {
        if (this.mIsLocalOnly) {
            this.mExperimentTreatment.setText(this.mExperiment.getPath().name());
            this.mClearOverrideButton.setEnabled(false);
            this.mClearOverrideButton.setBackgroundColor(
                    this.getResources().getColor(R.color.debug_button_background_local_only));
            this.mClearOverrideButton
                    .setTextColor(this.getResources().getColor(R.color.debug_button_text_local_only));
            return;
        }

        this.mClearOverrideButton.setEnabled(this.mIsLocalOverride);
        if (this.mIsLocalOverride) {
            // The path name is wrapped in <b> tags and parsed by Html.fromHtml to show it in bold.
            this.mExperimentTreatment.setText(
                    new SpannedString(Html.fromHtml("<b>" + this.mExperiment.getPath().name() + "</b>")));
            this.mClearOverrideButton.setBackgroundColor(
                    this.getResources().getColor(R.color.debug_button_background_enabled));
            this.mClearOverrideButton
                    .setTextColor(this.getResources().getColor(R.color.debug_button_text_enabled));
        } else {
            this.mExperimentTreatment.setText(this.mExperiment.getPath().name());
            this.mClearOverrideButton.setBackgroundColor(
                    this.getResources().getColor(R.color.debug_button_background_disabled));
            this.mClearOverrideButton
                    .setTextColor(this.getResources().getColor(R.color.debug_button_text_disabled));
        }
    }

    @Override
    public final void onClick(View v) {
        // The Cancel button has an empty handler, so it only closes the dialog.
        // setCancelable(true) also lets back or an outside tap dismiss it without clearing
        // anything.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("Clear Local Weblab Override");
        builder.setMessage(new SpannedString(
                Html.fromHtml("Are you sure you want to clear the local weblab override for <b>"
                        + this.mExperiment.name() + "</b>?")));
        builder.setCancelable(true);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dailog, int id) {
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dailog, int id) {
                // The controller is cleared first, so the path that clearOverride reads for the
                // switch is read after the override is gone.
                FeatureController.getInstance().clearExperimentOverride(
                        WSDebugWeblabSettingView.this.mExperiment);
                WSDebugWeblabSettingView.this.clearOverride();
            }
        });
        builder.show();
    }
}
