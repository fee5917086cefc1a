/*
 * Declares the keys for device and network details attached to error reports and holds a single
 * shared instance, reached through the package-private getInstance. DeviceInfoProvider writes
 * values into it and reads them back when filling events.
 */
package com.amazon.mShop.error;

import com.amazon.mobile.error.log.AppError;
import com.amazon.mobile.error.log.AppErrorClass;
import com.amazon.mobile.error.log.AppErrorClassType;
import com.amazon.mobile.error.log.AppErrorField;

@AppErrorClass(type = AppErrorClassType.ENV_INFO)
public final class DeviceInfo extends AppError {
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String PLATFORM = "platform";
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String PLATFORM_VERSION = "platformVersion";
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String DEVICE_NAME = "deviceName";
    /**
     * These four keys are marked nullable and not required, so readers null-check them, as
     * DeviceInfoProvider.append does for network type and carrier.
     */
    @AppErrorField(isBackfillEnabled = false, isManual = false, isNullable = true, isRequired = false)
    public static final String NETWORK_TYPE = "networkType";
    @AppErrorField(isBackfillEnabled = false, isManual = false, isNullable = true, isRequired = false)
    public static final String CARRIER = "carrier";
    @AppErrorField(isBackfillEnabled = false, isManual = false, isNullable = true, isRequired = false)
    public static final String REMOTE_ADDRESS = "remoteAddress";
    @AppErrorField(isBackfillEnabled = false, isManual = false, isNullable = true, isRequired = false)
    public static final String COARSE_LOCATION = "coarseLocation";

    /**
     * Created once, when the class loads.
     */
    private static DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() { }

    static DeviceInfo getInstance() {
        return INSTANCE;
    }
}
