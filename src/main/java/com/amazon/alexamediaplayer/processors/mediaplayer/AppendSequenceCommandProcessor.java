/*
 * Handles an append-sequence directive by adding the directive's first media item to the sequence
 * controller, then checking and advancing the controller's page token. prepareCommand does
 * nothing, so all the work happens in handleCommand.
 */
package com.amazon.alexamediaplayer.processors.mediaplayer;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.mediaplayer.AppendSequenceCommand;
import com.amazon.alexamediaplayer.api.commands.mediaplayer.items.MediaPlayerItem;
import com.amazon.alexamediaplayer.avscomponent.mediaplayer.MediaPlayerSequenceController;
import com.amazon.alexamediaplayer.processors.CommandProcessor;
import com.amazon.alexamediaplayer.util.AMPLogger;

/**
 * Appends items to MediaPlayer queue
 */
public class AppendSequenceCommandProcessor implements CommandProcessor<AppendSequenceCommand> {
    private static final String TAG = AMPLogger.tagForClass(AppendSequenceCommandProcessor.class);

    private final MediaPlayerSequenceController mSequenceController;

    public AppendSequenceCommandProcessor(MediaPlayerSequenceController sequenceController) {
        mSequenceController = sequenceController;
    }

    @Override
    public void prepareCommand(AppendSequenceCommand directive) {

    }

    @Override
    public void handleCommand(AppendSequenceCommand directive) {
        Log.d(TAG, "handleDirective");

        // Only the first item in the directive is appended; any further items in the list are
        // ignored.
        MediaPlayerItem item = directive.getMediaItems().get(0);
        mSequenceController.appendItem(item);

        // The directive's previous-page token should equal the token stored by the last append.
        // TextUtils.equals treats two nulls as equal, and a mismatch is only logged, not rejected.
        if (!TextUtils.equals(directive.getPrevPageToken(), mSequenceController.getPageToken())) {
            Log.e(TAG, String.format(
                "Page tokens are out sync! current pageToken = '%s'" +
                    "previousPageToken in Directive = '%s', nextPageToken in Directive = '%s',",
                mSequenceController.getPageToken(),
                directive.getPrevPageToken(),
                directive.getNextPageToken()
                ));
        }
        // The next-page token is stored even after a mismatch, so the following append is compared
        // against this directive's token.
        mSequenceController.setPageToken(directive.getNextPageToken());
    }
}
