package com.amazon.mShop.android.opl;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.R;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.android.net.PageLoadObserver;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.mShop.control.opl.PurchaseSubscriber;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BuyAsinRequest;

/**
 * The native checkout (one-page purchase): its steps (addresses, payment, shipping speed, review)
 * are views on the screen's view stack, and its purchase controller holds the order. The intent
 * names the offer to buy now ("asin", "offerId", ...); without an asin the cart is bought.
 */
public abstract class PurchaseActivity extends AmazonActivity implements PurchaseSubscriber, TaskCallback,
        DialogInterface.OnDismissListener {

    protected PurchaseController purchaseController;

    private PageLoadObserver mPlaceOrderObserver;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchaseController = new PurchaseController(this);
        final Intent intent = getIntent();
        final TaskCallbackFactory callbacks = new TaskCallbackFactory(this);
        if (intent.hasExtra("asin")) {
            final BuyAsinRequest request = new BuyAsinRequest();
            request.setAsin(intent.getStringExtra("asin"));
            request.setOfferId(intent.getStringExtra("offerId"));
            request.setListId(intent.getStringExtra("listId"));
            request.setListItemId(intent.getStringExtra("listItemId"));
            request.setDealId(intent.getStringExtra("dealId"));
            request.setOneClickShippingSpeed(intent.getStringExtra("oneClickShippingSpeed"));
            request.setClickStreamOrigin(intent.getStringExtra("clickStreamOrigin"));
            purchaseController.initiateBuyNowPurchase(request,
                    callbacks.getFinishTaskCallback(purchaseController, this, R.string.loading));
        } else {
            purchaseController.initiateCartPurchase(
                    callbacks.getFinishTaskCallback(purchaseController, this, R.string.loading));
        }
    }

    @Override
    protected void onDestroy() {
        endTask();
        purchaseController.clearTimer();
        purchaseController.cancel();
        super.onDestroy();
    }

    /** A step's call to the purchase service runs: the screen shows its progress; backing out cancels the call. */
    @Override
    public void beginTask() {
        endTask();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                purchaseController.cancel();
            }
        });
        mProgressDialog.show();
    }

    @Override
    public void endTask() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /** The alert of a step that failed was dismissed: the failed step's view closes. */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        popView();
    }

    /** 6 (RequestCodes.CVSD_MAP): the convenience store picked in the CVSD screens is the order's shipping address. */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.amazon.mShop.android.RequestCodes.CVSD_MAP && resultCode == RESULT_OK
                && com.amazon.mShop.control.cvsd.CVSDReceivedResult.selectedStore != null) {
            purchaseController.setAddress(com.amazon.mShop.control.cvsd.CVSDReceivedResult.selectedStore,
                    PurchaseController.AddressType.SHIPPING, this);
            com.amazon.mShop.control.cvsd.CVSDReceivedResult.selectedStore = null;
        }
    }

    public PurchaseController getPurchaseController() {
        return purchaseController;
    }

    /** Whether the order can't be placed as it is (items or the order itself failed). */
    public boolean hasFatalError() {
        return purchaseController.getStatus() == 4;
    }

    /** Whether the pickers use the phone's older list rows. */
    public boolean useOldStyleAdapter() {
        return true;
    }

    /** The step of the checkout that the view serves (as PurchaseController.getNextOPLStep counts them). */
    protected abstract int oplStepFromView(OPLView view);

    /** The view's step is done: shows the next step the order needs. */
    public abstract void goToNextStep(OPLView view);

    /** Times the placing of the order, from the customer's tap until the confirmation arrives. */
    public void startPlaceOrderMetric() {
        mPlaceOrderObserver = new PageLoadObserver(getMetricIdentifier() + "PlaceOrder");
    }

    /** The order was not placed: its timing is dropped. */
    public void cancelPlaceOrderMetric() {
        if (mPlaceOrderObserver != null) {
            mPlaceOrderObserver.onCancelled();
            mPlaceOrderObserver = null;
        }
    }

    @Override
    public void onPurchaseConfirmed(final boolean successful, final java.util.List orderIds,
            final com.amazon.rio.j2me.client.services.mShop.Notification notification) {
        if (successful && mPlaceOrderObserver != null) {
            mPlaceOrderObserver.onComplete();
            mPlaceOrderObserver = null;
        }
    }

    /** The time to check out ran out: the order can't be placed any more, and the checkout closes. */
    @Override
    public void onCheckoutExpired() {
        finish();
    }

    /** A service call of the checkout failed. */
    @Override
    public void onError(final Exception e, final ServiceCall serviceCall) {
        UIUtils.alert(this, e);
    }

    @Override
    public void userSuccessfullySignedIn() {
    }

    @Override
    public void userCancelledSignIn() {
        finish();
    }
}
