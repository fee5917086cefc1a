/*
 * Builds an AlexaMediaPlayer whose configuration sends its events through the given communicator
 * and resolves local content through the internal file manager. It then initializes the player and
 * attaches the caller's track and player state listeners. The nested content manager maps a
 * content URL to a file URI by trimming it and removing an optional cid: prefix.
 */
package com.amazon.alexa.sdk.audio.channel.content.amp;

import android.content.Context;
import android.net.Uri;

import com.amazon.alexa.sdk.internal.InternalFileManager;
import com.amazon.alexamediaplayer.AlexaMediaPlayer;
import com.amazon.alexamediaplayer.ILocalContentManager;
import com.amazon.alexamediaplayer.PlayerStateChangeListener;
import com.amazon.alexamediaplayer.TrackStateChangeListener;
import com.amazon.alexamediaplayer.VolumeController;
import com.amazon.alexamediaplayer.configuration.Configuration;
import com.amazon.alexamediaplayer.metrics.IMetricsReporter;

import java.io.File;
import java.util.Collections;

/**
 * Builds and initializes the media player for the Alexa SDK: its events go to Alexa through the
 * communicator, and attached content (cid: streams) is read from the internal files.
 */
public class AlexaMediaPlayerFactory {
    private static final String CONTENT_ID_PREFIX = "cid:";
    private final AlexaServiceCommunicatorImpl mCommunicator;
    private final InternalFileManager mInternalFileManager;

    /**
     * The same communicator is put into every player this factory creates, so all of them report
     * through one instance.
     */
    public AlexaMediaPlayerFactory(AlexaServiceCommunicatorImpl communicator, InternalFileManager internalFileManager) {
        mCommunicator = communicator;
        mInternalFileManager = internalFileManager;
    }

    public AlexaMediaPlayer create(Context context, TrackStateChangeListener trackStateChangeListener,
            PlayerStateChangeListener playerStateChangeListener, VolumeController volumeController) {
        Configuration configuration = Configuration.builder()
                .alexaServiceCommunicator(mCommunicator)
                .localContentManager(new InternalFileContentManager(mInternalFileManager))
                .volumeController(volumeController)
                .metricsReporters(Collections.<IMetricsReporter>emptyList())
                .build();
        AlexaMediaPlayer player = new AlexaMediaPlayer(configuration);
        // The listeners are attached only after initialize(context) returns.
        player.initialize(context);
        player.addTrackStateChangeListener(trackStateChangeListener);
        player.addPlayerStateChangeListener(playerStateChangeListener);
        return player;
    }

    /** Attached content is stored under its content id, the stream URL without "cid:". */
    static class InternalFileContentManager implements ILocalContentManager {
        private final InternalFileManager mFileManager;

        InternalFileContentManager(InternalFileManager fileManager) {
            mFileManager = fileManager;
        }

        @Override
        public Uri getUri(String contentUrl) {
            // Example: " cid:abc " trims to "cid:abc" and becomes the key "abc". A URL without the
            // prefix is used whole as the key.
            String key = contentUrl.trim();
            if (key.startsWith(CONTENT_ID_PREFIX)) {
                key = key.substring(CONTENT_ID_PREFIX.length());
            }
            File file = mFileManager.getFile(key);
            // An unknown key fails with IllegalArgumentException rather than giving the player a
            // null URI.
            if (file == null) {
                throw new IllegalArgumentException("No attached content for " + key);
            }
            return Uri.fromFile(file);
        }

        @Override
        public void release(String contentUrl) {
            // the files stay until the service deletes them all
        }
    }
}
