/*
 * Runs the media player as an Android service. onCreate builds an AlexaMediaPlayer wired to the
 * client, orchestrator and internal file manager, and wraps it in an AmpCommandHandler. Playback
 * requests arrive as event bus events once onStartCommand has registered the service, or as
 * notification actions in start intents, and are forwarded to that handler; sticky events are
 * removed once handled. While the orchestrator is speaking, a play directive is only prepared and
 * held for up to ten seconds, until a resume-after-speak request plays it. Foreground status
 * follows play and pause state and the notification updates observed from the notification
 * service, and cleanUpService releases everything once, reached from onDestroy or the installed
 * crash handler.
 */
package com.amazon.alexa.sdk.audio.channel.content.amp.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.amazon.alexa.sdk.audio.AudioChannelManager;
import com.amazon.alexa.sdk.audio.PlaybackStateRequest;
import com.amazon.alexa.sdk.audio.channel.content.PlayerStateChangeListenerImpl;
import com.amazon.alexa.sdk.audio.channel.content.TrackStateChangeListenerImpl;
import com.amazon.alexa.sdk.audio.channel.content.amp.AlexaMediaPlayerFactory;
import com.amazon.alexa.sdk.audio.channel.content.amp.AlexaServiceCommunicatorImpl;
import com.amazon.alexa.sdk.audio.channel.content.amp.AmpCommandHandler;
import com.amazon.alexa.sdk.audio.channel.content.amp.InternalFileManagerImpl;
import com.amazon.alexa.sdk.audio.channel.content.amp.adapter.SuperbowlToAudioPlayerContextAdapter;
import com.amazon.alexa.sdk.audio.channel.content.amp.adapter.SuperbowlToSdkEventsAdapter;
import com.amazon.alexa.sdk.audio.channel.content.amp.context.AmpPlaybackStatusChangeListenerProxy;
import com.amazon.alexa.sdk.audio.channel.playback.request.ClearQueuePlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.PlayPlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.PlaybackRequest;
import com.amazon.alexa.sdk.audio.channel.playback.request.StopPlaybackRequest;
import com.amazon.alexa.sdk.audio.eventbus.PlaybackStateRequestEvent;
import com.amazon.alexa.sdk.audio.eventbus.TearDownServiceEvent;
import com.amazon.alexa.sdk.internal.InternalFileManager;
import com.amazon.alexa.sdk.metrics.AlexaMetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.notification.AlexaNotification;
import com.amazon.alexa.sdk.notification.AlexaNotificationService;
import com.amazon.alexa.sdk.orchestration.Orchestrator;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.AttachedContentDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.ClearQueueDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.PlayDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer.StopDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.settings.ApplicationContextProvider;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.alexa.sdk.utils.StackTraceUtil;
import com.amazon.alexamediaplayer.AlexaMediaPlayer;
import com.amazon.alexamediaplayer.api.commands.ICommand;
import com.google.common.base.Preconditions;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AmpService extends Service implements Observer {

    /**
     * Intent extra key whose int value selects a start action; it is prefixed with the class name.
     */
    public static final String ACTION_KEY = AmpService.class.getName() + ":ActionKey";
    /**
     * Under ACTION_KEY this value makes onStartCommand stop the service; any other value,
     * including the DEFAULT_VALUE read when the key is absent, is handled normally.
     */
    public static final int STOP_VALUE = 1;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Delay after which a prepared play command that was never resumed is dropped by
     * mCleanPreparedPlayCommand; 10000 ms is ten seconds.
     */
    private static final int PREPARED_OBSOLETE_TIMEOUT_MS = 10000;
    /**
     * Static, so the static nested crash handler can record its metric through it.
     */
    private static MetricsRecorderRegistry mMetricsRecorderRegistry = AlexaMetricsRecorderRegistry.INSTANCE;
    /**
     * True until cleanUpService has finished, so a second call, such as onDestroy after the crash
     * handler, returns at once.
     */
    private boolean mShutdownRequired;
    private EventBus mEventBus;
    private AudioChannelManager mAudioChannelManager;
    private AmpCommandHandler mAmpCommandHandler;

    /**
     * Play command built while the orchestrator was speaking; it is non-null only from preparation
     * until it is played, a stop arrives or the timeout clears it, and it is read and cleared only
     * in synchronized methods.
     */
    private ICommand mPreparedPlayCommand;
    private InternalFileManager mInternalFileManager;

    private AlexaNotificationService mAlexaNotificationService;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an Android
     * service is the main thread, so the timeout runnable runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted with the timeout each time a play command is prepared and removed in
     * cleanPreparedPlayCommand, so at most one timer is pending.
     */
    Runnable mCleanPreparedPlayCommand = new Runnable() {
        @Override
        public void run() {
            cleanPreparedPlayCommand();
        }
    };

    private Orchestrator mOrchestrator;

    public AmpService() {
        mShutdownRequired = true;
        mOrchestrator = Orchestrator.INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Points the shared settings at this service's application context; the
        // InternalFileManagerImpl created below is given those settings.
        AlexaSettings.INSTANCE.setProvider(new ApplicationContextProvider() {

            @Override
            public Context getApplicationContext() {
                return AmpService.this.getApplicationContext();
            }
        }, false);

        mEventBus = EventBus.getDefault();
        mAudioChannelManager = AudioChannelManager.INSTANCE;
        mAlexaNotificationService = AlexaNotification.INSTANCE;
        // After registering, each notification change reaches update, which puts the service in
        // the foreground with the new notification.
        mAlexaNotificationService.addObserver(this);

        AlexaServiceCommunicatorImpl alexaServiceCommunicator = new AlexaServiceCommunicatorImpl(
                AlexaClient.INSTANCE,
                Orchestrator.INSTANCE,
                new AmpPlaybackStatusChangeListenerProxy(),
                new SuperbowlToSdkEventsAdapter(),
                new SuperbowlToAudioPlayerContextAdapter()
        );

        mInternalFileManager = new InternalFileManagerImpl(AlexaSettings.INSTANCE);

        // The player reports track and player state through the listeners and sets volume through
        // the channel manager's controller; all later control goes through mAmpCommandHandler.
        AlexaMediaPlayer player = new AlexaMediaPlayerFactory(alexaServiceCommunicator, mInternalFileManager).create(getApplicationContext(), new TrackStateChangeListenerImpl(), PlayerStateChangeListenerImpl.INSTANCE, mAudioChannelManager.getVolumeController());

        mAmpCommandHandler = new AmpCommandHandler(player);

        // Installed last, after every field that cleanUpService uses has been set, so a crash
        // handled later can release them all.
        setupCrashHandler();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // a stop request can arrive through the intent extras
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing key reads as DEFAULT_VALUE, so only an explicit STOP_VALUE stops;
                // returning here skips event bus registration and any notification action.
                if (extras.getInt(ACTION_KEY, DEFAULT_VALUE) == STOP_VALUE) {
                    stopSelf(startId);
                    return super.onStartCommand(intent, flags, startId);
                }
            }
        }

        // Start commands can arrive many times, and EventBus throws on a second register of the
        // same subscriber; registering also delivers any sticky PlayPlaybackRequest posted before
        // the service started.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }

        // deal with user action on the notification if any
        if (intent != null) {
            // The action string names a playback request; a null action or an unknown name does
            // nothing.
            handleMusicNotificationAction(intent.getAction());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cleanUpService();
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_MODERATE and higher levels stop the service only while the player is STOPPED
        // or FINISHED; any other activity keeps it running.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            if (isPlayerActivity(PlayerActivity.STOPPED, PlayerActivity.FINISHED)) {
                stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Sticky, so a play request posted before this service registers is still delivered on
     * registration; synchronized with resumeAfterSpeak and cleanPreparedPlayCommand because all of
     * them touch mPreparedPlayCommand.
     */
    @Subscribe(sticky = true)
    public synchronized void onEvent(PlayPlaybackRequest event) {
        AttachedContentDirective directive = (AttachedContentDirective) event.getDirective();
        // Attached bytes are stored under the directive's content ID before the directive is
        // prepared or played.
        writeToDiskIfBytesAttached(directive);

        // A command still held from earlier speech is played now rather than dropped, and its
        // timeout cancelled, before the new directive is handled.
        if (mPreparedPlayCommand != null) {
            mAmpCommandHandler.handlePlayCommand(mPreparedPlayCommand);
            cleanPreparedPlayCommand();
        }
        // While speaking, the play is only prepared; for example, a play arriving at t=0 during
        // speech is played by RESUME_AFTER_SPEAK at t=4 s, but is discarded at t=10 s if no resume
        // comes.
        if (mOrchestrator.isSpeaking()) {
            mPreparedPlayCommand = mAmpCommandHandler.preparePlayDirective((PlayDirective) directive);
            mHandler.postDelayed(mCleanPreparedPlayCommand, PREPARED_OBSOLETE_TIMEOUT_MS);
        } else {
            mAmpCommandHandler.handlePlayDirective((PlayDirective) directive);
        }

        // Removing the sticky event keeps it from being delivered again when the service registers
        // anew.
        removeStickyEvent(event);
    }

    @Subscribe
    public void onEvent(StopPlaybackRequest event) {
        Directive directive = event.getDirective();
        // The held command is discarded first, so a later resume after speech cannot restart the
        // playback this stop ends.
        cleanPreparedPlayCommand();
        mAmpCommandHandler.handleStopDirective((StopDirective) directive);
        removeStickyEvent(event);
        // A stop leaves the foreground and removes the notification, whereas pausing keeps the
        // notification shown.
        unregisterAsForegroundServiceAndRemoveNotification();
    }

    @Subscribe
    public void onEvent(ClearQueuePlaybackRequest event) {
        Directive directive = event.getDirective();
        mAmpCommandHandler.handleClearQueueDirective((ClearQueueDirective) directive);
        removeStickyEvent(event);
    }

    @Subscribe
    public void onEvent(PlaybackStateRequestEvent event) {
        PlaybackStateRequest playbackStateRequest = event.getPlaybackStateRequest();

        switch (playbackStateRequest) {
            case PLAY_PAUSE:
                // Foreground state is chosen from the activity before the toggle: PLAYING means
                // this toggle pauses.
                setForegroundServiceStatusOnPlayPause();
                mAmpCommandHandler.handlePlayPause();
                break;
            case RESUME_AFTER_INTERRUPT:
                mAmpCommandHandler.handleResumeAfterInterrupt();
                break;
            case RESUME_AFTER_SPEAK:
                // Either plays the command held during speech or resumes as after an interrupt.
                resumeAfterSpeak();
                break;
            case INTERRUPT:
                mAmpCommandHandler.handleInterrupt();
                break;
            case NEXT:
                mAmpCommandHandler.handleNext();
                break;
            case PREVIOUS:
                mAmpCommandHandler.handlePrevious();
                break;
            case STOP: {
                mAmpCommandHandler.handleStop();
                // Same foreground handling as a stop directive.
                unregisterAsForegroundServiceAndRemoveNotification();
            }
            break;
            default:
                break;
        }

        // Removed for every request, including ones that fall through to default.
        removeStickyEvent(event);
    }

    @Subscribe
    public void onEvent(TearDownServiceEvent event) {
        // stopSelf leads to onDestroy and so to cleanUpService.
        stopSelf();
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        // When the app's task is removed, the playback controller is told the player is gone
        // before the service stops itself.
        mAudioChannelManager.getContentPlaybackController().onPlayerServiceStopped();
        stopSelf();
    }

    @Override
    public void update(final Observable o, final Object arg) {
        // Only notification service updates count and arg is ignored; each update calls
        // startForeground again with the current notification and id.
        if (o instanceof AlexaNotificationService) {
            registerAsForegroundService((AlexaNotificationService) o);
        }
    }

    /**
     * Called when the service is destroyed, and also by the registered crash handler.
     * Runs its clean up only once.
     */
    void cleanUpService() {
        if (!mShutdownRequired) {
            return;
        }

        // unregister for future alexa notification updates
        mAlexaNotificationService.deleteObserver(this);

        // unregister as foreground service
        unregisterAsForegroundServiceAndRemoveNotification();

        // deregister from event bus
        mEventBus.unregister(this);

        // let the playback controller know that the player service is gone
        mAudioChannelManager.getContentPlaybackController().onPlayerServiceStopped();

        // Release Amp
        mAmpCommandHandler.tearDown();

        // clean up all internal saved data
        mInternalFileManager.deleteAll();
        // Set only after every step returns; if a step throws, a later call runs the whole
        // sequence again.
        mShutdownRequired = false;
    }

    private void writeToDiskIfBytesAttached(AttachedContentDirective directive) {
        // A directive without attached bytes needs nothing written.
        if (directive.getAttachedContent() == null) {
            return;
        }

        // The content ID is the key under which the bytes are committed.
        String key = directive.getContentID();
        ByteArrayInputStream bais = new ByteArrayInputStream(directive.getAttachedContent());
        mInternalFileManager.commitData(key, bais);
    }

    private void setupCrashHandler() {
        // A recreated service in the same process replaces the earlier crash handler instead of
        // wrapping the handler chain again.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Example: the first onCreate installs handler A wrapping the default D; a second onCreate
        // finds A, takes D and installs B wrapping D, so a crash runs one cleanup and then D, not
        // B, then A, then D.
        if (currentHandler instanceof AmpServiceCrashHandler) {
            currentHandler = ((AmpServiceCrashHandler) currentHandler).mOriginalHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(new AmpServiceCrashHandler(AmpService.this, currentHandler));
    }

    private void handleMusicNotificationAction(final String stringExtra) {
        if (stringExtra == null) {
            return;
        }

        // Matching ignores case, so "next" matches NEXT; other request names, such as STOP, are
        // not handled here.
        if (StringUtils.equalsIgnoreCase(stringExtra, PlaybackStateRequest.PREVIOUS.name())) {
            mAmpCommandHandler.handlePrevious();
        } else if (StringUtils.equalsIgnoreCase(stringExtra, PlaybackStateRequest.NEXT.name())) {
            mAmpCommandHandler.handleNext();
        } else if (StringUtils.equalsIgnoreCase(stringExtra, PlaybackStateRequest.PLAY_PAUSE.name())) {
            setForegroundServiceStatusOnPlayPause();
            mAmpCommandHandler.handlePlayPause();
        }
    }

    private void removeStickyEvent(PlaybackRequest playbackRequest) {
        mEventBus.removeStickyEvent(playbackRequest);
    }

    private void removeStickyEvent(PlaybackStateRequestEvent playbackStateRequestEvent) {
        mEventBus.removeStickyEvent(playbackStateRequestEvent);
    }

    private void registerAsForegroundService(AlexaNotificationService alexaNotificationService) {
        Notification notification = alexaNotificationService.getNotification();
        if (notification != null) {
            // With no notification there is nothing to show, so the foreground is not entered.
            startForeground(alexaNotificationService.getNotificationId(), notification);
        }
    }

    private void unregisterAsForegroundService() {
        // Passing false leaves the foreground but keeps the notification shown.
        stopForeground(false);
    }

    private void unregisterAsForegroundServiceAndRemoveNotification() {
        stopForeground(true);
    }

    private void setForegroundServiceStatusOnPlayPause() {
        // leave the foreground state when pausing, keeping the notification; otherwise enter it.
        if (isPlayerActivity(PlayerActivity.PLAYING)) {
            unregisterAsForegroundService();
        } else {
            registerAsForegroundService(mAlexaNotificationService);
        }
    }

    /**
     * Returns true when the controller's current activity equals any given value and false when
     * none is given; during playback, isPlayerActivity(STOPPED, FINISHED) is false.
     */
    private boolean isPlayerActivity(final PlayerActivity... ignoredPlayerActivities) {
        PlayerActivity currentPlayerActivity = mAudioChannelManager.getContentPlaybackController().getPlaybackStatus()
                .getPlayerActivity();
        for (PlayerActivity ignoredPlayerActivity : ignoredPlayerActivities) {
            if (currentPlayerActivity == ignoredPlayerActivity) {
                return true;
            }
        }
        return false;
    }

    private synchronized void resumeAfterSpeak() {
        if (mPreparedPlayCommand != null) {
            mAmpCommandHandler.handlePlayCommand(mPreparedPlayCommand);
            // The foreground is entered only when a held command is played; the plain resume path
            // leaves foreground state unchanged.
            registerAsForegroundService(mAlexaNotificationService);
            cleanPreparedPlayCommand();
        } else {
            mAmpCommandHandler.handleResumeAfterInterrupt();
        }
    }

    private synchronized void cleanPreparedPlayCommand() {
        // Cancelling the timer keeps it from clearing a later command: prepared at t=0, played at
        // t=3 s and another prepared at t=5 s, an old timer would drop the new one at t=10 s,
        // after five seconds instead of ten.
        mHandler.removeCallbacks(mCleanPreparedPlayCommand);
        mPreparedPlayCommand = null;
    }

    /**
     * Records a crash metric, cleans up the service and then passes the exception on
     * to the original uncaught exception handler.
     */
    private static class AmpServiceCrashHandler implements Thread.UncaughtExceptionHandler {

        // longest message or stack trace kept in the crash metric
        private static final int MAX_STRING_LENGTH = 1024;
        private static final String TAG = AmpServiceCrashHandler.class.getName();
        /**
         * Attribute keys of the crash metric.
         */
        private static final String AMP_FAILURE_REASON_STACKTRACE = "AmpFailureReasonStackTrace";
        private static final String AMP_FAILURE_REASON_MESSAGE = "AmpFailureReasonMessage";
        private final AmpService mAmpService;
        private final Thread.UncaughtExceptionHandler mOriginalHandler;

        AmpServiceCrashHandler(final AmpService ampService,
                               final Thread.UncaughtExceptionHandler originalHandler) {
            // Both arguments are required; Preconditions.checkNotNull throws NullPointerException
            // on null.
            mAmpService = Preconditions.checkNotNull(ampService);
            mOriginalHandler = Preconditions.checkNotNull(originalHandler);
        }

        /**
         * Records the truncated message and stack trace of the crash, then cleans up the service.
         *
         * @param t the thread where the crash occurred
         * @param e the exception thrown by the crash
         */
        @Override
        public void uncaughtException(final Thread t, final Throwable e) {
            Map<String, String> attributes = new HashMap<>();

            String reason = e.getMessage();
            // A null or blank message is stored unchanged; any other is cut to its first 1024
            // characters, so a 3000-character message keeps characters 0 to 1023.
            attributes.put(AMP_FAILURE_REASON_MESSAGE, StringUtils.isNotBlank(reason) ? reason.substring(0, Math.min(reason
                            .length(),
                    MAX_STRING_LENGTH)) : reason);

            reason = StackTraceUtil.convertStackTraceToString(e);
            // The stack trace text is cut to the same 1024-character limit.
            attributes.put(AMP_FAILURE_REASON_STACKTRACE, reason.substring(0, Math.min(reason
                    .length(), MAX_STRING_LENGTH)));

            EventMetric eventMetric = new EventMetric("AmpService_Crashed", attributes);
            mMetricsRecorderRegistry.record(eventMetric);
            Logger.e(TAG, "Uncaught exception caused music to stop.", e);
            // The finally block passes the exception on to the original handler even if cleanup
            // throws.
            try {
                mAmpService.cleanUpService();
            } finally {
                if (null != mOriginalHandler) {
                    mOriginalHandler.uncaughtException(t, e);
                }
            }
        }
    }
}
