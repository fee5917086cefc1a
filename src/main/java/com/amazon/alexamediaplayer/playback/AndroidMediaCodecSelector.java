/*
 * Picks the MediaCodec decoder for a MIME type and secure flag, allowing only decoders whose names
 * start with "OMX.google". A single shared instance keeps a Guava LoadingCache keyed by CodecKey,
 * with up to 100 entries and concurrency level 4. On a cache miss, GoogleDecoderInfoLoader asks
 * DecoderInfoListLoader for every decoder reported by MediaCodecUtil, wrapped as AMPDecoderInfo,
 * and keeps the first Google one. Passthrough lookups go straight to ExoPlayer's default selector.
 */
package com.amazon.alexamediaplayer.playback;

import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.android.exoplayer.DecoderInfo;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

public class AndroidMediaCodecSelector implements MediaCodecSelector {
    static final String GOOGLE_DECODER_NAME_PREFIX = "OMX.google";
    private static final String TAG = AMPLogger.tagForClass(AndroidMediaCodecSelector.class);
    private static AndroidMediaCodecSelector INSTANCE;

    private LoadingCache<CodecKey, AMPDecoderInfo> mDecoderCache;

    /**
     * Synchronized so that concurrent first calls cannot build two instances, and with them two
     * separate caches.
     */
    public static synchronized AndroidMediaCodecSelector get() {
        if (INSTANCE == null) {
            INSTANCE = new AndroidMediaCodecSelector();
        }
        return INSTANCE;
    }

    private AndroidMediaCodecSelector() {
        DecoderInfoListLoader decoderInfoListLoader = new DecoderInfoListLoader();
        GoogleDecoderInfoLoader googleDecoderInfoLoader = new GoogleDecoderInfoLoader(decoderInfoListLoader);

        initializeDecoderCache(CacheBuilder.newBuilder()
                .concurrencyLevel(4)
                .maximumSize(100)
                .build(googleDecoderInfoLoader));
    }

    /**
     * Lets tests inject a cache in place of the Google-only loader chain.
     */
    @VisibleForTesting
    AndroidMediaCodecSelector(LoadingCache cache) {
        initializeDecoderCache(cache);
    }

    private void initializeDecoderCache(LoadingCache<CodecKey, AMPDecoderInfo> decoderInfoCache) {
        mDecoderCache = decoderInfoCache;
    }

    @Override
    public DecoderInfo getDecoderInfo(String mimeType, boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException {
        try {
            // When no Google decoder exists, the loader returns null. The Guava cache then throws
            // InvalidCacheLoadException, which becomes null here, and because null is never cached
            // the lookup runs again on each such call.
            return mDecoderCache.get(new CodecKey(mimeType, requiresSecureDecoder)).getDecoderInfo();
        } catch (ExecutionException exception) {
            return null;
        } catch (CacheLoader.InvalidCacheLoadException exception) {
            return null;
        }
    }

    @Override
    public DecoderInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException {
        return DEFAULT.getPassthroughDecoderInfo();
    }

    /**
     * Lombok equality lets two keys with the same MIME type and secure flag hit the same cache
     * entry.
     */
    @RequiredArgsConstructor // Generates a public constructor
    @EqualsAndHashCode
    @ToString
    @VisibleForTesting
    static class CodecKey {
        private final String mimeType;
        private final boolean requiresSecureDecoder;
    }

    @VisibleForTesting
    static class AMPDecoderInfo {
        private final DecoderInfo mDecoderInfo;
        /**
         * The name of the underlying wrapped {@link DecoderInfo}.
         */
        private final String mName;

        public DecoderInfo getDecoderInfo() {
            return mDecoderInfo;
        }

        public String getName() {
            return mName;
        }

        AMPDecoderInfo(DecoderInfo decoderInfo) {
            mDecoderInfo = decoderInfo;
            mName = decoderInfo.name;
        }
    }

    @VisibleForTesting
    static class DecoderInfoListLoader {
        /**
         * Returns a lazy transformed view, so each AMPDecoderInfo is created only as it is
         * iterated. A query failure is logged and gives an empty list, which leads to no match and
         * a null result.
         */
        Collection<AMPDecoderInfo> getDecoderInfos(CodecKey codecKey) {
            try {
                return Collections2.transform(
                        MediaCodecUtil.getDecoderInfos(codecKey.mimeType, codecKey.requiresSecureDecoder),
                        new Function<DecoderInfo, AMPDecoderInfo>() {
                            @Nullable
                            @Override
                            public AMPDecoderInfo apply(DecoderInfo input) {
                                return new AMPDecoderInfo(input);
                            }
                        });
            } catch (MediaCodecUtil.DecoderQueryException e) {
                Log.e(TAG, String.format("DecoderQuery exception occurred trying to query for codecKey={%s}", codecKey), e);
                return ImmutableList.of();
            }
        }

    }

    @VisibleForTesting
    @AllArgsConstructor // Generates a public constructor
    static class GoogleDecoderInfoLoader extends CacheLoader<CodecKey, AMPDecoderInfo> {
        private final DecoderInfoListLoader mDecoderInfoListLoader;

        @Override
        public AMPDecoderInfo load(CodecKey codecKey) {
            // Takes the first matching decoder in the order MediaCodecUtil lists them, and returns
            // null when none match.
            return Iterables.tryFind(mDecoderInfoListLoader.getDecoderInfos(codecKey),
                    new Predicate<AMPDecoderInfo>() {
                        @Override
                        public boolean apply(AMPDecoderInfo input) {
                            return input.getName().startsWith(GOOGLE_DECODER_NAME_PREFIX);
                        }
                    }).orNull();
        }

    }
}
