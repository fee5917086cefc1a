/*
 * Runs the one-page checkout as a stack of views in a view animator. Each view maps to a step
 * number, and the purchase controller is asked which step follows. Each purchase update goes to
 * every stacked view, but only the displayed view's acceptance moves the flow forward. After a
 * purchase is confirmed, the activity shows the confirmation view and any notification, and
 * records a result code. If no code was recorded, finish and onDestroy set it to canceled. A
 * static helper builds the launch intent, gives it a default click-stream origin, and routes it
 * through parental-controls checks.
 */
package com.amazon.windowshop.opl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.opl.AddressPickerView;
import com.amazon.mShop.android.opl.NewAddressAuthorizationView;
import com.amazon.mShop.android.opl.NewDirectDebitView;
import com.amazon.mShop.android.opl.OPLView;
import com.amazon.mShop.android.opl.PurchaseActivity;
import com.amazon.mShop.android.opl.ShippingSpeedPickerView;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.account.OneClickController;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.opl.PurchaseController;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.rio.j2me.client.services.mShop.PaymentType;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;
import com.amazon.shop.android.parentalcontrols.ParentalControlsDelegate;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.ViewWrapper;
import com.amazon.windowshop.ui.WSViewAnimator;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.util.WSUIUtils;
import com.amazon.windowshop.youraccount.YourAccountActivity;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class WSPurchaseActivity extends PurchaseActivity implements ResultCodeListener
{
    /**
     * Created on the first getExecutor call and null until then, so onDestroy shuts it down only
     * if it was used.
     */
    private ThreadPoolExecutor mExecutor;
    /**
     * Null means no result has been decided yet. finish and onDestroy test this so they set
     * canceled only when nothing else was recorded.
     */
    private Integer mResultCode = null;

    @Override
    public final boolean useOldStyleAdapter()
    {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // Reapplies the status bar adjustment for the new configuration after the superclass has
        // handled the change.
        WSUIUtils.adjustStatusBar(getWindow(), configuration);
    }

    /** Return a lazily created fixed-size ThreadPoolExecutor instance. */
    public final ThreadPoolExecutor getExecutor()
    {
        // Double-checked creation. The outer check avoids locking once the pool exists. The inner
        // check, under the lock, stops two threads from each building a pool.
        if (mExecutor == null)
        {
            synchronized (this)
            {
                if (mExecutor == null)
                {
                    // A fixed pool of 12 threads. The cast holds because the standard
                    // newFixedThreadPool returns a ThreadPoolExecutor.
                    mExecutor =
                            (ThreadPoolExecutor)Executors
                                    .newFixedThreadPool(12);
                }
            }
        }
        return mExecutor;
    }

    @Override
    protected final int oplStepFromView(OPLView view)
    {
        // Any view type not listed keeps -1. Address views split on address type: a billing
        // AddressPickerView gives 6 and any other address type gives 1. WSNewAddressView likewise
        // gives 7 or 2.
        int result = -1;
        if (view instanceof AddressPickerView)
        {
            AddressPickerView addressPickerView = (AddressPickerView)view;
            result =
                    addressPickerView.getAddressType() == PurchaseController.AddressType.BILLING
                            ? 6 : 1;
        }
        else if (view instanceof WSNewAddressView)
        {
            WSNewAddressView addressView = (WSNewAddressView)view;
            result =
                    addressView.getAddressType() == PurchaseController.AddressType.BILLING
                            ? 7
                            : 2;
        }
        else if (view instanceof NewAddressAuthorizationView)
        {
            result = 3;
        }
        else if (view instanceof WSPaymentMethodPickerView)
        {
            result = 4;
        }
        else if (view instanceof WSNewCreditCardView || view instanceof NewDirectDebitView)
        {
            result = 5;
        }
        else if (view instanceof ShippingSpeedPickerView)
        {
            result = 8;
        }
        else if (view instanceof ReviewOrderView)
        {
            result = 9;
        }
        return result;
    }

    @Override
    public final void goToNextStep(OPLView view)
    {
        // A single available payment type goes straight to the new credit card view
        ViewAnimator viewAnimator = getViewAnimator();
        int step = oplStepFromView(view);
        // The controller maps the current step to the next one. Only next steps 5 and 3 place a
        // new view here, through swapView, and then return.
        switch (purchaseController.getNextOPLStep(step, false))
        {
            case 5:
                List<PaymentType> paymentTypes =
                        WSPaymentMethodPickerView.getPaymentTypes(purchaseController);
                if (paymentTypes.size() == 1)
                {
                    swapView(new ViewWrapper(new WSNewCreditCardView(this, paymentTypes.get(0)),
                            this));
                }
                else
                {
                    // With more than one payment type, the full picker is shown so the user can
                    // choose.
                    swapView(new ViewWrapper(new WSPaymentMethodPickerView(this), this));
                }
                return;
            case 3:
                swapView(new ViewWrapper(new NewAddressAuthorizationView(this), this));
                return;
        }

        /*
         * Any other step: remove all views above the first one.
         */
        while (viewAnimator.getChildCount() > 1)
        {
            // For every other next step, views are popped until only the first remains. With zero
            // or one child, the loop does nothing.
            popView(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The subclass animator is installed right after super.onCreate, before this activity
        // pushes any view.
        setViewAnimator(new WSViewAnimator(this));
        WSUIUtils.adjustStatusBarInOnCreate(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Disable the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onPurchaseUpdated()
    {
        ViewAnimator viewAnimator = getViewAnimator();
        // An empty animator means no view has been shown yet. A review order view is built, told
        // it is selected, pushed, and then the metric is completed.
        if (viewAnimator.getChildCount() == 0)
        {
            /* Review order case */
            ReviewOrderView reviewOrderView = new ReviewOrderView(this);
            reviewOrderView.onPurchaseUpdated(true);
            pushView(reviewOrderView);
            completeMetric();
        }
        else
        {
            // Every child is told about the update, and only the displayed one gets true. A
            // ViewWrapper is unwrapped through the first child of its central_view. Both casts
            // assume each child is an OPLView or wraps one.
            int index = viewAnimator.getDisplayedChild();
            OPLView activeView = null;
            for (int i = 0; i < viewAnimator.getChildCount(); ++i)
            {
                OPLView defaultActiveView;
                View child = viewAnimator.getChildAt(i);
                if (child instanceof ViewWrapper)
                {
                    View centralView =
                            ((ViewWrapper)child).findViewById(com.amazon.windowshop.R.id.central_view);
                    defaultActiveView = (OPLView)((ViewGroup)centralView).getChildAt(0);
                }
                else
                {
                    defaultActiveView = (OPLView)child;
                }
                if (i == index)
                {
                    if (defaultActiveView.onPurchaseUpdated(true))
                    {
                        activeView = defaultActiveView;
                    }
                }
                else
                {
                    defaultActiveView.onPurchaseUpdated(false);
                }
            }
            // The flow moves to the next step only when the displayed view accepted the update.
            // The picker declines, for example, after pushing a details view.
            if (activeView != null)
            {
                goToNextStep(activeView);
            }
        }
    }

    @Override
    public final void onPurchaseConfirmed(
            boolean success,
            List purchaseIds,
            Notification notification)
    {
        ViewAnimator viewAnimator = getViewAnimator();
        // The first view is pushed. When views already exist, the confirmation replaces the top
        // view through swapView.
        if (viewAnimator.getChildCount() == 0)
        {
            pushView(new OrderConfirmationViewWrapper(
                    this,
                    success,
                    purchaseIds,
                    this,
                    isPopup()));
        }
        else
        {
            swapView(new OrderConfirmationViewWrapper(
                    this,
                    success,
                    purchaseIds,
                    this,
                    isPopup()));
        }

        // Popup actions are bound after the confirmation view is in place.
        if (isPopup())
        {
            bindPopupActions();
        }

        if (notification != null)
        {
            // One-click notifications get a two-button dialog. The negative button opens the
            // account screen, and the positive button just dismisses it. Any other notification
            // uses the generic alert.
            if (OneClickController.isOneClickNotification(notification))
            {
                AmazonAlertDialog.Builder oneClickBuilder = new AmazonAlertDialog.Builder(this);
                oneClickBuilder.myTitle = notification.getTitle();
                oneClickBuilder.myMessage = notification.getMessage();
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_NEGATIVE:
                                Intent intent =
                                        new Intent(WSPurchaseActivity.this,
                                                YourAccountActivity.class);
                                WSPurchaseActivity.this.startActivity(intent);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                            default:
                                break;
                        }
                    }
                };
                oneClickBuilder.setPositiveButton(R.string.alert_ok_button, listener);
                oneClickBuilder.setNegativeButton(R.string.alert_one_click_change_button, listener);
                oneClickBuilder.create().show();
            }
            else
            {
                UIUtils.alert(this, notification);
            }
        }
        // Success records OK. Failure also cancels the place-order metric before recording
        // canceled.
        if (success)
        {
            setResultCode(Activity.RESULT_OK);
        }
        else
        {
            cancelPlaceOrderMetric();
            setResultCode(Activity.RESULT_CANCELED);
        }
    }

    private void setResultCode(int resultCode)
    {
        // set both the result code and make a note of it in order to handle an abrupt exit
        mResultCode = resultCode;
        setResult(resultCode);
    }

    @Override
    public void onDestroy()
    {
        // If destroyed before any result was recorded, the result becomes canceled. The executor
        // is then shut down, which stops it accepting new tasks, before the superclass teardown.
        if (mResultCode == null)
        {
            setResultCode(Activity.RESULT_CANCELED);
        }
        if (mExecutor != null)
        {
            mExecutor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        // This handles the catch-all case where WSPurchaseActivity is abruptly exited
        if (mResultCode == null)
        {
            setResultCode(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public final void onCheckoutExpirationTimeUpdated()
    {
        ViewAnimator viewAnimator = getViewAnimator();
        // Only the bottom child, at index 0, is checked. If it is not a ReviewOrderView, the timer
        // update is skipped.
        if (viewAnimator.getChildCount() > 0)
        {
            View view = viewAnimator.getChildAt(0);
            if (view instanceof ReviewOrderView)
            {
                ((ReviewOrderView)view).updateCheckoutTimer();
            }
        }
    }

    /**
     * Returns true when the launching intent's view id marks a popup.
     */
    public final boolean isWebOffer()
    {
        Intent intent = getIntent();
        String viewId;
        // A missing extra becomes the empty string so equals has a receiver. Without the extra,
        // the result is false.
        if (intent.hasExtra("viewId"))
        {
            viewId = intent.getStringExtra("viewId");
        }
        else
        {
            viewId = "";
        }
        return viewId.equals("popup");
    }

    /**
     * Helper method to start a purchase activity.
     *
     * @param bundle Bundle to be loaded into purchase intent as params.
     * @param activity Activity from which the purchase is launched.
     */
    public static void startPurchaseActivity(Bundle bundle, Activity activity)
    {
        // The default origin is written into the caller's bundle itself when the marker is null or
        // empty. The bundle is then copied into the intent's extras.
        Intent purchaseIntent = new Intent(activity, WSPurchaseActivity.class);
        String clickStreamOriginMarker =
                bundle.getString("clickStreamOrigin");
        if (TextUtils.isEmpty(clickStreamOriginMarker))
        {
            bundle.putString("clickStreamOrigin",
                    ClickStreamTag.ORIGIN_DEFAULT.toString());
        }
        purchaseIntent.putExtras(bundle);
        // The caller's own launching intent is read to carry its popup and full-screen-with-return
        // flags over to the purchase intent.
        Intent parentalControlsIntent = activity.getIntent();
        WSAppUtils.modifyIntentForPopup(parentalControlsIntent, purchaseIntent);
        WSAppUtils.modifyIntentForFullScreenWithReturn(parentalControlsIntent, purchaseIntent);
        // If the caller was opened as a popup or full screen with return, the purchase starts for
        // result with request code 15. That happens only when the caller is a
        // ParentalControlsActivity and authentication returns true; otherwise nothing is started.
        // Every other caller goes through the delegate's own start path.
        if (WSAppUtils.checkIntentForPopup(parentalControlsIntent)
                || WSAppUtils.checkIntentForFullScreenWithReturn(parentalControlsIntent))
        {

            // Popups are authenticated through the calling parental controls activity
            if (activity instanceof ParentalControlsActivity)
            {
                ((ParentalControlsActivity)activity).setParentalControlsIntent(purchaseIntent);
                if (ParentalControlsDelegate.authenticateAccessHelper(activity,
                        ParentalControlsAdapter.PermissionType.PURCHASE, purchaseIntent))
                {
                    activity.startActivityForResult(purchaseIntent, 15);
                }

            }
        }
        else
        {
            ParentalControlsDelegate.startPurchaseActivity(activity, purchaseIntent);
        }
    }

}
