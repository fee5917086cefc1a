/*
 * Defines beta features as sets of weblab treatment overrides and applies them through the mShop
 * weblab client. A feature counts as on only if every one of its required weblabs currently has
 * its on treatment. Saving locks each weblab of each feature to its on treatment or to its
 * force-disabled treatment, or unlocks it when that value is UNLOCK. It then clears the weblab
 * cookie override, toasts the combined messages and restarts the app. The activity calls
 * getMShopMobileWeblabClient, then createSwitchesForFeatures, then saveChanges with the same
 * client and switch list.
 */
package com.amazon.mShop.weblab;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.ui.AmazonSwitchWidget;
import com.amazon.mShop.util.AppUtils;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.google.common.collect.Lists;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.tuple.Pair;

public class MShopChromeBetaTogglesController {

    private static final String TAG = MShopChromeBetaTogglesController.class.getSimpleName();
    private Context context;

    private List<Feature> betaFeatures;

    @VisibleForTesting
    List<Feature> getBetaFeatures() { return betaFeatures; }

    MShopChromeBetaTogglesController(Context context) {
        this.context = context;

        // The required overrides decide whether the switch starts on. Turning the feature on locks
        // both of them to T2, and turning it off locks them to C.
        List<WeblabOverride> requiredWeblabOverrides = Lists.newArrayList(
                new WeblabOverride("APPX_ANDROID_CXI_CUSTOMER_INNER_289046", "T2", "C"),
                new WeblabOverride("APPX_ANDROID_CXI_CUSTOMER_SHELL_292736", "T2", "C")
        );
        List<WeblabOverride> weblabOverrides = Lists.newArrayList(
                new WeblabOverride("APPX_ANDROID_BOTTOM_TAB_213495", "C", "C"),
                new WeblabOverride("APPX_ANDROID_BOTTOM_TAB_278385", "C", "C"),
                new WeblabOverride("APPX_ANDROID_CXI_SHELL_287508", "C", "C"),
                new WeblabOverride("APPX_ANDROID_CXI_INNER_287509", "C", "C")
        );
        // This keeps the rule stated on Feature that weblabOverrides includes the required ones.
        // Without it, toggling would not lock the required weblabs, so isFeatureON could not
        // reflect the toggle.
        weblabOverrides.addAll(requiredWeblabOverrides);
        betaFeatures = new ArrayList<>();
        betaFeatures.add(new Feature(R.string.appx_chrome_beta_feature_bottom_tabs, weblabOverrides, requiredWeblabOverrides));
    }

    static class WeblabOverride {
        WeblabOverride(String weblabName, String treatment, String treatmentWhenForceDisabled) {
            this.weblabName = weblabName;
            this.treatment = treatment;
            this.treatmentWhenForceDisabled = treatmentWhenForceDisabled;
        }
        private String weblabName;
        private String treatment;              // treatment that causes the feature to turn on
        /**
         * When this value is UNLOCK, the lock is removed instead of a treatment being locked.
         */
        private String treatmentWhenForceDisabled;  // treatment that causes the feature to turn off explicitly
    }

    static class Feature {
        private String name = null;
        private int nameResourceId;
        // Always include the requiredWeblabOverrides in the weblabOverrides
        private List<WeblabOverride> weblabOverrides;
        private List<WeblabOverride> requiredWeblabOverrides;

        Feature(int nameResourceId, List<WeblabOverride> weblabOverrides, List<WeblabOverride> requiredWeblabOverrides) {
            this.nameResourceId = nameResourceId;
            this.weblabOverrides = weblabOverrides;
            this.requiredWeblabOverrides = requiredWeblabOverrides;
        }

        /**
         * Resolves the label and caches it on the first call; later calls return the cached string
         * even when given another context.
         */
        String getName(Context context) {
            if (name == null) {
                name = context.getString(nameResourceId);
            }
            return name;
        }

        public List<WeblabOverride> getRequiredWeblabOverrides() {
            return requiredWeblabOverrides;
        }
    }

    /**
     * Checks only the required overrides. Example: if both required weblabs are assigned T2 the
     * result is true, and if either is on C it is false. An empty required list yields true.
     */
    protected Boolean isFeatureON(@NonNull IMobileWeblabClient weblabClient, Feature feature) {
        Objects.requireNonNull(weblabClient);
        List<WeblabOverride> weblabOverrides = feature.getRequiredWeblabOverrides();
        for ( WeblabOverride weblabOverride: weblabOverrides ) {
            // if the weblab is not in the expected treatment, return OFF
            if ( !weblabClient.getWeblab(weblabOverride.weblabName).getTreatmentAssignment().equals(weblabOverride.treatment))
                return false;
        }
        return true;
    }

