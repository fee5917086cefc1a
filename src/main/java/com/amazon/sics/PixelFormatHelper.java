package com.amazon.sics;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;

/**
 * The pixel format numbers of the image formats: the platform's, and for NV12, which the platform
 * doesn't name, its four-character code as the platform's YV12 is.
 */
final class PixelFormatHelper {

    private static final int NV12_FOURCC = 0x3231564E;

    private PixelFormatHelper() {
    }

    static int getNv12PixelFormat() {
        return NV12_FOURCC;
    }

    static int getYv12PixelFormat() {
        return ImageFormat.YV12;
    }

    static int getRgbaPixelFormat() {
        return PixelFormat.RGBA_8888;
    }
}
