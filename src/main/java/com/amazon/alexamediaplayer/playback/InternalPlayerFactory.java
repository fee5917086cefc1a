package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.alexamediaplayer.ILocalContentManager;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AudioPlayerTrackInfo;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerTrackInfo;
import com.amazon.alexamediaplayer.metadata.MetadataEncounteredCallback;
import com.amazon.alexamediaplayer.playback.errorcaching.PlayerErrorCache;
import com.amazon.alexamediaplayer.playback.errorcaching.SampleSourceErrorCache;
import com.amazon.alexamediaplayer.playback.loadcontrol.LoadPolicyManager;
import com.amazon.alexamediaplayer.playback.wholehomeaudio.WholeHomeAudioPlaybackDelegate;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.amazon.alexamediaplayer.spotify.SpotifyTrackInfo;
import com.amazon.alexamediaplayer.spotify.SpotifyWhaTrackInfo;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.ThreadAccessProtector;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.util.AmazonQuirks;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds an InternalPlayer whose dispatcher is chosen by the exact class of the TrackInfo.
 */
public class InternalPlayerFactory {
    private static final String TAG = AMPLogger.tagForClass(InternalPlayerFactory.class);
    private static final int NUM_RENDERERS = 3;
    private final Context mContext;
    private final ILocalContentManager mLocalContentManager;
    private final MetadataEncounteredCallback mMetadataEncounteredCallback;
    private final SpotifyCommander mSpotifyCommander;
    private final WholeHomeAudioPlaybackDelegate mWHADelegate;
    private final LoadPolicyManager mLoadPolicyManager;
    private final AudioAttributes mAudioAttributes;
    /**
     * Guards {@link InternalPlayerFactory#create(TrackInfo)} from being
     * called on any thread other than the one {@link #mThreadAccessProtector}
     * was created on
     */
    private final ThreadAccessProtector mThreadAccessProtector;
    /**
     * {@link TextRenderer} passed to the media player dispatcher factory
     */
    private final TextRenderer mTextRenderer;

    private final boolean mUseSpotifyCompressedAudio;

    /**
     * Keyed by canonical class name. A subclass of a registered TrackInfo type does not match, and
     * a class without a canonical name (anonymous or local) looks up null, which makes create
     * throw MediaUnsupportedException.
     */
    private Map<String, InternalPlayerDispatcher.InternalPlayerDispatcherFactory> mDispatcherFactoryMap = new HashMap<>();

    /**
     * Constructs a new internal player factory.
     *
     * @param context                   The context passed to the dispatcher factories
     * @param localContentManager       The {@link ILocalContentManager}
     * @param metadataEncounteredCallback The callback to execute when metadata is encountered by this component
     * @param spotifyCommander          The {@link SpotifyCommander}
     * @param whaDelegate               Delegate helper for whole home audio playback support
     * @param textRenderer              The {@link TextRenderer} provided at injection time that will be
     *                                  passed to the media player dispatcher factory
     * @param audioAttributes           audio attributes to pass to the audio track renderer of the
     *                                  internal player.
     * @param stateManager The {@link StateManager} used to build the {@link LoadPolicyManager}
     */
    public InternalPlayerFactory(final Context context, ILocalContentManager localContentManager,
                                 MetadataEncounteredCallback metadataEncounteredCallback,
                                 SpotifyCommander spotifyCommander,
                                 WholeHomeAudioPlaybackDelegate whaDelegate, TextRenderer textRenderer,
                                 AudioAttributes audioAttributes,
                                 StateManager stateManager) {
        mContext = context;
        mLocalContentManager = localContentManager;
        mMetadataEncounteredCallback = metadataEncounteredCallback;
        mSpotifyCommander = spotifyCommander;
        mWHADelegate = whaDelegate;
        mTextRenderer = textRenderer;
        mAudioAttributes = audioAttributes;
        // Prepared in the constructor, so the constructing thread is the only one create accepts.
        mThreadAccessProtector = new ThreadAccessProtector();
        mThreadAccessProtector.prepare();
        // useCompressedAudio is called only when a commander exists, and only once; the choice is
        // fixed for this factory's lifetime.
        mUseSpotifyCompressedAudio = mSpotifyCommander != null && mSpotifyCommander.useCompressedAudio();
        mLoadPolicyManager = new LoadPolicyManager(stateManager);
        // Reads mContext, mTextRenderer, mSpotifyCommander and mUseSpotifyCompressedAudio, so it
        // must stay after those assignments.
        setUpFactoryDispatcherMap();
        // Static settings, applied again each time a factory is constructed.
        initializeExoPlayerConfiguration();
    }

