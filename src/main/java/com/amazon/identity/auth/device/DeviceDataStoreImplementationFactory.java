package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.framework.ServiceWrappingContext;
import com.amazon.identity.platform.util.PlatformUtils;

/**
 * Helper class to initialize existing implementations of {@link DeviceDataStoreDefinition}
 */
public final class DeviceDataStoreImplementationFactory {
    /**
     * Private constructor: the class is only used through its static factory method.
     */
    private DeviceDataStoreImplementationFactory() {

    }

    /**
     * Returns the correct {@link DeviceDataStoreDefinition} for the given {@link Context}.
     * 
     * If the device has a device data provider and is a post-merge device, then the
     *      {@link DeviceDataCommunication} is returned. Otherwise, if the device is a non-Amazon
     *      device with central SSO, the {@link AMDeviceDataLogic} is returned.
     * 
     * In all other cases the {@link DeviceDataLogic} implementation is returned.
     * 
     * @param context The {@link Context} for which an implementation of
     *      {@link DeviceDataStoreDefinition} should be found.
     *      
     * @return The appropriate {@link DeviceDataStoreDefinition}. This may return either 
     *      {@link DeviceDataCommunication}, {@link AMDeviceDataLogic}, or {@link DeviceDataLogic}.
     */
    public static DeviceDataStoreDefinition getDeviceDataStoreImplementation(final Context context) {
        // Checked once per call; the same result decides the first branch and is passed to
        // AMDeviceDataLogic, so both see one answer.
        final boolean hasDeviceDataProvider =
                PlatformUtils.unSecureCheckHasContentProviderWithAuthority(context,
                        DeviceDataCommunication.DEVICE_DATA_STORE_URI);
        // The provider alone is not enough; the device must also be post-merge. This branch wins
        // even when the device also counts as non-Amazon with central SSO.
        if (hasDeviceDataProvider && PlatformUtils.isPostMergeDevice(context)) {
            return new DeviceDataCommunication(ServiceWrappingContext.create(context));
        } else if (PlatformUtils.isNonDraroRaWithCentralSSO(context)) {
            return AMDeviceDataLogic.getInstance(context, hasDeviceDataProvider);
        } else {
            return DeviceDataLogic.getInstance(context);
        }
    }
}
