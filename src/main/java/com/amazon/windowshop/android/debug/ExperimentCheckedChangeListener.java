/*
 * Turns a debug weblab row's checkbox into a path override for one FeatureController.Experiment,
 * marking the debug activity's weblab assignments as modified before the override is set.
 */
package com.amazon.windowshop.android.debug;

import android.widget.CompoundButton;

import com.amazon.mShop.android.weblab.FeatureController;

final class ExperimentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final WSDebugSettingsView outer;
    final FeatureController.Experiment experiment;

    ExperimentCheckedChangeListener(WSDebugSettingsView outer, FeatureController.Experiment experiment) {
        this.outer = outer;
        this.experiment = experiment;
    }

    /* (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

        // A checked box selects T1 and an unchecked box selects C, so unchecking sets C rather
        // than removing the override.
        final FeatureController.Path path = isChecked ? FeatureController.Path.T1 : FeatureController.Path.C;
        try {
            outer.mDebugActivity.setWeblabAssignmentsModified();
            experiment.setPathOverride(path);
        } catch (final Exception exception) {
            // Any exception from either call is rethrown unchecked from the checkbox callback.
            throw new RuntimeException(exception);
        }
    }
}
