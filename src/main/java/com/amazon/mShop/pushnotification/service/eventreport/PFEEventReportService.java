package com.amazon.mShop.pushnotification.service.eventreport;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.pushnotification.service.PFENotificationService;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mobile.notifications.spear.ReportNotificationEventService;
import com.google.common.base.Supplier;

/**
 * Reports push notification events through a lazily built {@link ReportNotificationEventService}.
 */
public class PFEEventReportService {
    private static final String TAG = PFENotificationService.class.getName();
    /**
     * Shared by every instance of this class. It stays null until the first report and is then
     * kept for the life of the class.
     */
    static ReportNotificationEventService reportNotificationEventService = null;

    /**
     * Builds the service on the first call only; later calls return the same instance. Suppliers
     * are passed instead of values, so each value is read when the service asks for it rather than
     * fixed at build time.
     */
    private static ReportNotificationEventService getReportNotificationEventService() {
        if (reportNotificationEventService == null) {
            ReportNotificationEventService.Builder builder = new ReportNotificationEventService.Builder();

            reportNotificationEventService = builder.setAiidSupplier(aiidSupplier())
                    .setAccessTokenBlockingSupplier(accessTokenBlockingSupplier())
                    .setAccessTokenNonBlockingSupplier(accessTokenNonBlockingSupplier())
                    .setAccountIdSupplier(accountIdSupplier())
                    .setAccessTokenValiditySupplier(accessTokenValiditySupplier())
                    .setMshopServiceBaseUrlSupplier(mshopServiceBaseUrlSupplier())
                    .build();
        }
        return reportNotificationEventService;
    }

    /**
     * Reports the click event of a push notification.
     *
     * @param intent the Intent object with push notification payload data
     */
    public void reportClickedEvent(final Intent intent) {
        // The first report of any kind builds the shared service.
        getReportNotificationEventService().reportClickedEvent(intent);
    }

    /**
     * Reports a dismissed notification.
     *
     * @param intent the Intent object with push notification payload data
     */
    public void reportDismissedEvent(final Intent intent) {
        getReportNotificationEventService().reportDismissedEvent(intent);
    }

    /**
     * Reports a received notification.
     *
     * @param intent :Intent object with push notification payload data
     */
    public void reportReceivedEvent(final Intent intent) {
        getReportNotificationEventService().reportReceivedEvent(intent);
    }

    /**
     * Returns the default {@link Supplier} of the application install id.
     */
    static Supplier<String> aiidSupplier() {
        return new Supplier<String>() {
            public String get() {
                // Read on every get(), so the service always sees the current value.
                return NotificationUtil.getApplicationInstallId();
            }
        };
    }

    /**
     * Returns the default {@link Supplier} to get the access token in a "blocking" fashion;
     * supplies null if fetching the token throws.
     */
    static Supplier<String> accessTokenBlockingSupplier() {
        return new Supplier<String>() {
            public String get() {
                try {
                    // Any Exception, checked or unchecked, becomes null here. Only Errors reach
                    // the service.
                    return AccessTokenManager.getInstance().getAccessTokenBlocking();
                } catch (Exception exp) {
                    Log.e(TAG, "Fetching Access Token threw exception");
                    return null;
                }
            }
        };
    }

    /**
     * Returns the default {@link Supplier} to get the access token in a "non-blocking" fashion.
     */
    static Supplier<String> accessTokenNonBlockingSupplier() {
        return new Supplier<String>() {
            public String get() {
                // Unlike the blocking supplier, this one has no catch, so an exception here
                // reaches the caller of get().
                return AccessTokenManager.getInstance().getAccessTokenNonBlocking();
            }
        };
    }

    /**
     * Returns the default {@link Supplier} to get the current account id.
     */
    static Supplier<String> accountIdSupplier() {
        return new Supplier<String>() {
            public String get() {
                // The application context is looked up on each call, not captured when the service
                // is built.
                return SSOUtil.getCurrentAccount((Context) Platform.Factory.getInstance().getApplicationContext());
            }
        };
    }

    /**
     * Returns the default {@link Supplier} to get the access token validity.
     */
    static Supplier<Boolean> accessTokenValiditySupplier() {
        return new Supplier<Boolean>() {
            public Boolean get() {
                return AccessTokenManager.getInstance().isTokenValid();
            }
        };
    }

    /**
     * Returns the default {@link Supplier} to get the mShop base URL.
     */
    static Supplier<String> mshopServiceBaseUrlSupplier() {
        return new Supplier<String>() {
            public String get() {
                return NotificationUtil.getBaseUrl();
            }
        };
    }

}