    /**
     * Initializes configuration specific to Amazon's ExoPlayer.
     */
    private static void initializeExoPlayerConfiguration() {
        AmazonQuirks.setModifiedBackoff(true);
        AmazonQuirks.setDetectFormatChangePerBuffer(true);
        AmazonQuirks.setAvoidSourceRestart(true);
        AmazonQuirks.setEnableAllVariantsIfNoneFound(true);
    }

    /**
     * Creates a new InternalPlayer instance. Must be called from the same thread
     * that this factory was created on.
     *
     * @return New instance of {@link InternalPlayer}
     * @throws InternalPlayer.MediaUnsupportedException thrown when TrackInfo isn't supported
     * by any components
     */
    public InternalPlayer create(TrackInfo trackInfo) throws InternalPlayer.MediaUnsupportedException {
        mThreadAccessProtector.verifyCallingThread();

        // The calling thread's looper, which the protector above guarantees is the factory's own
        // thread. The player and the handler both use it.
        final Looper mainLooper = Looper.myLooper();
        final Handler handler;
        final DispatcherExoPlayer exoPlayer;
        final InternalPlayer internalPlayer;

        Log.d(TAG, String.format("create: creating new InternalPlayer for TrackInfo [%s]", trackInfo));

        exoPlayer = new DispatcherExoPlayer(ExoPlayer.Factory.newInstance(NUM_RENDERERS, 2500, 5000, mainLooper));

        handler = new Handler(mainLooper);

        Log.v(TAG, "create: Getting dispatcher for TrackInfo type: " + trackInfo.getClass().getSimpleName());

        // The lookup uses the runtime class, not the declared type.
        InternalPlayerDispatcher.InternalPlayerDispatcherFactory internalPlayerDispatcherFactory = mDispatcherFactoryMap.get(trackInfo.getClass().getCanonicalName());

        if (internalPlayerDispatcherFactory == null) {
            throw new InternalPlayer.MediaUnsupportedException("Could not find matching dispatcher factory for track info", trackInfo);
        }

        InternalPlayerDispatcher dispatcher = internalPlayerDispatcherFactory.create(handler, mLoadPolicyManager, exoPlayer);

        // Each player gets its own SampleSourceErrorCache but shares this factory's audio
        // attributes and load policy manager.
        internalPlayer = new InternalPlayer(handler, exoPlayer, mWHADelegate, new SampleSourceErrorCache(), mAudioAttributes, dispatcher);

        // A fresh PlayerErrorCache becomes both a player listener and an error cache.
        internalPlayer.attachPlayerErrorCache(new PlayerErrorCache());

        return internalPlayer;
    }

    private void setUpFactoryDispatcherMap() {
        InternalPlayerDispatcher.InternalPlayerDispatcherFactory internalPlayerDispatcherFactory =
                new AudioPlayerDispatcher.AudioPlayerDispatcherFactory(mContext, mLocalContentManager, mMetadataEncounteredCallback);
        mDispatcherFactoryMap.put(AudioPlayerTrackInfo.class.getCanonicalName(), internalPlayerDispatcherFactory);

        internalPlayerDispatcherFactory = new MediaPlayerDispatcher.MediaPlayerDispatcherFactory(mContext, mTextRenderer);
        mDispatcherFactoryMap.put(MediaPlayerTrackInfo.class.getCanonicalName(), internalPlayerDispatcherFactory);

        // Plain Spotify tracks are supported only with a commander. Without one, create throws
        // MediaUnsupportedException for them.
        if (mSpotifyCommander != null) {
            if (mUseSpotifyCompressedAudio) {
                internalPlayerDispatcherFactory = new SpotifyCompressedPlayerDispatcher.SpotifyCompressedPlayerDispatcherFactory(mContext, mSpotifyCommander);
            } else {
                internalPlayerDispatcherFactory = new SpotifyPlayerDispatcher.SpotifyPlayerDispatcherFactory(mContext, mSpotifyCommander);
            }
            mDispatcherFactoryMap.put(SpotifyTrackInfo.class.getCanonicalName(), internalPlayerDispatcherFactory);
        }

        // SpotifyWhaTrackInfo is registered whether or not a commander exists.
        internalPlayerDispatcherFactory = new SpotifyWhaPlayerDispatcher.SpotifyWhaPlayerDispatcherFactory(mContext);
        mDispatcherFactoryMap.put(SpotifyWhaTrackInfo.class.getCanonicalName(), internalPlayerDispatcherFactory);
    }
}
