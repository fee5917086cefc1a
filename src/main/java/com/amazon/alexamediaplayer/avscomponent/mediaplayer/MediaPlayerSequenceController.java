package com.amazon.alexamediaplayer.avscomponent.mediaplayer;

import android.util.Log;

import com.amazon.alexamediaplayer.StateBag;
import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.TrackState;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.items.MediaPlayerItem;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.items.MediaPlayerSequence;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.items.MediaPlayerStream;
import com.amazon.alexamediaplayer.api.events.mediaplayer.MediaPlayerPlaybackState;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AlexaErrorHandler;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.exceptions.ParseException;
import com.amazon.alexamediaplayer.playback.InternalPlayer;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.alexamediaplayer.util.PriorityProvider;

/**
 * Controller for Media playback and play-queueing within Alexa.
 *
 *
 */

 public class MediaPlayerSequenceController implements TrackStateChangeListener, PriorityProvider {
    private static final String TAG = AMPLogger.tagForClass(MediaPlayerSequenceController.class);

    private final MainPlayer mMainPlayer;
    private final AlexaErrorHandler mErrorHandler;

    private MediaPlayerSequence mSequence;

    private TrackInfo mCurrentTrack;
    private TrackState mCurrentTrackState;

    private String mCurrentItemToken;
    private String mCurrentPageToken;

    public MediaPlayerSequenceController(MainPlayer mainPlayer, AlexaErrorHandler errorHandler) {
        mMainPlayer = mainPlayer;
        mErrorHandler = errorHandler;
    }

    /**
     * Only the sequence and page token change; the current item token and track are left as they
     * are.
     */
    public void setSequence(MediaPlayerSequence sequence, String pageToken) {
        Log.d(TAG, String.format("Setting sequence with sequence token '%s' and page token '%s'",
            sequence.getToken(),
            pageToken));
        mSequence = sequence;
        mCurrentPageToken = pageToken;
    }

    public String getSequenceToken() {
        return mSequence == null ? null : mSequence.getToken();
    }

    public String getPageToken() {
        return mCurrentPageToken;
    }

    public boolean isSequenceCurrent(MediaPlayerSequence sequence, String pageToken) {
        // pageToken must be non-null. A different sequence or page token makes this false.
        return sequence.equals(mSequence) && pageToken.equals(mCurrentPageToken);
    }

    public void setPageToken(String pageToken) {
        Log.d(TAG, String.format("Setting current page token to '%s'", pageToken));
        mCurrentPageToken = pageToken;
    }

    /**
    * When the player goes idle on a track with a new audio source, update the current item to the next item
    * in the sequence, and queue the following item.
    */
    @Override
    public void onTrackStateChange(TrackState newTrackState, TrackState previousTrackState, StateBag info) {
        if (!MediaPlayerFocusChecker.isMediaPlayerActive(info)) {
            Log.v(TAG, "MediaPlayer not active");
            return;
        }

        if (mMainPlayer == null) {
            Log.e(TAG, "MainPlayer is null");
            return;
        }

        Log.i(TAG, String.format("onTrackStateChange. previous state = [%s] new state = [%s]", previousTrackState, newTrackState));

        // Only updated while MediaPlayer is active; getPlaybackState() reports this value.
        mCurrentTrackState = newTrackState;

        switch(newTrackState) {
            case IDLE: {
                TrackInfo currentTrackInfo = info.getTrackInfo();
                // A different audio source means the player has moved on to the next queued item
                if (currentTrackInfo != null && !currentTrackInfo.hasSameAudioSource(mCurrentTrack)) {
                    updateCurrentItem(info);
                    // Runs after updateCurrentItem so that the item following the newly current
                    // one is queued.
                    queueNextItem(mCurrentItemToken);
                }
                break;
            }
            default:
                Log.d(TAG, String.format("Ignoring track state: %s", newTrackState));
                break;
        }
    }

    /**
    * Appends MediaPlayer item to the active sequence
    */
    public void appendItem(MediaPlayerItem item) {
        Log.d(TAG, String.format("appending media item with token '%s'", item.getToken()));

        // Checked before the append. Once the item is added, the current item is no longer last,
        // and the new item would never be queued.
        boolean currentIsLastInSequence = mCurrentItemToken == null || mSequence.isLastItem(mCurrentItemToken);

        if (mSequence != null)  {
            mSequence.append(item);
        } else {
            Log.e(TAG, "Attempting to append to null media sequence");
            return;
        }

        // If the current item was the last item in the sequence, queue the newly appended item after it.
        if (currentIsLastInSequence) {
            queueNextItem(mCurrentItemToken);
        }
    }

    public synchronized boolean isItemCurrent(String requestedItemToken, long requestedOffsetMs) {
        if (mSequence == null) {
            return false;
        }

        MediaPlayerItem itemToCheck = mSequence.getItem(requestedItemToken);

        // Offsets must match to the millisecond, so the same item at a different position does not
        // count as current.
        return
                mCurrentItemToken != null && mCurrentTrack != null && itemToCheck != null
                && mCurrentItemToken.equals(itemToCheck.getToken()) //Check that the given item token matches the current item token
                && mCurrentTrack.getPosition() == requestedOffsetMs; //Check that the given offset matches the current offset
    }

    /**
    * Sets the current sequence item to the item with the requested token and the requested offset (if any).
    * Takes care of preparing the player to fetch and access the given offset.
    */
    public synchronized void setCurrentItem(String itemToken, long offset) {
        Log.d(TAG, String.format("Setting current media item with token '%s'", itemToken));

        MediaPlayerItem itemToSet;

        // A sequence must have been set first.
        itemToSet = mSequence.getItem(itemToken);
        if (itemToSet == null) {
            Log.wtf(TAG, String.format("Could not find media item with token '%s' in current sequence, doing nothing...", itemToken));
            return;
        }
        // Set before the track is built and handed to the player, so a failure below still leaves
        // this item as current.
        mCurrentItemToken = itemToSet.getToken();

        //MediaPlayer only uses the first stream of an item
        MediaPlayerStream streamToSet = itemToSet.getStreams().get(0);

        //Grab necessary fields for preparing
        final MediaPlayerTrackInfo info = new MediaPlayerTrackInfo(
            mCurrentItemToken,
            streamToSet.getSourceUri(),
            streamToSet.getStreamType(),
            itemToSet.getCardData(),
            offset);

        info.parsePlaylist();

        // Assigned before setTrack. On a fetch, parse or unsupported-media error the controller
        // still reports this track while the error handler is notified.
        mCurrentTrack = info;

        try {
            // Set audio attributes for current track
            if (itemToSet.getAudioAttributes() != null) {
                mMainPlayer.setAudioAttributes(itemToSet.getAudioAttributes());
            }

            mMainPlayer.setTrack(info);
            queueNextItem(mCurrentItemToken);
        } catch (FetchException | InternalPlayer.MediaUnsupportedException | ParseException e) {
            mErrorHandler.notifyError(e, e.getMessage(), info);
        }
    }

    /**
    * Plays the current item.
    */
    public void playCurrentItem() {
        TrackInfo currentTrackToPlay = mCurrentTrack;

        if (currentTrackToPlay == null) {
            Log.e(TAG, "playCurrentItem called with no item currently selected");
            return;
        }

        Log.d(TAG, String.format("Playing currently set track with id '%s'", currentTrackToPlay.getTrackId()));

        try {
            mMainPlayer.play();
        } catch (FetchException e) {
            mErrorHandler.notifyError(e, e.getMessage(), mCurrentTrack);
        }
    }

    /**
     * Updates the current item to the newly playing item
     */
    private void updateCurrentItem(StateBag info) {
        Log.d(TAG, String.format("updateCurrentItem: advancing from item '%s'", mCurrentItemToken));

        // Advances by sequence order, assuming the player moved on to the item queued after the
        // current one. With no next item, the current item and track stay unchanged.
        MediaPlayerItem nextItem = mSequence.getItemAfter(mCurrentItemToken);

        if (nextItem == null) {
            Log.e(TAG, "No track in sequence for track on MainPlayer: " + info.getTrackInfo());
            return;
        }

        mCurrentTrack = info.getTrackInfo();

        mCurrentItemToken = nextItem.getToken();

        Log.d(TAG, String.format("updateCurrentItem: set new current item '%s'", mCurrentItemToken));
    }

    public MediaPlayerPlaybackState getPlaybackState() {
        // Uses the player's live position, while the TrackInfo overload uses the position stored
        // on that track.
        return getPlaybackState(mCurrentTrackState, mMainPlayer.getCurrentPosition());
    }

    public MediaPlayerPlaybackState getPlaybackState(TrackInfo trackInfo) {
        return getPlaybackState(trackInfo.getTrackState(), trackInfo.getPosition());
    }

    private MediaPlayerPlaybackState getPlaybackState(TrackState trackState, long offsetMilliseconds) {
        // Returns null until a current track exists. Otherwise mSequence must be set, because its
        // token is read.
        if (mCurrentTrack == null) {
            Log.w(TAG, "getPlaybackState called with no MediaPlayer item currently set, returning null...");
            return null;
        }

        return MediaPlayerPlaybackState.builder()
            .pageToken(mCurrentPageToken)
            .mediaItemToken(mCurrentItemToken)
            .sequenceToken(mSequence.getToken())
            .offsetMilliseconds(offsetMilliseconds)
            .trackState(trackState)
            .build();
    }

    /**
     * Queue's the media item that follows the given token, if one exists
     */
    private void queueNextItem(String currentToken) {
        Log.d(TAG, String.format("queueNextItem: queueing item after current item '%s'", currentToken));

        MediaPlayerItem nextItem = mSequence.getItemAfter(currentToken);
        if (nextItem != null) {
            //MediaPlayer only uses the first stream of an item
            MediaPlayerStream streamToQueue = nextItem.getStreams().get(0);
            // Queued items always start at offset 0. Only setCurrentItem takes a requested offset.
            MediaPlayerTrackInfo nextTrack = new MediaPlayerTrackInfo(
                nextItem.getToken(),
                streamToQueue.getSourceUri(),
                streamToQueue.getStreamType(),
                nextItem.getCardData(),
                0L);

            nextTrack.parsePlaylist();

            Log.d(TAG, String.format("queueNextItem: queueing item '%s'", nextItem.getToken()));
            queueTrackInfo(nextTrack);
        } else {
            Log.d(TAG, "queueNextItem: current item is the last item in the sequence, doing nothing...");
        }
    }

    /**
    * Helper method for queueing a TrackInfo
    * @param nextTrack The track to queue
    */
    private void queueTrackInfo(TrackInfo nextTrack) {
        // Enqueue errors go to the error handler instead of the caller, so callers carry on after
        // a failed queue.
        try {
            mMainPlayer.enqueueNext(nextTrack);
        } catch (FetchException | InternalPlayer.MediaUnsupportedException | ParseException e) {
            mErrorHandler.notifyError(e, e.getMessage(), nextTrack);
        }
    }

    @Override
    public int providePriority() {
        // Compared against other PriorityProvider values; the playback events handler returns 4.
        return 3;
    }
 }
