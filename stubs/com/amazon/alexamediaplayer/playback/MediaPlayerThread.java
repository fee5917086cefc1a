// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;

import com.amazon.alexamediaplayer.ILocalContentManager;
import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.communicator.ICommunicatorProvider;
import com.amazon.alexamediaplayer.api.communicator.IPlaybackStateChangedCommunicator;
import com.amazon.alexamediaplayer.api.playback.PlaybackStateProvider;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AlexaErrorHandler;
import com.amazon.alexamediaplayer.avscomponent.common.CommonRegistry;
import com.amazon.alexamediaplayer.caption.InternalCaptionsRenderer;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.exceptions.ParseException;
import com.amazon.alexamediaplayer.metadata.MetadataEncounteredCallback;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.processors.CommandProcessorRegistry;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

/**
 * The player thread: it builds the MainPlayer on its own looper and runs every command and
 * transport call there, each command through the processor registered for its class.
 */
public class MediaPlayerThread extends HandlerThread implements MainPlayer.Callback {
    private static final String TAG = "MediaPlayerThread";
    private final Context mContext;
    private final ILocalContentManager mLocalContentManager;
    private final StateManager.Writer mStateWriter;
    private final MetadataEncounteredCallback mMetadataCallback;
    private final AlexaErrorHandler mErrorHandler;
    private final CommandProcessorRegistry mRegistry;
    private final SpotifyCommander mSpotifyCommander;
    private final boolean mAllowExternalTrackControl;
    private final InternalCaptionsRenderer mTextRenderer;
    private final AudioAttributes mAudioAttributes;
    private final boolean mAudioAttributesExperiment;
    private final List<SeekCompleteListener> mSeekCompleteListeners = new CopyOnWriteArrayList<>();
    private Handler mHandler;
    private MainPlayer mMainPlayer;

    public MediaPlayerThread(Context context, ICommunicatorProvider communicatorProvider,
            ILocalContentManager localContentManager, StateManager.Writer stateWriter,
            MetadataEncounteredCallback metadataCallback, AlexaErrorHandler errorHandler,
            CommandProcessorRegistry registry, SpotifyCommander spotifyCommander, boolean allowExternalTrackControl,
            CommonRegistry<TrackInfo, PlaybackStateProvider> playbackStateProviders,
            CommonRegistry<TrackInfo, IPlaybackStateChangedCommunicator> communicators,
            InternalCaptionsRenderer textRenderer, AudioAttributes audioAttributes, boolean audioAttributesExperiment) {
        super(TAG);
        mContext = context;
        mLocalContentManager = localContentManager;
        mStateWriter = stateWriter;
        mMetadataCallback = metadataCallback;
        mErrorHandler = errorHandler;
        mRegistry = registry;
        mSpotifyCommander = spotifyCommander;
        mAllowExternalTrackControl = allowExternalTrackControl;
        mTextRenderer = textRenderer;
        mAudioAttributes = audioAttributes;
        mAudioAttributesExperiment = audioAttributesExperiment;
    }

    /** Built on this thread at the first call, which waits for it. */
    public synchronized MainPlayer getMainPlayer() {
        if (mMainPlayer == null) {
            Handler handler = getHandler();
            FutureTask<MainPlayer> create = new FutureTask<>(() -> {
                MainPlayer player = new MainPlayer(mContext, handler, mMetadataCallback, mLocalContentManager,
                        mStateWriter, mSpotifyCommander, mAllowExternalTrackControl, mTextRenderer, mErrorHandler,
                        mAudioAttributes, mAudioAttributesExperiment);
                player.setCallback(this);
                return player;
            });
            handler.post(create);
            try {
                mMainPlayer = create.get();
            } catch (Exception e) {
                throw new IllegalStateException("MainPlayer could not be built", e);
            }
        }
        return mMainPlayer;
    }

    private synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }

    public void handleCommand(ICommand command) {
        getHandler().post(() -> {
            CommandProcessor<ICommand> processor = mRegistry.get(command.getClass());
            if (processor == null) {
                Log.w(TAG, "no processor for " + command.getCommandName());
            } else {
                processor.handleCommand(command);
            }
        });
    }

    public void prepareCommand(ICommand command) {
        getHandler().post(() -> {
            CommandProcessor<ICommand> processor = mRegistry.get(command.getClass());
            if (processor != null) {
                processor.prepareCommand(command);
            }
        });
    }

    public void pausePlaying() {
        getHandler().post(() -> getMainPlayer().pause());
    }

    public void resumePlaying(boolean startPlayer) {
        if (startPlayer) {
            getHandler().post(() -> {
                try {
                    getMainPlayer().play();
                } catch (FetchException e) {
                    onFetchException(e);
                }
            });
        }
    }

    /** Ends the current track early when another is queued, so the player moves on as at a track's end. */
    public void requestNext() {
        getHandler().post(() -> {
            MainPlayer player = getMainPlayer();
            if (player.hasQueuedStreams()) {
                try {
                    player.onPlayerEnded();
                } catch (FetchException e) {
                    onFetchException(e);
                } catch (ParseException e) {
                    onParseException(e);
                } catch (InternalPlayer.MediaUnsupportedException e) {
                    onPlayerError(e.getStream(), e);
                }
            }
        });
    }

    public void requestPrevious() {
        // the queue only holds what comes next: there is no earlier track to go back to
    }

    public void stopPlaying() {
        getHandler().post(() -> getMainPlayer().stop());
    }

    public void cancelStream(String streamId) {
        getHandler().post(() -> getMainPlayer().cancelStream(streamId));
    }

    public void seekTo(long millis) {
        getHandler().post(() -> {
            if (getMainPlayer().seekTo(millis)) {
                for (SeekCompleteListener listener : mSeekCompleteListeners) {
                    listener.onSeekComplete();
                }
            }
        });
    }

    public void setVolume(float volume) {
        getHandler().post(() -> getMainPlayer().setVolume(volume));
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        getHandler().post(() -> getMainPlayer().setSurfaceHolder(holder));
    }

    public void addSeekCompleteListener(SeekCompleteListener listener) {
        mSeekCompleteListeners.add(listener);
    }

    public long getCurrentPosition() {
        return getMainPlayer().getCurrentPosition();
    }

    public long getBufferedPosition() {
        return getMainPlayer().getBufferedPosition();
    }

    public long getDuration() {
        return getMainPlayer().getDuration();
    }

    @Override
    public boolean quitSafely() {
        getHandler().post(() -> getMainPlayer().release());
        return super.quitSafely();
    }

    @Override
    public void onStarted(TrackInfo currentTrackInfo) {
    }

    @Override
    public void onPaused(TrackInfo currentTrackInfo) {
    }

    @Override
    public void onStreamFinished(TrackInfo currentTrackInfo) {
    }

    @Override
    public void onPlayerError(TrackInfo currentTrackInfo, Exception error) {
        mErrorHandler.notifyError(error, error.getMessage(), currentTrackInfo);
    }

    @Override
    public void onFetchException(FetchException e) {
        mErrorHandler.notifyError(e, e.getMessage(), e.getTrackInfo());
    }

    @Override
    public void onParseException(ParseException e) {
        mErrorHandler.notifyError(e, e.getMessage(), e.getTrackInfo());
    }
}
