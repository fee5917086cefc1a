/*
 * Shows the signed-in customer's orders, grouped by status and filtered by order period, and opens
 * a single order in a dialog when the launching intent names one. When the experiment path is T1,
 * the activity instead opens a web page and finishes. Otherwise startView inflates the content and
 * reads the intent extras. It then either fetches one order through a single-order adapter or
 * requests the period summaries from the shared AccountOrderController. That controller holds one
 * sub-controller per kind of request, and each sub-controller is replaced before every new call.
 * The activity registers itself as the summaries subscriber, and onOrderSummariesReceived caches
 * the result, fills the period dropdown and rebuilds the list.
 */
package com.amazon.windowshop.youraccount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.AccountCancelItemSubscriber;
import com.amazon.mShop.control.account.AccountOrderController;
import com.amazon.mShop.control.account.AccountOrderFullSummariesSubscriber;
import com.amazon.mShop.control.account.AccountOrderShippingSpeedSubscriber;
import com.amazon.mShop.control.account.AccountOrderTrackingSubscriber;
import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummaries;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummary;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderPeriod;
import com.amazon.rio.j2me.client.services.mShop.CancelItemRequest;
import com.amazon.rio.j2me.client.services.mShop.CancelledItem;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;
import com.amazon.rio.j2me.client.services.mShop.SetShippingSpeedRequest;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShipmentSummary;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.rio.j2me.client.services.mShop.TrackPackageRequest;
import com.amazon.rio.j2me.client.services.mShop.TrackingSummary;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.ConnectionLostDialogFragment;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.pushnotification.PushNotificationManager;
import com.amazon.windowshop.ui.ActionBarInterface;
import com.amazon.windowshop.ui.DropdownMenu;
import com.amazon.windowshop.ui.WSViewAnimator;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.NetworkUtils;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.util.WSUIUtils;
import com.amazon.windowshop.web.AppWebActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * An activity to display the customer's orders.
 *
 */
