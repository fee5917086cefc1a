/*
 * Adapts AudioPlayer directives and transport controls onto one AlexaMediaPlayer. Play directives
 * are rebuilt as PlayCommands that hold a single stream. Stop and ClearQueue directives become the
 * matching commands, while play/pause, next, previous and stop go straight to the player. The only
 * state is mInterrupted. handleInterrupt sets it when it pauses something that is playing, and any
 * new play command or play/pause toggle clears it, so handleResumeAfterInterrupt resumes only a
 * pause that an interruption caused. preparePlayDirective lets a command be prepared ahead of time
 * and later passed to handlePlayCommand.
 */
package com.amazon.alexa.sdk.audio.channel.content.amp;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.ClearQueueDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirectiveProgressReport;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirectiveStream;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.StopDirective;
import com.amazon.alexamediaplayer.AlexaMediaPlayer;
import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.ClearQueueCommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.PlayCommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.StopCommand;
import com.amazon.alexamediaplayer.api.commands.audioplayer.behaviors.PlayBehavior;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.AudioItem;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.Stream;

import java.util.Collections;

/**
 * Turns AudioPlayer directives and playback requests into the media player's commands and calls.
 */
public class AmpCommandHandler {
    private final AlexaMediaPlayer mPlayer;
    /** Set when an interruption paused playback, so that only such a pause is resumed after it. */
    private boolean mInterrupted;

    public AmpCommandHandler(AlexaMediaPlayer player) {
        mPlayer = player;
    }

    public void handlePlayDirective(PlayDirective directive) {
        handlePlayCommand(createPlayCommand(directive));
    }

    /** Builds the directive's play command and lets the player prepare it; it is played later. */
    public ICommand preparePlayDirective(PlayDirective directive) {
        ICommand command = createPlayCommand(directive);
        mPlayer.prepareCommand(command);
        return command;
    }

    public void handlePlayCommand(ICommand command) {
        // Clearing the flag means a new play command cancels any pending resume-after-interrupt,
        // so a later handleResumeAfterInterrupt does nothing.
        mInterrupted = false;
        mPlayer.handleCommand(command);
    }

    public void handleStopDirective(StopDirective directive) {
        mPlayer.handleCommand(StopCommand.builder().build());
    }

    public void handleClearQueueDirective(ClearQueueDirective directive) {
        // Only CLEAR_ALL maps to CLEAR_ALL; any other value, including null, becomes
        // CLEAR_ENQUEUED.
        ClearQueueCommand.ClearBehavior behavior = directive.getPayload().getClearBehavior() == ClearQueueDirective.ClearBehavior.CLEAR_ALL
                ? ClearQueueCommand.ClearBehavior.CLEAR_ALL : ClearQueueCommand.ClearBehavior.CLEAR_ENQUEUED;
        mPlayer.handleCommand(ClearQueueCommand.builder().clearBehavior(behavior).build());
    }

    public void handlePlayPause() {
        // A user toggle takes over from an interruption, so a later resume-after-interrupt does
        // nothing.
        mInterrupted = false;
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.resume(true);
        }
    }

    public void handleInterrupt() {
        // The flag is set only when this pause actually happens; interrupting a player that is not
        // playing leaves the flag as it was.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mInterrupted = true;
        }
    }

    public void handleResumeAfterInterrupt() {
        // Resumes at most once per interrupt, because the flag is cleared before resuming and a
        // second call finds it false.
        if (mInterrupted) {
            mInterrupted = false;
            mPlayer.resume(true);
        }
    }

    public void handleNext() {
        mPlayer.next();
    }

    public void handlePrevious() {
        mPlayer.previous();
    }

    public void handleStop() {
        mPlayer.stop();
    }

    public void tearDown() {
        mPlayer.teardown();
    }

    /**
     * Builds a PlayCommand whose AudioItem holds exactly one Stream. With no progress report in
     * the directive, progressReportRequired is false and both delay and interval are 0. For
     * example, a report with delay 1000 and interval 5000 gives true, 1000 and 5000.
     */
    private static ICommand createPlayCommand(PlayDirective directive) {
        PlayDirective.AudioItem directiveItem = directive.getPayload().getAudioItem();
        PlayDirectiveStream directiveStream = directiveItem.getStream();
        PlayDirectiveProgressReport progressReport = directiveStream.getProgressReport();
        Stream stream = Stream.builder()
                .streamUrl(directiveStream.getUrl())
                .offsetInMilliseconds(directiveStream.getOffsetInMilliseconds())
                .expiryTime(directiveStream.getExpiryTime())
                .progressReportRequired(progressReport != null)
                .progressReportDelayInMilliseconds(progressReport == null ? 0 : progressReport.getProgressReportDelayInMilliseconds())
                .progressReportIntervalInMilliseconds(progressReport == null ? 0 : progressReport.getProgressReportIntervalInMilliseconds())
                .token(directiveStream.getToken())
                .expectedPreviousToken(directiveStream.getExpectedPreviousToken())
                .build();
        AudioItem audioItem = AudioItem.builder()
                .audioItemId(directiveItem.getAudioItemId())
                .streams(Collections.singletonList(stream))
                .build();
        return PlayCommand.builder()
                .playBehavior(toPlayBehavior(directive.getPayload().getPlayBehavior()))
                .audioItem(audioItem)
                .build();
    }

    /**
     * A null behavior stays null. WAIT_FOR_PREVIOUS_TO_COMPLETE enqueues, REPLACE_QUEUE replaces
     * only the enqueued items, and any other value replaces everything.
     */
    private static PlayBehavior toPlayBehavior(amazon.speech.model.audioplayer.PlayDirective.PlayBehavior behavior) {
        if (behavior == null) {
            return null;
        }
        switch (behavior) {
            case WAIT_FOR_PREVIOUS_TO_COMPLETE:
                return PlayBehavior.ENQUEUE;
            case REPLACE_QUEUE:
                return PlayBehavior.REPLACE_ENQUEUED;
            default:
                return PlayBehavior.REPLACE_ALL;
        }
    }
}