    List<Pair<AmazonSwitchWidget, Feature>> createSwitchesForFeatures(@NonNull List<Feature> features,
                                                                                @NonNull LayoutInflater inflater,
                                                                                @NonNull ViewGroup rootView,
                                                                                @NonNull IMobileWeblabClient weblabClient ) {
        List<Pair<AmazonSwitchWidget, Feature>> switchesList = new ArrayList<>();
        for (Feature feature : features) {
            // Inflated with rootView for layout params but not attached; the caller adds the
            // views.
            AmazonSwitchWidget amazonSwitchWidget = (AmazonSwitchWidget) inflater.inflate(R.layout.beta_feature_toggle, rootView, false);
            amazonSwitchWidget.setText(feature.getName(context));
            amazonSwitchWidget.setChecked(isFeatureON(weblabClient, feature));
            switchesList.add(Pair.of(amazonSwitchWidget, feature));
        }
        return switchesList;
    }

    /**
     * Returns the toast text, made of the on or off prefix string followed by the feature name.
     * Overrides are applied in list order through the client's lock and unlock calls.
     */
    String toggleFeature(@NonNull IMobileWeblabClient weblabClient, boolean toggle, Feature feature) {
        String toastString;
        if (toggle) {
            toastString = context.getString(R.string.appx_chrome_beta_feature_turned_on) + feature.getName(context);
            for (WeblabOverride weblabOverride : feature.weblabOverrides) {
                lockTreatment(weblabClient, weblabOverride.weblabName, weblabOverride.treatment);
            }
        } else {
            toastString = context.getString(R.string.appx_chrome_beta_feature_turned_off) + feature.getName(context);
            for (WeblabOverride weblabOverride : feature.weblabOverrides) {
                // equals is called on the stored value, so treatmentWhenForceDisabled must be
                // non-null.
                if (weblabOverride.treatmentWhenForceDisabled.equals("UNLOCK")) {
                    unlockTreatment(weblabClient, weblabOverride.weblabName);
                } else {
                    lockTreatment(weblabClient, weblabOverride.weblabName, weblabOverride.treatmentWhenForceDisabled);
                }
            }
        }
        return toastString;
    }

    void saveChanges(@NonNull IMobileWeblabClient weblabClient,
                     @NonNull List<Pair<AmazonSwitchWidget, Feature>> switchesList) {
        StringBuilder stringBuilder = new StringBuilder();
        // Each switch's checked state is applied whether or not it changed, so unchanged features
        // are locked again to the same treatments.
        for (Pair<AmazonSwitchWidget, Feature> pair : switchesList) {
            stringBuilder.append(toggleFeature(weblabClient, pair.getKey().isChecked(), pair.getValue()));
            // Clear the Weblab cookie override
            WeblabDebugUtil.setWeblabOverride(context, "");
        }
        Toast.makeText(context,
                stringBuilder.toString(),
                Toast.LENGTH_SHORT).show();
        // The app is restarted only after all locks are applied and the toast is queued.
        AppUtils.restartApp();
    }

    private void lockTreatment(@NonNull IMobileWeblabClient weblabClient, String weblabName, String treatment) {
        weblabClient.lockWeblab(weblabName, treatment);
        Log.d(TAG, "locking " + weblabName + " " + treatment);
    }

    @VisibleForTesting
    void unlockTreatment(@NonNull IMobileWeblabClient weblabClient, String weblabName) {
        weblabClient.unlockWeblab(weblabName);
        Log.d(TAG, "unlocking " + weblabName);
    }

    @VisibleForTesting
    protected IMobileWeblabClient getMShopMobileWeblabClient() {
        // Looks up the client registered under mShop. Returns null both when there is no entry and
        // when the weak reference has been cleared, a case the activity handles with an error
        // toast.
        WeakReference<IMobileWeblabClient> weblabClientWeakReference = MobileWeblabClientFactory.getClients().get("mShop");
        if (weblabClientWeakReference != null) {
            return weblabClientWeakReference.get();
        }
        return null;
    }
}