public class YourOrdersActivity extends AmazonActivity implements DialogInterface.OnCancelListener, AccountOrderFullSummariesSubscriber, AccountOrderTrackingSubscriber,
                                                                  WSAccountOrderSummariesAdapter.AccountOrderReceivedSubscriber
{
    /**
     * Feeds the rows of the period dropdown and marks which period is the current selection.
     */
    public final class OrderPeriodAdapter extends BaseAdapter
    {
        private final Context mContext;
        private final List<AccountOrderPeriod> mPeriods;

        public OrderPeriodAdapter(final Context context,
                                  final List<AccountOrderPeriod> periods)
        {
            mContext = context;
            mPeriods = periods;
        }

        @Override
        public View getView(final int position,
                            final View convertView,
                            final ViewGroup parent)
        {
            // Reuses a recycled row when the list offers one, so only a fresh row is inflated.
            final View view = (null == convertView) ? LayoutInflater.from(mContext).inflate(R.layout.ws_ya_order_period_selection_item, null) : convertView;
            final AccountOrderPeriod p = mPeriods.get(position);
            final TextView name = (TextView) view.findViewById(R.id.ws_your_account_period_selection_name);
            name.setText(p.getPeriod());

            // A row counts as selected in two cases: it is the first row and no period has been
            // requested yet, or its key equals the period last requested. mOrderPeriodLoading is
            // read from the enclosing activity at draw time, so the mark follows the latest load.
            // Example: with keys ["a","b"] and "b" loading, only row 1 gets the mark.
            if ((null == mOrderPeriodLoading && position == 0) || (null != mOrderPeriodLoading && mOrderPeriodLoading.equals(p.getPeriodKey())))
            {
                view.findViewById(R.id.ws_your_account_period_selection_select_mark).setVisibility(View.VISIBLE);
                // The spoken description names the period and its selected state, because the
                // check mark alone is visual only.
                view.setContentDescription(p.getPeriod() + getString(R.string.access_selected));
            }
            else
            {
                view.findViewById(R.id.ws_your_account_period_selection_select_mark).setVisibility(View.INVISIBLE);
                view.setContentDescription(p.getPeriod() + getString(R.string.access_not_selected));
            }

            return view;
        }

        @Override
        public int getCount()
        {
            return mPeriods.size();
        }

        @Override
        public long getItemId(final int position)
        {
            return position;
        }

        @Override
        public Object getItem(final int position)
        {
            return null;
        }
    }

    /**
     * Retrieve account order information.
     */
    private final AccountOrderController mAccountOrderController = new AccountOrderController();

    /**
     * Builds the progress callbacks handed to each service request below.
     */
    private final TaskCallbackFactory mTaskCallbackFactory = new TaskCallbackFactory(this);

    /**
     * True while a single-order dialog is open; the back key checks it before clearing the order
     * extras.
     */
    private boolean mShowingOrderView = false;
    /**
     * Set when the intent asked to cancel an order; it is passed into the OrderView built for the
     * received order.
     */
    private boolean mCancel = false;
    /**
     * True when the intent named an order to view or cancel. While it is set, startView skips the
     * list load and onError falls back to it.
     */
    private boolean mStartedFromIntent = false;
    private boolean mShowNotificationControls;
    /**
     * Queues a toast for the next summaries result, saying the notification belonged to another
     * marketplace.
     */
    private boolean mShowWrongMarketplaceToast = false;
    /**
     * Marketplace id carried by the notification intent, used to name the other country in that
     * toast.
     */
    private String mNotificationMarketplace;
    private ViewGroup mCurrentView;
    /**
     * Adapter for the full summary list; when it is null or empty, startView must fetch summaries
     * again.
     */
    private WSAccountOrderSummariesAdapter mOrdersAdapter;
    /**
     * Adapter used only to fetch one order named by the intent. It is created lazily, reused, and
     * also used to replay a call after sign-in.
     */
    private WSAccountOrderSummariesAdapter mSingleOrdersAdapter;
    /**
     * Currently loading order period, null for the default period.
     */
    private String mOrderPeriodLoading;
    private DropdownMenu mPeriodSelectorPopupWindow;
    /**
     * Last summaries received, kept so startView can redraw the list after a configuration change
     * without a new request.
     */
    private AccountOrderFullSummaries mFullSummaries;
    private OrderView mOrderView;
    /**
     * Created lazily by getExecutor and shut down in onDestroy.
     */
    private ThreadPoolExecutor executor;
    private ActionBarInterface mActionBar;

    LocaleManager mLocaleManager;

    /**
     * @return the order view adapter populated with the order list received from the server.
     */
    public final WSAccountOrderSummariesAdapter getAdapter()
    {
        return mOrdersAdapter;
    }

    /**
     * Called when a new account activity is created, while this one is running.
     * @param intent The intent passed through.
     */
    @Override
    protected void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);
        // Any open GNO fragment is removed before the new intent is handled.
        GNOFragment.remove(getFragmentManager());
        if(!isWeblabAssignmentTreatment()) {
            // Storing the new intent makes startView read its extras rather than those of the
            // intent that first started the activity.
            setIntent(intent);

            //Force a reload of the adapter.
            mOrdersAdapter = null;

            startView();
        }
    }

    private static boolean isWeblabAssignmentTreatment() {
        // True only when the experiment's path is T1; onCreate, onNewIntent and
        // onConfigurationChanged all branch on it.
        return FeatureController.Experiment.Windowshop_HTML_YO.getPath() == FeatureController.Path.T1;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // The locale manager is fetched before super.onCreate and kept for onConfigurationChanged,
        // which reapplies the custom locale.
        mLocaleManager = ImplementationFactory.getFactory(this).getInstance(LocaleManager.class);
        super.onCreate(savedInstanceState);

        if(isWeblabAssignmentTreatment()) {

            // The web page address is the mobile service URL with its whole path replaced; the
            // scheme, host and any query are kept.
            Uri.Builder builder = Uri.parse(WSAppUtils.getMobileServiceUrl(this)).buildUpon();

            builder.encodedPath("mshop-tablet-android-yo");

            AppWebActivity.startAppWebActivity(this, builder.toString(), "HtmlYourOrders", getActivityStartTime());
            // The activity finishes right after starting the web page, so none of the native views
            // below are built on this path.
            finish();
            completeMetric();

        } else {
            setViewAnimator(new WSViewAnimator(this));

            // The content view built here stays for the activity's life; startView only swaps the
            // inner content within it.
            mCurrentView = (ViewGroup) UIUtils.constructContentView(this, R.layout.ws_ya_orders);

            swapWithBaseView(mCurrentView);

            startView();


        }
    }

    private void startView() {
        // Content left from an earlier call is removed before a fresh copy is inflated. Without
        // this, repeated calls from onNewIntent or onConfigurationChanged would stack two copies
        // in the container.
        final ViewGroup findViewById = (ViewGroup) mCurrentView.findViewById(R.id.ws_your_account_order_content_view);
        final ViewGroup contentContainer = (ViewGroup) mCurrentView.findViewById(R.id.ws_ya_content_container);

        if (null != findViewById) {
            contentContainer.removeView(findViewById);
        }
        View.inflate(this, R.layout.ws_ya_orders_content, contentContainer);

        final Intent intent = getIntent();

        // The per-intent flags are reset first, so values from a previous intent cannot leak into
        // this one.
        mShowWrongMarketplaceToast = false;
        mShowNotificationControls = false;
        mCancel = false;

        final String refmarker = intent.getStringExtra("intent_view_order_refmarker");

        // A non-empty ref marker from the intent is logged before any order handling.
        if (!TextUtils.isEmpty(refmarker)) {
            RefMarkerObserver.logRefMarker(refmarker);
        }

        final String orderIdToCancel = intent.getStringExtra("order_to_cancel");
        final String orderId = intent.getStringExtra("intent_view_order_view");

        // Either extra marks the activity as opened for a single order, which suppresses the
        // default list load further down.
        mStartedFromIntent = !TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(orderIdToCancel);

        // For a cancel request, mCancel must be set before the order is fetched, because
        // onOrderReceived reads it when building the OrderView.
        if (!TextUtils.isEmpty(orderIdToCancel)) {
            mCancel = true;
            showOrderFromIntent(orderIdToCancel);

        }

        if (!TextUtils.isEmpty(orderId)) {

            mNotificationMarketplace = intent
                    .getStringExtra("intent_view_order_marketplace");

            final String marketplaceId = ConfigUtils.getString(this, R.string.config_marketplace_obfuscated_id);

            // An empty configured marketplace id counts as a mismatch, so the order is shown only
            // when both ids are present and equal.
            final boolean rightMarketplace = !TextUtils.isEmpty(marketplaceId) && marketplaceId.equals(mNotificationMarketplace);

            // On a mismatch, the order extras are dropped and the list loads normally. The toast
            // is queued only when push notifications are not hidden.
            if (!rightMarketplace) {
                // Not intended for this marketplace
                clearIntent();
                mStartedFromIntent = false;

                if (PushNotificationManager.getInstance().getDisplayState() != PushNotificationManager.DisplayState.HIDDEN) {
                    mShowWrongMarketplaceToast = true;
                }
            }
            else {
                mShowNotificationControls = true;
                final PushNotificationManager manager = PushNotificationManager.getInstance();
                PushNotificationController pnc = manager.getController();
                List<PushNotificationSubscription> localSubs = null;
                boolean subsLoaded = false;

                // Reading local subscriptions may throw; the exception leaves subsLoaded false and
                // skips the check below.
                try {
                    localSubs = pnc.getLocalSubscriptions();
                    subsLoaded = true;
                } catch (PushNotificationController.PushNotificationException e1) {
                    // skip the subscription check
                }
                // Only a successful read that found no stored subscriptions, for a signed-in user,
                // triggers a fetch of subscriptions from the service.
                if (subsLoaded && localSubs == null && User.isLoggedIn()) {
                    // Jumpstart subscriptions
                    manager.getNotificationSubscriptions();
                }
                showOrderFromIntent(orderId);
            }
        }

        // Subscribe this activity to full summaries updates, replacing any previous subscription.
        if (null != mAccountOrderController.fullSummariesSubController)
        {
            mAccountOrderController.fullSummariesSubController.cancel();
            mAccountOrderController.fullSummariesSubController = null;
        }
        mAccountOrderController.fullSummariesSubController = new AccountOrderController.AccountOrderFullSummariesSubController(this);

        // With no list yet, the default period is fetched unless an order from the intent is
        // pending; in that case onOrderReceived, onCancel or onError loads the list later. With a
        // non-empty adapter, the cached summaries are redrawn into the freshly inflated content
        // instead. mOrdersAdapter is assigned only after mFullSummaries is set, so the cache is
        // present on that branch.
        if ((null == mOrdersAdapter) || mOrdersAdapter.isEmpty())
        {
            if (!mStartedFromIntent)
            {
                loadAccountSummaries(null);
            }
        }
        else
        {
            onOrderSummariesReceived(mFullSummaries);
        }
        // The action bar is looked up only after the content has been inflated.
        mActionBar = (ActionBarInterface) findViewById(R.id.action_bar_custom);
    }

    private void showOrderFromIntent(final String order) {
        // The Handler binds to the calling thread's looper, so the fetch runs on that thread after
        // startView has returned.
        final Handler handler = new Handler();
        // Without a network, the connection-lost dialog is shown and no fetch is made.
        if (!NetworkUtils.hasNetworkConnection(getBaseContext()))
        {
            ConnectionLostDialogFragment.show(getFragmentManager());
        }
        else {
            handler.post(new Runnable() {
                public void run() {
                    if (null == mSingleOrdersAdapter) {
                        // The single-order adapter starts with an empty list; it exists to run
                        // getOrder and later replay calls.
                        final Vector<AccountOrderFullSummary> fullSummary = new Vector<>();
                        mSingleOrdersAdapter = new WSAccountOrderSummariesAdapter(YourOrdersActivity.this, fullSummary);

                        // Registers this activity's onCancel, which loads the default list and
                        // clears the order extras.
                        mSingleOrdersAdapter.setOnCancelListener(YourOrdersActivity.this);
                    }

                    // The activity is passed as the subscriber, so the fetched order arrives in
                    // onOrderReceived.
                    mSingleOrdersAdapter.getOrder(order, YourOrdersActivity.this);
                }
            });
        }
    }

    @Override
    public final void onOrderReceived(final AccountOrder value) {
        // The OrderView takes the cancel and notification flags that startView set from the
        // intent.
        mOrderView = new OrderView(this, value.getOrderId(), mCancel, mShowNotificationControls);

        // Closing the order pops the view, drops the order extras so later rebuilds show the list,
        // and resets the showing flag.
        final View.OnClickListener closeListener = new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                popView(false);
                clearIntent();

                mShowingOrderView = false;
            }
        };

        // The same listener serves the OrderView's own close control and the dialog's top close
        // button.
        mOrderView.setCloseClickListener(closeListener);

        final YourAccountDialog accountDialog = new YourAccountDialog(mOrderView, this);
        final View closeView = accountDialog.findViewById(R.id.top_close_button);

        closeView.setOnClickListener(closeListener);
        accountDialog.show();
        setDialog(accountDialog);

        mOrderView.onOrderReceived(value);
        mShowingOrderView = true;

        // Once the order is shown, the default-period summaries are fetched without a progress
        // callback while the dialog stays open. Clearing mOrderPeriodLoading makes the first
        // period the selected one.
        mOrderPeriodLoading = null;
        mAccountOrderController.getAccountOrderFullSummaries(null, null);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event)
    {
        // Only the key-down half of a back press clears the extras, and only while the order
        // dialog is open. The event still goes to the superclass for normal back handling.
        if ((KeyEvent.KEYCODE_BACK == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()) && mShowingOrderView)
        {
            mShowingOrderView = false;
            clearIntent();
        }

        return super.dispatchKeyEvent(event);
    }

    private void clearIntent()
    {
        // The current intent is edited in place, so a later call to startView, for example after
        // rotation, finds no order to reopen; mStartedFromIntent is reset along with it.
        final Intent intent = getIntent();

        intent.removeExtra("order_to_cancel");
        intent.removeExtra("intent_view_order_view");
        intent.removeExtra("intent_view_order_refmarker");
        intent.removeExtra("intent_view_order_marketplace");
        mStartedFromIntent = false;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        // The custom locale is reapplied before the superclass handles the change.
        mLocaleManager.enforceCustomLocale(getApplicationContext());
        super.onConfigurationChanged(newConfig);

        // Popups are anchored to views that startView is about to replace, so they are closed
        // first.
        if(!isWeblabAssignmentTreatment()) {
            //Close popup windows before rebuilding the view.
            dismissPopupWindows();

            //Release the order view as well.
            if (null != mOrderView) {
                mOrderView.onDestroy();
                mOrderView = null;
            }

            // startView redraws the list from mFullSummaries when an adapter exists, so a rotation
            // costs no new request.
            startView();
            WSUIUtils.adjustStatusBar(getWindow(), newConfig);
        }
    }

    /**
     * Retrieve a list of the previous order summaries with period.
     */
    public final void loadAccountSummaries(final String period)
    {
        // A null period asks for the default period. Without a network, only the connection-lost
        // dialog appears and mOrderPeriodLoading keeps its old value. Otherwise the requested key
        // is recorded first, so the button and dropdown mark it when results arrive.
        if (!NetworkUtils.hasNetworkConnection(getBaseContext()))
        {
            ConnectionLostDialogFragment.show(getFragmentManager());
        }
        else {
            final TaskCallback getOSCallback = mTaskCallbackFactory.getFinishTaskCallback(mAccountOrderController, this, R.string.past_orders_summary_loading);

            mOrderPeriodLoading = period;
            mAccountOrderController.getAccountOrderFullSummaries(period, getOSCallback);
        }
    }

    /**
     * Dismiss all popup windows in this activity.
     */
    private void dismissPopupWindows()
    {
        if (null != mPeriodSelectorPopupWindow)
        {
            mPeriodSelectorPopupWindow.dismiss();
            mPeriodSelectorPopupWindow = null;
        }
    }

    @Override
    protected void onPause()
    {
        // Pending adapter work is cancelled and its order cache dropped while the activity is not
        // in the foreground.
        if (null != mOrdersAdapter)
        {
            mOrdersAdapter.cancel();
            mOrdersAdapter.clearOrderCache();
        }

        dismissPopupWindows();

        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Outstanding requests are cancelled; the executor is shut down only if getExecutor ever
        // created it.
        mAccountOrderController.cancel();
        mOrdersAdapter = null;

        if (null != mOrderView)
        {
            mOrderView.onDestroy();
        }

        if (null != executor)
        {
            executor.shutdown();
        }
    }

    /**
     * Request the tracking information for a shipment of an order.
     * @param order the order.
     * @param shipment the shipment to get the tracking information for.
     */
    public final void getShipmentTracking(final AccountOrderFullSummary order, final ShipmentSummary shipment)
    {
        // A new tracking sub-controller replaces any pending one, and it reports to this activity
        // through onTrackingInfoReceived.
        if (null != mAccountOrderController.trackingSubController)
        {
            mAccountOrderController.trackingSubController.cancel();
            mAccountOrderController.trackingSubController = null;
        }
        mAccountOrderController.trackingSubController = mAccountOrderController.new TrackingSubController(this);

        final TaskCallback trackingCallback = mTaskCallbackFactory.getFinishTaskCallback(mAccountOrderController, this, R.string.past_orders_track_loading);
        final AccountOrderController.TrackingSubController trackingSubController = mAccountOrderController.trackingSubController;

        final TrackPackageRequest request = new TrackPackageRequest();
        request.setOrderId(order.getOrderId());
        // The request identifies the shipment by order id plus the chosen shipment's tracking
        // number and ship method.
        request.setTrackingNum(shipment.getTrackingNumber());
        request.setShipMethod(shipment.getShipMethod());
        // The service call is handed to the sub-controller together with the progress callback.
        trackingSubController.serviceCallStarted(ServiceController.getMShopService().trackPackage(request, trackingSubController), trackingCallback);
    }

    /**
     * Cancel items in an order.
     * @param order the order containing the items to cancel.
     * @param cancelItems the cancel items.
     * @param oldReason the order cancellation reason.
     */
    public final void cancelItems(final AccountOrder order, final Vector<ShipmentItem> cancelItems, final String oldReason, final AccountCancelItemSubscriber subscriber)
    {
        // Any pending cancellation is cancelled first. The new sub-controller reports to the
        // caller's subscriber rather than to this activity.
        if (null != mAccountOrderController.cancelSubController)
        {
            mAccountOrderController.cancelSubController.cancel();
            mAccountOrderController.cancelSubController = null;
        }
        if (null != subscriber)
        {
            mAccountOrderController.cancelSubController = mAccountOrderController.new CancelItemSubController(subscriber);
        }

        final TaskCallback cancelCallback = mTaskCallbackFactory.getFinishTaskCallback(mAccountOrderController, this, R.string.past_orders_cancel_title);
        final AccountOrderController.CancelItemSubController cancelSubController = mAccountOrderController.cancelSubController;
        // The order as it was before cancellation is kept on the sub-controller alongside the
        // request.
        cancelSubController.oldOrder = order;

        final int size = cancelItems.size();
        final Vector<CancelledItem> cancelledItems = new Vector<>(size);
        // Each listed item is cancelled in full, because both the original and the requested
        // quantity are set to its quantity. Example: an item with quantity 3 yields a cancelled
        // item of 3 out of 3, keyed by its line item id.
        for (int i = 0; i < size; i++)
        {
            final ShipmentItem shipmentItem = cancelItems.elementAt(i);
            final CancelledItem cancelledItem = new CancelledItem();
            final int quantity = shipmentItem.getQuantity();
            cancelledItem.setOriginalQuantity(quantity);
            cancelledItem.setQuantity(quantity);
            cancelledItem.setLineItemId(shipmentItem.getLineItemId());
            cancelledItems.addElement(cancelledItem);
        }

        final CancelItemRequest request = new CancelItemRequest();
        request.setCancellationInfo("");
        request.setOrderId(order.getOrderId());
        request.setCancellationReason(oldReason);
        request.setCancelledItems(cancelledItems);
        cancelSubController.serviceCallStarted(ServiceController.getMShopService().cancelItems(request, cancelSubController), cancelCallback);
    }

    /**
     * Set a new shipping speed.
     * @param orderId the order id whose speed is being changed.
     * @param newSpeed the new speed.
     * @param subscriber the awaiting subscriber.
     */
    public final void setNewShippingSpeed(final String orderId, final ShippingSpeed newSpeed, final AccountOrderShippingSpeedSubscriber subscriber) {
        // As with cancellation, any pending speed change is cancelled and the new result goes to
        // the caller's subscriber.
        if (null != mAccountOrderController.shippingSpeedSubController)
        {
            mAccountOrderController.shippingSpeedSubController.cancel();
            mAccountOrderController.shippingSpeedSubController = null;
        }
        if (null != subscriber)
        {
            mAccountOrderController.shippingSpeedSubController = mAccountOrderController.new ShippingSpeedSubController(subscriber);
        }

        final TaskCallback speedCallback = mTaskCallbackFactory.getFinishTaskCallback(mAccountOrderController, this, R.string.past_orders_cancel_updating_order);
        final AccountOrderController.ShippingSpeedSubController shippingSpeedSubController = mAccountOrderController.shippingSpeedSubController;

        final SetShippingSpeedRequest request = new SetShippingSpeedRequest();
        request.setOrderId(orderId);
        // Only the speed's key is sent, together with the order id.
        request.setShippingSpeed(newSpeed.getShipSpeedKey());
        shippingSpeedSubController.serviceCallStarted(ServiceController.getMShopService().setShippingSpeed(request, shippingSpeedSubController), speedCallback);
    }

    /**
     * View the tracking information.
     */
    @Override
    public final void onTrackingInfoReceived(final TrackingSummary value)
    {
        // Each tracking result opens a new dialog, which is shown before the tracking view is
        // filled.
        final OrderTrackingView trackingView = new OrderTrackingView(this);

        final YourAccountDialog trackDialog = new YourAccountDialog(trackingView, this);
        trackDialog.show();

        trackingView.onTrackingInfoRecieved(value);
    }

	@Override
    public final void onOrderSummariesReceived(final AccountOrderFullSummaries orderSummaries)
    {
        // The summaries are cached so startView can redraw them after a configuration change.
        mFullSummaries = orderSummaries;

        final Button periodBtn = (Button) findViewById(R.id.ws_your_account_order_period);

        // Everything below, the list included, is drawn only when the period button exists in the
        // current content.
        if (null != periodBtn)
        {
            // The button is re-enabled because choosing a period disables it until results or an
            // error come back.
            periodBtn.setEnabled(true);
            final List<AccountOrderPeriod> periods = orderSummaries.getAccountOrderPeriod();

            if (!Util.isEmpty(periods))
            {
                final String[] periodsOptions = new String[periods.size()];
                // pIndex picks the period whose key matches the last request and stays 0
                // otherwise. Example: keys ["a","b","c"] with "b" requested give index 1, so that
                // period's label goes on the button. With no period requested, or a key not in the
                // list, the first label is shown.
                int pIndex = 0;
                for (int i = 0; i < periods.size(); i++)
                {
                    final AccountOrderPeriod p = periods.get(i);
                    periodsOptions[i] = p.getPeriod();
                    if (mOrderPeriodLoading != null && mOrderPeriodLoading.equals(p.getPeriodKey()))
                    {
                        pIndex = i;
                    }
                }
                periodBtn.setText(periods.get(pIndex).getPeriod());
                periodBtn.setVisibility(View.VISIBLE);
                periodBtn.setEnabled(true);

                periodBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        // Opening the menu flips the caret up. A new dropdown is built on every
                        // click, and its dismiss listener flips the caret back down.
                        periodBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.caret_up_grey, 0);
                        mPeriodSelectorPopupWindow = new DropdownMenu(YourOrdersActivity.this, R.layout.orders_dropdown_menu);

                        mPeriodSelectorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
                        {
                            @Override
                            public void onDismiss()
                            {
                                periodBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.caret_down_grey, 0);
                            }
                        });

                        // Rows are drawn from the same period list that supplied the button label.
                        final OrderPeriodAdapter adapter = new OrderPeriodAdapter(v.getContext(), periods);

                        mPeriodSelectorPopupWindow.setAdapter(adapter);

                        mPeriodSelectorPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id)
                            {
                                final String periodToLoad =  periods.get(position).getPeriodKey();

                                // Choosing the period already selected does nothing and leaves the
                                // menu open. That is the first row when no period was requested,
                                // or the row whose key matches the last request.
                                if ((position == 0 && mOrderPeriodLoading == null) || periodToLoad.equals(mOrderPeriodLoading))
                                {
                                    // Selected same item -- we're done
                                }
                                else
                                {
                                    // For a new period, the no-orders note is hidden, the menu is
                                    // closed and the summaries for that key are requested. The
                                    // button stays disabled until onOrderSummariesReceived or
                                    // onError enables it again.
                                    final TextView noOrdersTxView = (TextView)getCurrentView().findViewById(R.id.ws_your_account_order_summary_no_orders_text);
                                    noOrdersTxView.setVisibility(View.GONE);

                                    mPeriodSelectorPopupWindow.dismiss();
                                    periodBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.caret_down_grey, 0);
                                    loadAccountSummaries(periodToLoad);
                                    periodBtn.setEnabled(false);
                                }
                            }
                        });
                        // The menu is anchored to the period button that was clicked.
                        mPeriodSelectorPopupWindow.show(v);
                    }
                });
            }

            final LinearLayout summarySublistList = (LinearLayout) findViewById(R.id.ws_your_account_order_summary_list);

            if (null != summarySublistList)
            {
                final List<AccountOrderFullSummary> summaries = orderSummaries.getAccountOrderFullSummary();
                final Vector<AccountOrderFullSummary> needsAttentionSummarySublist = new Vector<AccountOrderFullSummary>();
                final Vector<AccountOrderFullSummary> openSummarySublist = new Vector<AccountOrderFullSummary>();
                final Vector<AccountOrderFullSummary> completeSummarySublist = new Vector<AccountOrderFullSummary>();

                final Iterator<AccountOrderFullSummary> iter = summaries.iterator();
                final int summaryCount = summaries.size();

                // The previous list is removed before drawing. With no summaries, only the
                // no-orders note is shown and mOrdersAdapter keeps its previous value.
                summarySublistList.removeAllViews();
                if(summaryCount == 0){
                    final TextView noOrdersTxView = (TextView)findViewById(R.id.ws_your_account_order_summary_no_orders_text);
                    noOrdersTxView.setVisibility(View.VISIBLE);
                } else{

                    // Orders are split by status: "needsAttention", "complete", and any other
                    // status counts as open.
                    while (iter.hasNext()) {
                        final AccountOrderFullSummary summary = iter.next();
                        if(summary.getStatus().equals("needsAttention")){
                            needsAttentionSummarySublist.add(summary);
                        }
                        else if(summary.getStatus().equals("complete")) {
                            completeSummarySublist.add(summary);
                        }
                        else {
                            openSummarySublist.add(summary);
                        }
                    }

                    // The groups are joined as needs-attention, then open, then complete, each
                    // keeping the server's order. Example: statuses [complete, shipped,
                    // needsAttention] become [needsAttention, shipped, complete].
                    final Vector<AccountOrderFullSummary> sortedList = new Vector<AccountOrderFullSummary>();
                    Iterator<AccountOrderFullSummary> sortedListIterator = needsAttentionSummarySublist.iterator();
                    while (sortedListIterator.hasNext())
                    {
                        AccountOrderFullSummary nextSummary = sortedListIterator.next();
                        sortedList.add(nextSummary);
                    }
                    sortedListIterator = openSummarySublist.iterator();
                    while (sortedListIterator.hasNext())
                    {
                        AccountOrderFullSummary nextSummary = sortedListIterator.next();
                        sortedList.add(nextSummary);
                    }
                    sortedListIterator = completeSummarySublist.iterator();
                    while (sortedListIterator.hasNext())
                    {
                        AccountOrderFullSummary nextSummary = sortedListIterator.next();
                        sortedList.add(nextSummary);
                    }

                    // A new ListView and adapter are built for every result. The new adapter
                    // replaces mOrdersAdapter, which startView, onPause and onLowMemory all use.
                    final ListView accountSummariesView = new ListView(this);

                    mOrdersAdapter = new WSAccountOrderSummariesAdapter(this, sortedList);

                    accountSummariesView.setAdapter(mOrdersAdapter);
                    accountSummariesView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    accountSummariesView.setDivider(null);

                    summarySublistList.addView(accountSummariesView);

                }

                // The wrong-marketplace toast is shown with the first summaries after startView
                // queued it. The flag is then cleared whether or not a message could be built.
                if (mShowWrongMarketplaceToast){
                    String message = null;
                    if (mNotificationMarketplace != null) {
                        // The message names the country of the notification's marketplace, going
                        // from marketplace id to default locale and then to that locale's country
                        // string. A null at any step leaves the message empty, so no toast
                        // appears.
                        final AppLocale locale = AppLocale.fromLocale(CORPFMUtils.getDefaultLocaleForPfm(mNotificationMarketplace, this));
                        if (locale != null) {
                            final String country = ConfigUtils.getStringForSpecificLocale(this,
                                    R.string.config_marketplaceCountry, locale);
                            if (country != null) {
                                // Every "- " is removed from the country string before it goes
                                // into the message.
                                final String trimmed = country.replace("- ", "");
                                message = getResources().getString(R.string.shipment_notification_wrong_marketplace, trimmed);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(message)) {
                        WSUIUtils.info(this, message, Toast.LENGTH_LONG);
                    }
                    mShowWrongMarketplaceToast = false;
                }
            }
        }
    }

    @Override
    public void onLowMemory()
    {
        // On low memory, only the order cache is dropped; the list itself stays.
        if (null != mOrdersAdapter)
        {
            mOrdersAdapter.clearOrderCache();
        }
    }

    /**
     * Reload the order summaries for the default period.
     */
    @Override
    public final void onOrderSummaryChanged()
    {
        // Resetting to null both selects the default period and makes the dropdown mark its first
        // row; no progress callback is passed.
        mOrderPeriodLoading = null;
        mAccountOrderController.getAccountOrderFullSummaries(mOrderPeriodLoading, null);
    }

    /**
     * Handle an error when it arrives from the server.
     * @param e the error thrown.
     * @param sc the service call associate with the thrown error.
     */
    @Override
    public void onError(final Exception e, final ServiceCall sc)
    {
        // The period button is re-enabled so a failed period switch does not leave it disabled.
        final Button periodBtn = (Button) findViewById(R.id.ws_your_account_order_period);

        if (null != periodBtn)
        {
            periodBtn.setEnabled(true);
        }

        // An unauthenticated error keeps the failed call and starts sign-in; after a successful
        // sign-in, the login callback replays it.
        if ((e instanceof ApplicationException) && Util.isEqual(((ApplicationException) e).getErrorCode(), ApplicationException.USER_NOT_AUTHENTICATED))
        {
            mServiceCall = sc;

            authenticateUser(getLoginCallback(), null);
        }
        else
        {
            Log.e("Amazon.YourOrdersActivity", e.toString());
            e.printStackTrace();

            // For other errors, an activity opened for a single order falls back, on the UI
            // thread, to loading the default list and dropping the order extras. clearIntent also
            // resets mStartedFromIntent, so later errors do not repeat the fallback.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mStartedFromIntent)
                    {
                        loadAccountSummaries(null);
                        clearIntent();
                    }
                }
            });
            // The connection-lost dialog is shown for every error except the sign-in case.
            ConnectionLostDialogFragment.show(getFragmentManager());
        }
    }

    /**
     * A service call that failed because the user was not authenticated;
     * replayed after a successful sign-in.
     */
    private ServiceCall mServiceCall;

    @Override
    public final void onRequiresUserLogin(final UserSubscriber.Callback appCallback)
    {
        // Both the caller's callback and this activity's login callback are passed to
        // authenticateUser.
        authenticateUser(appCallback, getLoginCallback());
    }

    private UserSubscriber.Callback getLoginCallback()
    {
        return new UserSubscriber.Callback()
        {
            @Override
            public final void userSuccessfullySignedIn()
            {
                // Replay needs both a stored failed call and the single-order adapter; without
                // either, the sign-in succeeds with nothing replayed.
                if ((null != mServiceCall) && (null != mSingleOrdersAdapter))
                {
                    mSingleOrdersAdapter.replay(mServiceCall);
                }
            }

            @Override
            public final void userCancelledSignIn()
            {
                // Cancelling sign-in cancels outstanding requests and closes the activity.
                if (null != mAccountOrderController)
                {
                    mAccountOrderController.cancel();
                }

                finish();
            }
        };
    }

    public final ThreadPoolExecutor getExecutor()
    {
        // The pool of 12 threads is created on first use. The second null check inside the lock
        // keeps two racing callers from creating two pools.
        if (null == executor)
        {
            synchronized(this)
            {
                if (null == executor)
                {
                    executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(12);
                }
            }
        }
        return executor;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called through the listener set on the single-order adapter. It loads the default list,
        // which startView skipped while an order from the intent was pending, and drops the order
        // extras.
        loadAccountSummaries(null);
        clearIntent();
    }
}
