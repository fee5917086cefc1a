package com.amazon.sics;

import android.content.Context;

import com.amazon.android.graphics.drawable.DirectTextureDrawable;
import com.amazon.android.util.DeviceCapabilities;
import com.amazon.sics.sau.ParamCheck;

import java.util.EnumSet;
import java.util.Set;

/**
 * This Singleton class contains information on whether the current device
 * supports direct texture drawing and the supported image formats.
 */
class SicsDeviceCapabilities {

    /**
     * Created on the first getInstance call and kept for the life of the process, so the probes
     * below run at most once.
     */
    private static SicsDeviceCapabilities instance = null;

    private final EnumSet<SicsImageFormat> supportedImageFormats = EnumSet
            .noneOf(SicsImageFormat.class);

    private boolean isDeviceCapabilitiesAvailable = false;

    private Boolean isDTAvailable = null;

    private SicsDeviceCapabilities(final Context context) {

        // Check if Device capabilities is available
        try {
            // The result is thrown away. This call only tests whether the DeviceCapabilities API
            // can be called at all on this device.
            DeviceCapabilities.isDirectTextureSupported();
            isDeviceCapabilitiesAvailable = true;
        } catch (final Exception e) {
            // Assume Device Capabilities aren't available if any Exception is
            // thrown
            isDeviceCapabilitiesAvailable = false;
        }

        if (isDeviceCapabilitiesAvailable) {
            // device capabilities is available. use API results
            isDTAvailable = DeviceCapabilities.isDirectTextureSupported();
        } else {
            // determine direct texture availability by trying to instantiate a
            // direct texture drawable. Assume it's supported if instantiation
            // succeeded
            try {
                // Any Throwable here, linkage errors included, is taken to mean direct texture is
                // not supported.
                new DirectTextureDrawable(context.getResources());
                isDTAvailable = Boolean.TRUE;
            } catch (final Throwable e) {
                isDTAvailable = Boolean.FALSE;
            }
        }

        // add the RGBA pixel format by default
        supportedImageFormats.add(SicsImageFormat.RGBA);

        // RGBA is always in the set. YV12 and NV12 are only probed when direct texture is
        // available.
        if (isDTAvailable) {
            // if directtexture is available, inquire about YV12..
            if (isYV12Supported(context)) {
                supportedImageFormats.add(SicsImageFormat.YV12);
            }

            // .. and NV12
            if (isNv12Supported(context)) {
                supportedImageFormats.add(SicsImageFormat.NV12);
            }
        }
    }

    /**
     * The context is used only by the first call. Later calls return the same instance and ignore
     * the context they pass.
     */
    public static SicsDeviceCapabilities getInstance(final Context context) {
        ParamCheck.notNull(context);
        if (instance == null) {
            instance = new SicsDeviceCapabilities(context);
        }
        return instance;
    }

    /**
     * @return the set of sics image formats supported by the device.
     */
    public Set<SicsImageFormat> getSupportedImageFormats() {
        // Returns the live set, not a copy, so a caller that changes it changes what every later
        // caller sees.
        return supportedImageFormats;
    }

    /**
     * @return whether or not DirectTexture is available on the device.
     */
    public boolean isDirectTextureAvailable() {
        return isDTAvailable;
    }

    /**
     * Checks if NV12 is supported.
     * 
     * @param context
     * @return whether NV12 is supported
     */
    private boolean isNv12Supported(final Context context) {

        boolean nv12Supported;

        if (isDeviceCapabilitiesAvailable) {
            // when device capabilities says it's supported it is
            // supported
            nv12Supported = DeviceCapabilities.isNV12Supported();
        } else {
            nv12Supported = false;
            // fallback to determining support by allocating a DirectTexture:
            // if it succeeds the format is supported
            try {
                final DirectTextureDrawable dt = new DirectTextureDrawable(context.getResources());
                // A 32x32 test allocation that is freed at once. A Throwable from construction,
                // allocation or free leaves the result false.
                dt.allocate(32, 32, PixelFormatHelper.getNv12PixelFormat());
                dt.free();
                nv12Supported = true;
            } catch (final Throwable e) {
                // not supported
            }
        }

        return nv12Supported;
    }

    /**
     * Checks if YV12 is supported.
     */
    private boolean isYV12Supported(final Context context) {

        boolean yv12Supported;

        if (isDeviceCapabilitiesAvailable) {
            // when device capabilities says it's supported it is
            // supported
            yv12Supported = DeviceCapabilities.isYV12Supported();
        } else {
            yv12Supported = false;
            try {
                final DirectTextureDrawable dt = new DirectTextureDrawable(context.getResources());
                dt.allocate(32, 32, PixelFormatHelper.getYv12PixelFormat());
                dt.free();
                yv12Supported = true;
            } catch (final Throwable e) {
                // not supported
            }
        }

        return yv12Supported;
    }
}
