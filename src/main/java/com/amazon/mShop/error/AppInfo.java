/*
 * Declares the keys for app-level environment details attached to error reports and holds one
 * shared instance of them. The field values are stored through the AppError base and written by
 * AppInfoProvider, which reaches the instance through the package-private getInstance.
 */
package com.amazon.mShop.error;

import com.amazon.mobile.error.log.AppError;
import com.amazon.mobile.error.log.AppErrorClass;
import com.amazon.mobile.error.log.AppErrorClassType;
import com.amazon.mobile.error.log.AppErrorField;

@AppErrorClass(type = AppErrorClassType.ENV_INFO)
public final class AppInfo extends AppError {
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String APP_ID = "appId";
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String APP_VERSION = "appVersion";
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String IS_DEBUG = "isDebug";
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String MARKETPLACE_ID = "marketplaceId";
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String LANGUAGE = "language";
    /**
     * This key and the two below are the only ones here marked nullable and not required, so
     * readers must null-check them, as AppInfoProvider.append does for the user agent.
     */
    @AppErrorField(isBackfillEnabled = false, isManual = false, isNullable = true, isRequired = false)
    public static final String USER_AGENT = "userAgent";
    @AppErrorField(isBackfillEnabled = false, isManual = false, isNullable = true, isRequired = false)
    public static final String CUSTOMER_ID = "customerId";
    @AppErrorField(isBackfillEnabled = false, isManual = false, isNullable = true, isRequired = false)
    public static final String SESSION_ID = "sessionId";

    private static AppInfo INSTANCE = new AppInfo();

    private AppInfo() { }

    static AppInfo getInstance() {
        return INSTANCE;
    }
}
