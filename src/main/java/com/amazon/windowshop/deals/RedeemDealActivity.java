/*
 * Runs one redeem-deal service call for the asin and dealId extras as soon as it is created,
 * behind a progress dialog, and reports back to its caller through the activity result.
 * MShopListener receives the outcome of the call. On completion the result is RESULT_OK and the
 * cart opens. On error, RESULT_CANCELED carries the message and ErrorDialogProvider shows it
 * before leading to the cart. mServiceCall holds the pending call and is nulled once the call
 * ends, which tells the dialog cancel listener whether there is anything to cancel.
 */
package com.amazon.windowshop.deals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Deal;
import com.amazon.rio.j2me.client.services.mShop.RedeemDealRequest;
import com.amazon.rio.j2me.client.services.mShop.RedeemDealResponseListener;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SignedMShopService;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.ui.dialog.ProgressDialogHelper;
import com.amazon.windowshop.util.Device;

/**
 * Redeem a deal using {@link SignedMShopService#redeemDeal(RedeemDealRequest, RedeemDealResponseListener)}.
 */
public class RedeemDealActivity
        extends WindowshopBaseActivity {

    private static final String TAG = RedeemDealActivity.class.getSimpleName();

    /**
     * The pending redeem call; null before onCreate starts it and after completion, error or
     * cancellation.
     */
    private ServiceCall mServiceCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String dialogTitle = getString(R.string.cart_adding_to_cart);
        // The dialog is shown before the call starts, so its cancel listener can stop the call.
        ProgressDialogHelper.showProgressDialog(this, dialogTitle, getProgressDialogCancelListener());

        Intent currentIntent = getIntent();
        // Both extras are read as given and copied into the request.
        String asin = currentIntent.getStringExtra("asin");
        String dealId = currentIntent.getStringExtra("dealId");

        SignedMShopService signedMShopService = new SignedMShopService();
        // Redeem deal here...
        RedeemDealRequest redeemDealRequest = new RedeemDealRequest();
        redeemDealRequest.setAsin(asin);
        redeemDealRequest.setDealId(dealId);
        // The returned handle is kept so the dialog's cancel listener can cancel it.
        mServiceCall = signedMShopService.redeemDeal(redeemDealRequest, new MShopListener());
    }

    /**
     * Each call returns a new listener; it is used both for the redeem dialog and for the
     * cart-loading dialog.
     */
    public final DialogInterface.OnCancelListener getProgressDialogCancelListener() {
        return new DialogInterface.OnCancelListener() {

            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                // Only a live call is cancelled and marked RESULT_CANCELED. The activity finishes
                // either way; for example, cancelling the cart-loading dialog after a successful
                // redeem finds mServiceCall null and keeps RESULT_OK.
                if (mServiceCall != null) {
                    mServiceCall.cancel();
                    setResult(RESULT_CANCELED);
                }

                mServiceCall = null;
                finish();
            }
        };
    }

    /**
     * Handles the redeem deal response. A successful add to cart will redirect the customer to the cart page. Any
     * error displays a dialog describing the error, which then leads to the cart page.
     */

    private final class MShopListener
            implements RedeemDealResponseListener {

        @Override
        public final void error(Exception exception, ServiceCall serviceCall) {
            // The dialog work is posted through runOnUiThread so that it runs on the UI thread.
            Log.e(TAG, "error redeeming deal", exception);

            Intent intent = new Intent();
            // HourGlassJSInterface reads this extra as the failure message.
            intent.putExtra("com.amazon.shop.deal.redeem.failed", exception.getMessage());
            setResult(RESULT_CANCELED, intent);

            runOnUiThread(new ErrorDialogProvider(exception.getMessage()));
        }

        @Override
        public final void cancelled(ServiceCall serviceCall) {
            Log.w(TAG, "redeem deal cancelled");

            // Like the dialog cancel path: dismiss, RESULT_CANCELED, finish, without opening the
            // cart.
            ProgressDialogHelper.dismissProgressDialog(RedeemDealActivity.this);
            setResult(RESULT_CANCELED);
            mServiceCall = null;
            finish();
        }

        @Override
        public final void receivedDeal(Deal deal, ServiceCall serviceCall) {
            // nothing to do; the result is handled in completed()
        }

        @Override
        public final void completed(ServiceCall serviceCall) {
            ProgressDialogHelper.dismissProgressDialog(RedeemDealActivity.this);
            mServiceCall = null;
            // The result is set before any cart work, so the caller sees success even if the cart
            // reload is cancelled later.
            setResult(RESULT_OK);
            // Only Gen5 Kindle devices on experiment path C reload the cart before opening it; in
            // every other case CartActivity opens at once.
            if (Device.isGen5Kindle() && FeatureController.Experiment.Windowshop_HTML_Cart_Kindle_Gen5.getPath()
                    == FeatureController.Path.C) {
                // If a load is already running, the cart opens straight away instead of starting a
                // second load.
                if (!CartController.getInstance().cartIsLoading()) {
                    CartController.getInstance().loadCart(new TaskCallback() {

                        @Override
                        public final void beginTask() {
                            // The dialog and navigation steps of the load callbacks are posted to
                            // the UI thread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public final void run() {
                                    String dialogTitle = getString(R.string.cart_loading);
                                    // Cancelling this dialog finds mServiceCall already null, so
                                    // it only finishes the activity.
                                    ProgressDialogHelper.showProgressDialog(RedeemDealActivity.this, dialogTitle,
                                            getProgressDialogCancelListener());
                                }
                            });
                        }

                        @Override
                        public final void endTask() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public final void run() {
                                    ProgressDialogHelper.dismissProgressDialog(RedeemDealActivity.this);
                                    // In this branch, the cart opens only after the load ends.
                                    startActivity(new Intent(RedeemDealActivity.this, CartActivity.class));
                                    finish();
                                }
                            });
                        }
                    });
                } else {
                    startActivity(new Intent(RedeemDealActivity.this, CartActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(RedeemDealActivity.this, CartActivity.class));
                finish();
            }
        }
    }

    /**
     * Serves as both the Runnable posted by error() and the OK-button listener of the dialog it
     * builds; the button leads to the cart.
     */
    private final class ErrorDialogProvider
            implements DialogInterface.OnClickListener, Runnable {

        private final String mErrorMsg;

        @Override
        public final void onClick(DialogInterface dialog, int index) {
            startActivity(new Intent(RedeemDealActivity.this, CartActivity.class));
            finish();
        }

        @Override
        public final void run() {
            ProgressDialogHelper.dismissProgressDialog(RedeemDealActivity.this);
            mServiceCall = null;

            AlertDialog.Builder builder = new AlertDialog.Builder(RedeemDealActivity.this);
            builder.setTitle(R.string.cart_problem_adding);
            builder.setMessage(mErrorMsg);
            builder.setPositiveButton(R.string.cart_go_to_shopping_cart_button_dialog, this);
            // Back cannot dismiss this dialog and neither can an outside touch, so OK is the only
            // way out, and it always ends at the cart.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is skipped if the activity is already finishing; RESULT_CANCELED has
            // already been set by error().
            if (!isFinishing()) {
                dialog.show();
            }
        }

        private ErrorDialogProvider(String errorMsg) {
            mErrorMsg = errorMsg;
        }

    }
}
