/*
 * Shows one switch per beta feature, each set from the mShop weblab client's current treatments,
 * and a save button that passes the switch states back to the controller. When no client is
 * available, a long error toast is shown and the layout is pushed without switches.
 */
package com.amazon.mShop.weblab;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.ui.AmazonSwitchWidget;
import com.amazon.weblab.mobile.IMobileWeblabClient;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * UI for letting developers opt in/out of Beta Features.
 */
public class MShopChromeBetaTogglesActivity extends AmazonActivity {

    static final String TAG = MShopChromeBetaTogglesActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MShopChromeBetaTogglesController controller = new MShopChromeBetaTogglesController(getApplicationContext());

        // set UI
        FrameLayout root = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_beta_features_toggles, null, false);

        IMobileWeblabClient weblabClient = controller.getMShopMobileWeblabClient();
        if ( weblabClient == null ) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.appx_chrome_weblab_client_error),
                    Toast.LENGTH_LONG)
                .show();
            Log.d(TAG, "weblabClient is null");
        }
        else {
            LinearLayout featureToggleContainer = (LinearLayout) root.findViewById(R.id.beta_features_overrides_container);

            // The switches are inflated against the container but not attached, so they are added
            // here in feature order. The same list is captured by the save listener, which keeps
            // each switch paired with its feature.
            List<Pair<AmazonSwitchWidget, MShopChromeBetaTogglesController.Feature>> switches = controller.createSwitchesForFeatures(controller.getBetaFeatures(), getLayoutInflater(), featureToggleContainer, weblabClient);
            for ( Pair<AmazonSwitchWidget, MShopChromeBetaTogglesController.Feature> pair: switches ) {
                featureToggleContainer.addView(pair.getLeft());
            }
            Button saveChangesButton = (Button) root.findViewById(R.id.save_beta_features_overrides);
            saveChangesButton.setOnClickListener(view -> controller.saveChanges(weblabClient, switches));
        }

        // The root is pushed in both branches, so the screen appears even when the client is
        // missing.
        pushView(root);
    }

}
