/*
 * Shows a find-store view as this activity's only view and runs the address search that follows a
 * refinement choice. When the view gets refinements, it starts WSCVSDRefinmentsActivity under
 * request code 8, and the chosen index comes back through onActivityResult. The chosen address is
 * read from the shared static CVSDReceivedResult list, which is cleared before a new search starts
 * with this activity as its TaskCallback. beginTask and endTask show and remove a spinner, and
 * cancelling the spinner cancels the controller's current work.
 */
package com.amazon.windowshop.cvsd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.cvsd.CVSDController;
import com.amazon.mShop.control.cvsd.CVSDReceivedResult;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.windowshop.ui.ViewWrapper;
import com.amazon.windowshop.ui.WSViewAnimator;
import com.amazon.windowshop.util.WSUIUtils;

public class CVSDAddNewAddressActivity extends AmazonActivity implements DialogInterface.OnCancelListener, TaskCallback {

    /**
     * Spinner shown between beginTask and endTask; it is null before the first beginTask and after
     * each endTask.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewAnimator(new WSViewAnimator(this));
        final View addressView = new WSFindCVSDStoreView(this);
        pushView(new ViewWrapper(addressView, this, true));
        WSUIUtils.adjustStatusBarInOnCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WSUIUtils.adjustStatusBar(getWindow(), newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7: the started flow finished successfully; 8: a refinement was picked in WSCVSDRefinmentsActivity
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
        else if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                // The user's chosen position, used as an index into the shared receivedAddresss
                // list.
                int selectedIndex = data.getExtras()
                        .getInt("com.amazon.mShop.android.cvsd.CVSDRefinementsView.KEY_REFINEMENTS_SELECTED_INDEX");
                Address address = (Address) CVSDReceivedResult.receivedAddresss.get(selectedIndex);
                // The address must be read before the list is cleared; clearing and resetting here
                // leaves no entries from this round behind for the next search.
                CVSDReceivedResult.receivedAddresss.clear();
                CVSDReceivedResult.reset();
                // This activity is passed as the TaskCallback, so the search's beginTask and
                // endTask drive the spinner below.
                CVSDController.getInstance().searchDeliveryLocationByAddress(address, this);
            }
        }
    }

    @Override
    public final void beginTask() {
        mProgressDialog = new ProgressDialog(CVSDAddNewAddressActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setOnCancelListener(this);
        // Touching outside cannot dismiss the spinner; cancelling it goes through onCancel.
        mProgressDialog.setCanceledOnTouchOutside(false);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            Log.e("ProgressDialog", e.getMessage());
        }
    }

    @Override
    public final void endTask() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                Log.e("ProgressDialog", e.getMessage());
            }
            // The field is cleared even if dismiss threw, so a second endTask does nothing.
            mProgressDialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the spinner stops the controller's running task.
        CVSDController.getInstance().cancel();
    }
}
