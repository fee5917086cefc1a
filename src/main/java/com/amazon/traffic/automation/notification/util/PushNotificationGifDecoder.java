package com.amazon.traffic.automation.notification.util;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a saved gif image into the frames that PushNotificationBroadcastReceiver plays one after another in a
 * notification. The decoding is Glide's gif decoder; all frames are decoded on read, so that any frame can be asked
 * for by its index.
 */
public class PushNotificationGifDecoder {

    private final List<Bitmap> mFrames = new ArrayList<>();

    /**
     * Reads the gif from the stream and decodes its frames.
     *
     * @return the decoder status: {@link GifDecoder#STATUS_OK}, or an error status (then there are no frames).
     */
    public int read(final InputStream is) {
        mFrames.clear();
        final StandardGifDecoder decoder = new StandardGifDecoder(new FreshBitmapProvider());
        final int status = decoder.read(is, 0);
        if (status != GifDecoder.STATUS_OK) {
            return status;
        }
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            final Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                mFrames.clear();
                return decoder.getStatus();
            }
            mFrames.add(frame);
        }
        return status;
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    public Bitmap getFrame(final int index) {
        return mFrames.get(index);
    }

    /**
     * Gives the decoder a new bitmap and new arrays each time and pools nothing, so that every decoded frame stays
     * as it was decoded.
     */
    private static final class FreshBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(final int width, final int height, final Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(final Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(final int size) {
            return new byte[size];
        }

        @Override
        public void release(final byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(final int size) {
            return new int[size];
        }

        @Override
        public void release(final int[] array) {
        }
    }
}
