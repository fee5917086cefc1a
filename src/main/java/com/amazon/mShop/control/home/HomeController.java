package com.amazon.mShop.control.home;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.home.NexusHomeCallMetricLogger;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.HomeRequest;
import com.amazon.rio.j2me.client.services.mShop.HomeResponseListener;
import com.amazon.rio.j2me.client.services.mShop.LoginData;
import com.amazon.rio.j2me.client.services.mShop.Notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the home call ("phoning home"): tells the service that the app started or came back, and
 * takes the signed-in customer's data from the reply. The call is made at most once a
 * {@link #PHONE_HOME_PERIOD}, unless it is forced; a made call means the home page should be
 * refreshed.
 */
public class HomeController extends BaseController implements HomeResponseListener {

    /** The least time between two home calls that are not forced, in ms. */
    static final long PHONE_HOME_PERIOD = 30L * 60 * 1000;

    /** After a sign-in, the home page is refreshed again only when this much time has passed, in ms. */
    static final long USER_SIGN_IN_PERIOD = 2L * 1000;

    private static HomeController sInstance;

    private final List<HomeSubscriber> mSubscribers = new CopyOnWriteArrayList<>();
    private long mLastPhoneHomeTime;
    private boolean mNoNeedCountAppStart;
    private CartItems mCartItems;
    private Notification mNotification;

    private final GenericSubscriber mSubscriber = new GenericSubscriber() {
        @Override
        public void onError(Exception exception, ServiceCall call) {
            for (HomeSubscriber subscriber : mSubscribers) {
                subscriber.onError(exception, call);
            }
        }
    };

    public static synchronized HomeController getInstance() {
        if (sInstance == null) {
            sInstance = new HomeController();
        }
        return sInstance;
    }

    /**
     * Replaces the shared controller; null drops it, so the next getInstance makes a new one.
     */
    public static synchronized void setInstance(HomeController controller) {
        sInstance = controller;
    }

    public static long getUserSignInPeriod() {
        return USER_SIGN_IN_PERIOD;
    }

    @Override
    protected GenericSubscriber getSubscriber() {
        return mSubscriber;
    }

    public void addSubscriber(HomeSubscriber subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void removeSubscriber(HomeSubscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    /**
     * Whether the app start that this home call reports was counted elsewhere already (the app
     * started without the home page), so the request does not count it again.
     */
    public void setNoNeedCountAppStart(boolean noNeedCountAppStart) {
        mNoNeedCountAppStart = noNeedCountAppStart;
    }

    /**
     * Makes the home call unless one is running, or one was made less than a period ago and this
     * one is not forced.
     *
     * @param applicationStarted whether the app has just started
     * @param force whether to call even within the period
     * @return whether the call was made (then the home page should be refreshed)
     */
    public boolean phoneHome(boolean applicationStarted, boolean force) {
        long now = System.currentTimeMillis();
        if (hasServiceCallRunning()
                || (!force && mLastPhoneHomeTime != 0 && now - mLastPhoneHomeTime < PHONE_HOME_PERIOD)) {
            return false;
        }
        for (HomeSubscriber subscriber : mSubscribers) {
            subscriber.preHomeCallStarted();
        }
        HomeRequest request = new HomeRequest();
        request.applicationStarted = applicationStarted;
        request.returnCartItems = Boolean.TRUE;
        if (applicationStarted && !mNoNeedCountAppStart) {
            request.applicationStartCount = Platform.Factory.getInstance().getAppStartCountForAllLocales();
        }
        mLastPhoneHomeTime = now;
        new NexusHomeCallMetricLogger(request).log();
        serviceCallStarted(ServiceController.getMShopService().home(request, this), null);
        for (HomeSubscriber subscriber : mSubscribers) {
            subscriber.onHomeCallStarted();
        }
        return true;
    }

    /**
     * The cart that the last home call returned, or null.
     */
    public CartItems getCartItems() {
        return mCartItems;
    }

    /**
     * The notification that the last home call returned, or null.
     */
    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public void receivedLoginData(final LoginData loginData, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!isRunningServiceCall(sc) || loginData == null) {
                    return;
                }
                User current = User.getUser();
                boolean isPrime = loginData.getPrimeOneClickStatus() != null
                        && loginData.getPrimeOneClickStatus().getIsPrime();
                boolean isOneClick = loginData.getPrimeOneClickStatus() != null
                        && loginData.getPrimeOneClickStatus().getIsOneClickEnabled();
                User user = new User(current != null ? current.getEmail() : null, loginData.getFullName(),
                        loginData.getGivenName(), isPrime, isOneClick, loginData.getDob());
                if (current == null) {
                    User.userSignedIn(user);
                } else {
                    User.saveUserAndNotify(user);
                }
            }
        });
    }

    @Override
    public void receivedCartItems(final CartItems cartItems, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(sc)) {
                    mCartItems = cartItems;
                }
            }
        });
    }

    @Override
    public void receivedNotification(final Notification notification, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(sc)) {
                    mNotification = notification;
                }
            }
        });
    }

    @Override
    public void completed(final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isRunningServiceCall(sc)) {
                    serviceCallCompleted();
                }
            }
        });
    }
}
