package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Compares the weblab name and weblab treatment to determine if the condition
 * is met.
 *
 */
public class CompareWeblabCondition extends RawItemCondition {
    /**
     * This field holds a refrence to the snapshot associated with our weblab.  In theory, there could
     * only every be a single weblab stored.  However, to maximize the flexibility of this class, we
     * preserve the object (rather than creating a boolean), and we will allow nested conditions to
     * bring any Iweblab they want.
     */
    @Nullable
    private IMobileWeblab mSnapshotUsedDuringEvaluate;

    /**
     * Constructor
     *
     * @param requirement
     * @param override
     * @param conditions
     */
    public CompareWeblabCondition(RawMap requirement, RawMap override, List<RawItemCondition> conditions) {
        super(requirement, override, conditions);
    }

    /**
     * Copy Constructor
     *
     * @param condition
     */
    public CompareWeblabCondition(@Nonnull CompareWeblabCondition condition) {
        super(condition);

        // The copy shares the snapshot reference that the source found in its last evaluate.
        mSnapshotUsedDuringEvaluate = condition.getSnapshotUsedDuringEvaluate();
    }

    /**
     * @see RawItemCondition#getAssociatedWeblabForCurrentNode
     */
    @Nullable
    @Override
    public IMobileWeblab getAssociatedWeblabForCurrentNode() {
        // Null until evaluate has run and found a weblab, and cleared again when a later lookup
        // fails.
        return mSnapshotUsedDuringEvaluate;
    }

    /**
     * @see RawItemCondition#evaluate
     */
    @Override
    public boolean evaluate() {
        // Requires a "versus" key and a non-empty "weblab" name.
        if( !verifySyntax() || getRequirement() == null ) {
            return false;
        }

        RawProperty treatmentToCompare = getRequirement().get( "versus" );
        String weblab = getRequirement().getAsString( "weblab" );
        String predicate = getRequirement().getAsString( "predicate" );

        // Any predicate other than "!=", including a missing one, is treated as equality.
        boolean performInverseComparison = StringUtils.equals(predicate, "!=");

        // Assigned before the null check, so a failed lookup replaces the snapshot left by an
        // earlier evaluate. A null snapshot returns false even for "!=".
        mSnapshotUsedDuringEvaluate = getWeblabSnapshotWithDynamicRegistrationIfNeeded(weblab);
        // All things require a non null mSnapshotUsedDuringEvaluate
        if( mSnapshotUsedDuringEvaluate == null ) {
            return false;
        }

        //retrieve the treatment assignment
        String treatmentAssigned = mSnapshotUsedDuringEvaluate.getTreatmentAssignment();

        // A "versus" of any type other than string or array leaves this false. That gives false
        // for equality and true for "!=".
        boolean comparisonResult = false;

        // Here we can either have an array of treatments, or a single treatment to compare.
        if( treatmentToCompare.getType() == RawProperty.ItemType.STRING )
        {
            comparisonResult = StringUtils.equals(treatmentAssigned, treatmentToCompare.getAsString() );
        }
        else if( treatmentToCompare.getType() == RawProperty.ItemType.ARRAY )
        {
            // if we have an array, we need to verify that it contains a match for our weblab assignment.
            List<RawProperty> arrayOfTreatmentsToCompare = treatmentToCompare.getAsArray();
            // If we fail to derrive an array, get out early.
            if( arrayOfTreatmentsToCompare == null )
            {
                return false;
            }

            // Each item in the array must also be a string.  If it is not, then we will fail on the entire
            // list -- this way we don't allow 'sneaky' invalid entries to slip through.
            for( RawProperty treatmentToCompareInArray : arrayOfTreatmentsToCompare )
            {
                // If we find an invalid entry in the array of strings, we break out of this loop with
                // false always.
                if( treatmentToCompareInArray.getType() != RawProperty.ItemType.STRING ) {
                    return false;
                }

                // There is no break after a match, so later entries are still type-checked. With
                // treatment T1, ["T1", 5] returns false because of the 5. Those early false
                // returns are not inverted by "!=".
                if( StringUtils.equals(treatmentAssigned, treatmentToCompareInArray.getAsString() ) )
                {
                    comparisonResult = true;
                }
            }
        }

        return performInverseComparison ? !comparisonResult : comparisonResult;
    }

    /**
     * @see RawItemCondition#deepCopy()
     */
    @Override
    public RawItemCondition deepCopy() {
        return new CompareWeblabCondition(this);
    }

    /**
     * Returns the IMobileWeblab object that matches weblabName, registering the weblab
     * if it has not been preloaded.
     *
     * @param weblabName The weblab to grab.
     * @return The weblab object with the user-associated treatment.
     */
    @Nullable
    private IMobileWeblab getWeblabSnapshotWithDynamicRegistrationIfNeeded(String weblabName) {
        IMobileWeblab weblabSnapshot = null;
        // A null or empty name returns null without querying the controller.
        if( weblabName == null || weblabName.isEmpty()) {
            return weblabSnapshot;
        }

        try {
            // Catch order decides the path. IllegalArgumentException returns null without
            // registering or logging. IllegalStateException falls through to registration. Any
            // other exception is logged and returns null.
            weblabSnapshot = RedstoneWeblabController.getInstance().getWeblab(weblabName, "C");
        }
        catch( IllegalArgumentException iae ) {
            // We got an exception because the weblab does not exist.
            return weblabSnapshot;
        }
        catch( IllegalStateException ise ) {
            // We got an exception because the weblab has not been preloaded.
        }
        catch (Exception e) {
            // The weblab query failed outright.
            logWeblabRegistrationFailure();
            return null;
        }

        // If we got here, the weblab exists but has not been preloaded.
        // We will try to 'register'
        try {
            // Also runs when getWeblab returned null without throwing. If addWeblab returns false,
            // the result stays null.
            if( weblabSnapshot == null && RedstoneWeblabController.getInstance().addWeblab(weblabName, "C") ) {
                // Since our weblab request was successful, we will update async.
                RedstoneWeblabController.getInstance().updateAsync();

                // Try to grab the weblab object again.
                weblabSnapshot = RedstoneWeblabController.getInstance().getWeblab(weblabName, "C");
            }
        }
        catch (Exception e) {
            // The failure is logged, and whatever snapshot was obtained is still returned. That is
            // null if the second lookup did not run or threw.
            logWeblabRegistrationFailure();
        }

        return weblabSnapshot;
    }

    /**
     * Logs an operation about a weblab failure.
     */
    private void logWeblabRegistrationFailure() {
        LogMetricsUtil.getInstance().logMetrics(
                "RDC_WEBLAB_REGISTRATION_FAILURE",
                AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
                AppChromeNexusMetricsLogger.Category.UNDEFINED);
    }

    /**
     * @return true if the requirement contains "versus" and a non-empty "weblab".
     */
    private boolean verifySyntax() {
        if( getRequirement() == null ) {
            return false;
        }

        boolean containsVersus = getRequirement().containsKey( "versus" );
        String weblab = getRequirement().getAsString( "weblab" );
        // A null name and an empty name both count as missing.
        boolean containsWeblab = !StringUtils.isEmpty(weblab);

        return containsVersus && containsWeblab;
    }

    /**
     * Returns the IMobileWeblab associated with the last call to evaluate.
     * @return The IMobileWeblab associated with this condition.
     */
    @Nullable
    private IMobileWeblab getSnapshotUsedDuringEvaluate() {
        return mSnapshotUsedDuringEvaluate;
    }
}
