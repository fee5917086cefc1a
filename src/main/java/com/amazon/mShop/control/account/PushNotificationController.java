package com.amazon.mShop.control.account;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsRequest;
import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsResponse;
import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.NotificationTarget;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscriptionGroup;
import com.amazon.rio.j2me.client.services.mShop.SetNotificationSubscriptionsRequest;
import com.amazon.rio.j2me.client.services.mShop.SetNotificationSubscriptionsResponse;
import com.amazon.rio.j2me.client.services.mShop.SetNotificationSubscriptionsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsRequest;
import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsResponse;
import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.UpdateNotificationTargetRequest;
import com.amazon.rio.j2me.client.services.mShop.UpdateNotificationTargetResponse;
import com.amazon.rio.j2me.client.services.mShop.UpdateNotificationTargetResponseListener;
import com.amazon.rio.j2me.client.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches, sets and toggles the user's push notification subscriptions and updates the notification
 * target on the mShop servers. Results are reported to the subscriber; registered listeners are
 * notified whenever subscriptions have been fetched or set.
 */
public class PushNotificationController extends BaseController implements
GetNotificationSubscriptionsResponseListener, SetNotificationSubscriptionsResponseListener,
ToggleMarketplaceNotificationsResponseListener, UpdateNotificationTargetResponseListener {

		
	private static final Logger logger = Platform.Factory.getInstance().getLogger(PushNotificationController.class);
	
	/**
	 * Registration ID of the last request.
	 */
	private String mRegId; 
	private GetNotificationSubscriptionsResponse mGetNotificationSubscriptionsResponse;
	
	/**
	 * @see #createMShopNotificationTarget(String)
	 */
	private String mAppId;

	/**
	 * @see #createMShopNotificationTarget(String)
	 */
	private int mNotificationType;
	
	/**
	 * Subscriptions passed to the last set call.
	 */
	private List<PushNotificationSubscription> mUpdateSubscriptions;

	/**
	 * Subscriptions loaded from getting.
	 */
	private List<PushNotificationSubscription> mSubscriptions;
	
	/**
	 * @see #getLocalSubscriptions()
	 */
	private String mServiceCallErrorMsg;
	
	/**
	 * Listeners.
	 */
	private CopyOnWriteArrayList<SubscriptionListener> mListeners;
	
	/**
	 * @see #getLocalSubscriptions()
	 */
	private boolean mServiceCallError;
	
	/**
	 * Class that gets notified when the result is processed.
	 */
	private PushNotificationSubscriber mPushNotificationSubscriber;
	
	/**
	 * The app ID and notification type are fixed here and copied into every notification target
	 * this controller builds.
	 */
	public PushNotificationController(PushNotificationSubscriber subscriber, String appId, int notificationType) {
		mPushNotificationSubscriber = subscriber;
		mAppId = appId;
		mNotificationType = notificationType;
		mListeners = new CopyOnWriteArrayList<SubscriptionListener>();
		mServiceCallError = false;
	}

	protected final GenericSubscriber getSubscriber() {
		// Errors are reported to mPushNotificationSubscriber from error(...)
		return new GenericSubscriber() {
			// This does nothing on purpose: failures reach mPushNotificationSubscriber through
			// error(...), so handling them here too would report each error twice.
			public final void onError(Exception e, ServiceCall sc) {
			}
		};
	}

	/**
	 * Changes the stored device token to the new device token.
	 * @param oldRegId is nullable.
	 * @param newRegId may not be null.
	 * DURING THE CALL
	 * mPushNotificationSubscriber.updateTargetComplete(newRegId) will be called to notify the completion 
	 * of updating the mShop servers with the new device identifier.
	 */
	public final void startMShopServerUpdate(final String newRegId, String oldRegId) {
		// A null old ID is replaced so that the old target is still built and sent; its
		// destination is then an empty string rather than null.
		if (oldRegId == null) {
			oldRegId = new String();
		}
		
		NotificationTarget newNotificationTarget = createMShopNotificationTarget(newRegId);
		NotificationTarget oldNotificationTarget = createMShopNotificationTarget(oldRegId);
		
		// Set before the call so that completion reports the new ID. Get, set and update all share
		// this field, so a later call replaces the ID a pending completion will report.
		mRegId = newRegId;
		
		UpdateNotificationTargetRequest request = new UpdateNotificationTargetRequest();
		request.setNewNotificationTarget(newNotificationTarget);
		request.setOldNotificationTarget(oldNotificationTarget);
		ServiceCall sc = ServiceController.getMShopService().updateNotificationTarget(request, this);
		serviceCallStarted(sc, null);
	}

	/**
	 * The error flag is cleared on the callback thread at once. The subscriber is only told on the
	 * thread used by invokeLater, and only if sc is still the running call, so results of
	 * superseded calls are dropped.
	 */
	public final void completed(UpdateNotificationTargetResponse value, final ServiceCall sc) {
		mServiceCallError = false;
		
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public final void run() {
				if (!isRunningServiceCall(sc)) {
					return;
				}
				serviceCallCompleted();
				mPushNotificationSubscriber.updateTargetComplete(mRegId);
			}
		});
	}
	
	/**
	 * DURING THE CALL
	 * mPushNotificationSubscriber.toggleNotificationsComplete(response) will be called after the call to 
	 * toggle the notification on or off. On failure onError(...) is called instead.
	 * @param regId may be null to use default target. If not null, the regId obtained from updating the mShop
	 * servers with the device identifier.
	 */
	public final void toggleNotifications(String regId, boolean toggleOn) {
		ToggleMarketplaceNotificationsRequest enableRequest = new ToggleMarketplaceNotificationsRequest();
		enableRequest.setEnableNotifications(toggleOn);

		// When regId is null, no target is set, so the default target applies.
		if (regId != null) {
			NotificationTarget notificationTarget = createMShopNotificationTarget(regId);
			enableRequest.setNotificationTarget(notificationTarget);
		}
		
		ServiceCall sc = ServiceController.getMShopService().toggleMarketplaceNotifications(enableRequest, this);
		serviceCallStarted(sc, null);
	}

	public final void completed(final ToggleMarketplaceNotificationsResponse value, final ServiceCall sc) {
		mServiceCallError = false;
		
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public final void run() {
				if (!isRunningServiceCall(sc)) {
					return;
				}
				serviceCallCompleted();
				mPushNotificationSubscriber.toggleNotificationsComplete(value);
			}
		});
	}
	
	/**
	 * Keeps a reference to the given subscriptions and, on completion, stores a copy of them as the
	 * local subscriptions.
	 * DURING THE CALL
	 * mPushNotificationSubscriber.setSubscriptionsComplete will be called and the subscriptions passed in 
	 * (via mUpdateSubscriptions) will be returned. There is currently no validation or checking to
	 * make sure updating was successful.
	 * @param regId may be null to use the default target. If not null, the regId obtained from updating 
	 * the servers with the registration ID.
	 * @param subscriptions cannot be null.
	 */
	public final void setNotificationSubscriptions(String regId, final List<PushNotificationSubscription> subscriptions) {
		// Only the reference is kept. It is deep-copied in completed(...), so changes the caller
		// makes before then are what end up stored locally.
		mRegId = regId;
		mUpdateSubscriptions = subscriptions;
		SetNotificationSubscriptionsRequest request = new SetNotificationSubscriptionsRequest();
		if (regId != null) {
			// If a registration ID is passed in we create a new target. If the ID is null we leave it alone 
			// and use the default one.
			NotificationTarget notificationTarget = createMShopNotificationTarget(regId);
			request.setNotificationTarget(notificationTarget);
		}
		// The request takes a Vector, so the list is copied element by element. The subscription
		// objects themselves are shared with the caller, not cloned. A null list throws
		// NullPointerException here, and an empty list sends no subscriptions.
		Vector<PushNotificationSubscription> subscriptionV = new Vector<PushNotificationSubscription>();
		for (PushNotificationSubscription ps : subscriptions) {
			subscriptionV.add(ps);
		}
		request.setSubscriptions(subscriptionV);

		ServiceCall sc = ServiceController.getMShopService().setNotificationSubscriptions(request, this);
		serviceCallStarted(sc, null);
	}

	/**
	 * Only get and set failures, matched by exact service method name, mark the cached
	 * subscriptions as failed for getLocalSubscriptions(). Toggle and update failures are only
	 * passed on to the subscriber.
	 */
	public void error(final Exception e, final ServiceCall sc) {
		if (sc != null) {
			String method = sc.getMethod();
			if (method.equals("get_notification_subscriptions_v35") || method.equals("set_notification_subscriptions_v35")) { //$NON-NLS-1$ //$NON-NLS-2$
				mServiceCallError = true;
				mServiceCallErrorMsg = e.getMessage();
			}
		}
		
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public final void run() {
				if (!isRunningServiceCall(sc)) {
					return;
				}
				serviceCallCompleted();
				mPushNotificationSubscriber.onError(e, sc);
			}
		});		
	}
	
	public final void completed(SetNotificationSubscriptionsResponse value, final ServiceCall sc) {
		// Upon success, since set subscriptions call does not return updated subscriptions.
		// So we just set the local copy to the subscriptions we just updated to the server.
		mSubscriptions = duplicateList(mUpdateSubscriptions);
		// The local copy is replaced before the error flag is cleared, so getLocalSubscriptions()
		// returns the new list with no exception as soon as this returns.
		mServiceCallError = false;
		
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public final void run() {
				if (!isRunningServiceCall(sc)) {
					return;
				}
				serviceCallCompleted();
				// This passes the caller's list from setNotificationSubscriptions, not the stored
				// clone in mSubscriptions.
				mPushNotificationSubscriber.setSubscriptionsComplete(mRegId, mUpdateSubscriptions);
			}
		});
		
		// Listeners are posted separately and without the running-call check, so they are notified
		// even when the subscriber's callback was dropped as stale.
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public final void run() {
				// mListeners is a CopyOnWriteArrayList, so listeners may add or remove themselves
				// during this loop without a ConcurrentModificationException.
				for (SubscriptionListener sl : mListeners) {
					sl.onSubscriptionsUpdated();
				}
			}
		});
	}

	/**
	 * Obtains the subscriptions from the server and in a deep cloned list and stores a reference to the
	 * cloned list.
	 * DURING THE CALL
	 * mPushNotificationSubscriber.getSubscriptionsComplete will be called with the subscriptions from 
	 * the network.
	 * @param regId may be null if we are to use the default registration. If not, the registration 
	 * ID obtained from updating the servers with the registration ID.
	 */
	public final void getNotificationSubscriptions(String regId) {
		mRegId = regId;
		GetNotificationSubscriptionsRequest request = new GetNotificationSubscriptionsRequest();

		if (regId != null) {
			NotificationTarget notificationTarget = createMShopNotificationTarget(regId);
			request.setNotificationTarget(notificationTarget);
		}
		
		ServiceCall sc = ServiceController.getMShopService().getNotificationSubscriptions(request, this);
		serviceCallStarted(sc, null);
	}

	/**
	 * The whole response is kept for getMessage(), the help link getters and
	 * getNotificationSubscriptionGroups(). Each subscription is cloned so that local state does
	 * not share objects with the response.
	 */
	public final void completed(GetNotificationSubscriptionsResponse value, final ServiceCall sc) {
		mServiceCallError = false;
		mGetNotificationSubscriptionsResponse = value;
		
		List<PushNotificationSubscription> subscriptions = value.getSubscriptions();
		List<PushNotificationSubscription> localSubscriptions = new ArrayList<PushNotificationSubscription>();
		
		for (PushNotificationSubscription subscription : subscriptions) {
			localSubscriptions.add(cloneSubscription(subscription));
		}
		mSubscriptions = localSubscriptions;
		
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public final void run() {
				if (!isRunningServiceCall(sc)) {
					return;
				}
				serviceCallCompleted();
				// This reads mSubscriptions when the task runs, not when it is posted. A
				// clearLocalSubscriptions() in between would pass null, and the subscriber gets
				// the stored list itself rather than a copy.
				mPushNotificationSubscriber.getSubscriptionsComplete(mRegId, mSubscriptions);
			}
		});		
		
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public final void run() {
				for (SubscriptionListener sl : mListeners) {
					sl.onSubscriptionsUpdated();
				}
			}
		});		
	}
	
	/**
	 * The destination is the registration ID. The application ID and type come from the
	 * constructor.
	 */
	private NotificationTarget createMShopNotificationTarget(String regId) {
		NotificationTarget notificationTarget = new NotificationTarget();
		notificationTarget.setApplicationId(mAppId);
		notificationTarget.setType(mNotificationType);
		notificationTarget.setDestination(regId);
		return notificationTarget;
	}
	
	/**
	 * This returns null until a get completes. It then reflects the last successful get and is not
	 * reset by clearLocalSubscriptions().
	 */
	public final String getMessage() {
		HyperText hyperText;
		if (mGetNotificationSubscriptionsResponse != null
				&& ((hyperText = mGetNotificationSubscriptionsResponse.getMessage()) != null)) {
			return hyperText.getText();
		}
		return null;
	}
	
	public final String getHelpLinkText() {
		HyperText hyperText;
		if (mGetNotificationSubscriptionsResponse != null
				&& ((hyperText = mGetNotificationSubscriptionsResponse.getHelpLink()) != null)) {
			return hyperText.getText();
		}
		return null;
	}
	
	public final String getHelpLinkUrl() {
		HyperText hyperText;
		if (mGetNotificationSubscriptionsResponse != null
				&& ((hyperText = mGetNotificationSubscriptionsResponse.getHelpLink()) != null)
				&& (hyperText.getAttributes() != null)) {
			return hyperText.getAttributes().getLinkUrl();
		}
		return null;
	}
	
	public final List<PushNotificationSubscriptionGroup> getNotificationSubscriptionGroups() {
		return mGetNotificationSubscriptionsResponse != null
				? mGetNotificationSubscriptionsResponse.getSubscriptionGroups() : null;
	}
	
	/**
	 * Gets a copy of the local subscriptions. Null if no subscriptions are there or we have cleared them.
	 * @throws PushNotificationException if the last get or set of the subscriptions failed. There may be
	 * error info in the exception. 
	 * @see #clearLocalSubscriptions()
	 */
	public final List<PushNotificationSubscription> getLocalSubscriptions() throws PushNotificationException {
		// The error is checked before the cache, so a failed get or set throws even if older
		// subscriptions are still stored. Any later completed(...) clears the flag.
		if (mServiceCallError) {
			throw new PushNotificationException(mServiceCallErrorMsg);
		}
		// Callers always receive a deep copy, so changing it never alters the stored list.
		return mSubscriptions == null ? null : duplicateList(mSubscriptions);
	}
	
	/**
	 * Clear the local subscriptions so we know that we need to fetch them again when available next.
	 */
	public final void clearLocalSubscriptions() {
		// Only the list is dropped. The stored response and the error flag are left as they are.
		mSubscriptions = null;
	}
	
	public final void addListener(SubscriptionListener sl) {
		mListeners.add(sl);
	}
	
	public final void removeListener(SubscriptionListener sl) {
		mListeners.remove(sl);
	}
	
	private static PushNotificationSubscription cloneSubscription(PushNotificationSubscription subscription) {
		PushNotificationSubscription newSub = new PushNotificationSubscription();
		// The subscription ID is copied without a null check, so a subscription with a null ID
		// throws NullPointerException.
		newSub.setSubscriptionId(new String(subscription.getSubscriptionId()));
		if (subscription.getGroupId() != null) {
			newSub.setGroupId(new String(subscription.getGroupId()));
		}
		if (subscription.getTitle() != null) {
			newSub.setTitle(new String(subscription.getTitle()));
		}
		newSub.setSubscribed(subscription.getSubscribed());
		if (subscription.getRequiresUserRecognized() != null) {
			newSub.setRequiresUserRecognized(subscription.getRequiresUserRecognized().booleanValue());
		}
		if (subscription.getDetails() != null) {
			// Details are shared by reference, not copied. A null requiresUserRecognized on the
			// source leaves the clone's value unset.
			newSub.setDetails(subscription.getDetails());
		}
		return newSub;
	}
	
	private static List<PushNotificationSubscription> duplicateList(List<PushNotificationSubscription> list) {
		List<PushNotificationSubscription> duplicate = new ArrayList<PushNotificationSubscription>();
		for (PushNotificationSubscription s : list) {
			duplicate.add(cloneSubscription(s));
		}
		return duplicate;
	}
	
	/**
	 * This exception is thrown from getLocalSubscriptions() and it wraps any information about the errors
	 * when we tried to get or set the user's subscription information.
	 */
	public final class PushNotificationException extends Exception {
		public PushNotificationException(String message) {
			super(message);
		}
	};
	
	/**
	 * Listener that might be interested in the subscriptions. Will be notified whenever the getting or 
	 * setting of the subscriptions has been completed no matter which subscriber is tied to getting and 
	 * setting.
	 */
	public interface SubscriptionListener {
		/**
		 * Called after the subscriptions have been fetched or set.
		 */
		public void onSubscriptionsUpdated();
	}
	
	/**
	 * Class that will process the subscriptions for processing.
	 */
	public interface PushNotificationSubscriber {
		/**
		 * Will be passed the complete list of subscriptions that the user may interact with.
		 * @param regId the device identifier being acted upon.
		 * @param subscriptions The complete list you can interact with. You should consider all elements
		 * in the list to be final and may only modify the parameter 'subscribed' of the objects.
		 */
		void getSubscriptionsComplete(String regId, List<PushNotificationSubscription> subscriptions);
		
		/**
		 * This calls back to after a set notifications call is made.
		 * @param regId device identifier that was set.
		 * @param subscriptions The complete list you can interact with. You should consider all elements
		 * in the list to be final and may only modify the parameter 'subscribed' of the objects.
		 */
		void setSubscriptionsComplete(String regId, List<PushNotificationSubscription> subscriptions);
	
		void onError(Exception e, ServiceCall sc);
		
		/**
		 * Called back to after a startMShopServerUpdate call is made and completes.
		 * @param regId device identifier that was set.
		 */
		void updateTargetComplete(String regId);
		
		void toggleNotificationsComplete(ToggleMarketplaceNotificationsResponse response);
	}
}
