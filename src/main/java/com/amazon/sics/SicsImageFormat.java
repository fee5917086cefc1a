/*
 * Lists three image formats, each with a numeric id, a pixel format taken from PixelFormatHelper
 * and a priority used when choosing among compatible formats, and each supplying its own byte-size
 * formula. getImageFormat maps an id back to its constant.
 */
package com.amazon.sics;

/**
 * Enum used to represent the image formats supported in Sics, each with its pixel format and
 * the priority used when choosing between compatible formats.
 */
enum SicsImageFormat {
    NV12(2, PixelFormatHelper.getNv12PixelFormat(), Priority.FIRST) {
        @Override
        public final int getSizeInBytes(int width, int height) {
            // Stride equals width, so there is no row padding: a full plane of width*height plus a
            // half-height plane rounded up, e.g. 5x5 gives 25 + 5*3 = 40 bytes.
            int stride = width;
            return (stride * height + stride * ((height+1) / 2));
        }
    },
    YV12(3, PixelFormatHelper.getYv12PixelFormat(), Priority.SECOND) {
        @Override
        public final int getSizeInBytes(int width, int height) {
            int stride = width;
            return (stride * height + stride * ((height+1) / 2));
        }
    },
    RGBA(1, PixelFormatHelper.getRgbaPixelFormat(), Priority.THIRD) {
        @Override
        public final int getSizeInBytes(int width, int height) {
            // Four bytes per pixel, e.g. 2x3 gives 24 bytes.
            return width * height * 4;
        }
    };

    private int id;
    private int pixelFormat;
    private Priority priority;

    private SicsImageFormat(int id, int pixelFormat, Priority priority) {
        this.pixelFormat = pixelFormat;
        this.id = id;
        this.priority = priority;
    }

    public int getPixelFormat() {
        return this.pixelFormat;
    }

    public int getId() {
        return this.id;
    }

    public Priority getPriority() {
        return this.priority;
    }

    public static SicsImageFormat getImageFormat(int id) {
        for (SicsImageFormat f : values()) {
            if (f.getId() == id) {
                return f;
            }
        }

        // Unknown ids yield null, so callers must check the result.
        return null;
    }

    abstract int getSizeInBytes(int width, int height);
}
