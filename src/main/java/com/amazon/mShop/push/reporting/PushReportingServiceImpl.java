/*
 * Reports push notification events (received, clicked, dismissed, feedback) by passing each intent
 * to one lazily built ReportNotificationEventService and then logging a metric named after the
 * event. That shared service is built from six suppliers. Each supplier reads the install id, an
 * access token, the account id, token validity or the base URL from app singletons only when it is
 * called, so values are current at each report. The report call comes before the metric log, so an
 * exception thrown while reporting skips the metric.
 */
package com.amazon.mshop.push.reporting;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mshop.push.reporting.api.PushReportingService;
import com.google.common.base.Supplier;

/**
 * Service class to handle Push reporting.
 */
public class PushReportingServiceImpl implements PushReportingService {
    private static final String TAG = PushReportingServiceImpl.class.getName();
    /**
     * Shared across all instances of this class and cached here after the first report builds it.
     */
    static ReportNotificationEventService reportNotificationEventService = null;

    public static final String EVENT_DISMISSED = "dismissed";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_RECEIVED = "received";
    public static final String EVENT_FEEDBACK = "feedback";

    private LoggingUtils mLoggingUtils;

    public PushReportingServiceImpl() {
        this(LoggingUtils.getInstance());
    }

    /**
     * Lets a caller supply its own LoggingUtils; the public constructor passes the shared
     * instance.
     */
    protected PushReportingServiceImpl(LoggingUtils loggingUtils) {
        mLoggingUtils = loggingUtils;
    }

    private static ReportNotificationEventService getReportNotificationEventService() {

        // The service is built on the first report only, and later calls return the cached one, so
        // the suppliers wired here serve every later report.
        if (reportNotificationEventService == null) {
            reportNotificationEventService = new ReportNotificationEventService.Builder()
                    .setAiidSupplier(aiidSupplier())
                    .setAccessTokenBlockingSupplier(accessTokenBlockingSupplier())
                    .setAccessTokenNonBlockingSupplier(accessTokenNonBlockingSupplier())
                    .setAccountIdSupplier(accountIdSupplier())
                    .setAccessTokenValiditySupplier(accessTokenValiditySupplier())
                    .setMshopServiceBaseUrlSupplier(mshopServiceBaseUrlSupplier())
                    .build();
        }
        return reportNotificationEventService;
    }

    public String getSpearVersion() {
        return Constants.SPEAR_VERSION;
    }

    /**
     * Each report method follows the same order: hand the intent to the shared service, then log a
     * metric tagged with this class name and the event string, for example "clicked".
     */
    public void reportClickedEvent(Intent intent) {
        getReportNotificationEventService().reportClickedEvent(intent);
        mLoggingUtils.logPmetEvent(TAG, EVENT_CLICKED);
    }

    public void reportDismissedEvent(Intent intent) {
        getReportNotificationEventService().reportDismissedEvent(intent);
        mLoggingUtils.logPmetEvent(TAG, EVENT_DISMISSED);
    }

    public void reportReceivedEvent(Intent intent) {
        getReportNotificationEventService().reportReceivedEvent(intent);
        mLoggingUtils.logPmetEvent(TAG, EVENT_RECEIVED);
    }

    public void reportFeedbackEvent(Intent intent) {
        getReportNotificationEventService().reportFeedbackEvent(intent);
        mLoggingUtils.logPmetEvent(TAG, EVENT_FEEDBACK);
    }

    static Supplier<String> aiidSupplier() {
        return new Supplier<String>() {
            @Override
            public String get() {
                return NotificationUtil.getApplicationInstallId();
            }
        };
    }

    static Supplier<String> accessTokenBlockingSupplier() {
        return new Supplier<String>() {
            @Override
            public String get() {
                // Starts as null, so a blocking fetch that throws yields null instead of an
                // exception; only a fixed message is logged, not the exception itself.
                String ret = null;
                try {
                    ret = AccessTokenManager.getInstance().getAccessTokenBlocking();
                } catch (Exception e) {
                    Log.e(TAG, "Fetching Access Token threw exception");
                }
                return ret;
            }
        };
    }

    static Supplier<String> accessTokenNonBlockingSupplier() {
        return new Supplier<String>() {
            @Override
            public String get() {
                // Unlike the blocking supplier, this one catches nothing, so anything
                // getAccessTokenNonBlocking throws reaches the caller of get().
                return AccessTokenManager.getInstance().getAccessTokenNonBlocking();
            }
        };
    }

    static Supplier<String> accountIdSupplier() {
        return new Supplier<String>() {
            @Override
            public String get() {
                // Reads the current account from the application context on each call, so a
                // sign-in or sign-out between reports changes the value returned.
                return SSOUtil.getCurrentAccount((Context) Platform.Factory.getInstance().getApplicationContext());
            }
        };
    }

    static Supplier<Boolean> accessTokenValiditySupplier() {
        return new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return AccessTokenManager.getInstance().isTokenValid();
            }
        };
    }

    static Supplier<String> mshopServiceBaseUrlSupplier() {
        return new Supplier<String>() {
            @Override
            public String get() {
                return NotificationUtil.getBaseUrl();
            }
        };
    }
}
