package com.amazon.alexa.sdk.audio.channel.content;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.Orchestrator;
import com.amazon.alexa.sdk.orchestration.OrchestratorService;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.action.ActionFactory;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClientService;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.playerinfo.GetPlayerInfoEvent;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * playerMetadata storage implementation with LRU cache.
 */
public class AudioPlayerMetadataStore extends LruCache<String, AudioPlayerMetadata> {

    /** The maximum size of the cache. */
    private final static int MAX_NUMBER_OF_CACHED_ITEMS = 10;

    /** Sends player info requests for uncached items. */
    private final AlexaClientService mAlexaClientService;

    /**
     * Provides the Context used to read the screen width sent with each request.
     */
    private final AlexaSettingsService mAlexaSettings;

    /**
     * Width in pixels sent when resources or display metrics are unavailable.
     */
    static final int DEFAULT_SCREEN_WIDTH = 1080;

    /** Audio item ids whose metadata has been requested but not yet answered. */
    private final Set<String> mPendingMetadataRequest;

    /**
     * Constructor.
     *
     * @param alexaClientService Alexa client service.
     * @param alexaSettings      AlexaSettings.
     */
    public AudioPlayerMetadataStore(final AlexaClientService alexaClientService,
                                    final AlexaSettingsService alexaSettings) {
        // LruCache counts entries here, so at most 10 metadata objects are kept. The least
        // recently used one is evicted first.
        super(MAX_NUMBER_OF_CACHED_ITEMS);

        this.mAlexaClientService = Preconditions.checkNotNull(alexaClientService);
        this.mAlexaSettings = Preconditions.checkNotNull(alexaSettings);
        this.mPendingMetadataRequest = new HashSet<>();
    }

    /**
     * A callback implementation when a cache miss event occurs.
     * Requests the player info for the item unless a request is already pending.
     *
     * @param audioItemId The requested item not found in the cache.
     *
     * @return  always null; the metadata is delivered asynchronously.
     */
    @Override
    protected synchronized AudioPlayerMetadata create(final String audioItemId) {
        // Empty ids and ids with an outstanding request are skipped. Repeated misses for one id
        // therefore send at most one event until it completes or fails.
        if (!StringUtils.isEmpty(audioItemId) && !mPendingMetadataRequest.contains(audioItemId)) {
            final GetPlayerInfoEvent event = new GetPlayerInfoEvent(audioItemId, getScreenWidth());
            // The id is marked pending before sending, so both callbacks always find it to remove.
            mPendingMetadataRequest.add(audioItemId);
            mAlexaClientService.sendEvent(event, new CompletionCallback() {
                @Override
                public synchronized void onCompletion(List<Directive> directives) {
                    // The metadata is not stored here; it is passed to orchestrator observers as
                    // actions. The id is released only after processing.
                    processDirectives(directives);
                    synchronized (AudioPlayerMetadataStore.this) {
                        mPendingMetadataRequest.remove(audioItemId);
                    }
                }

                @Override
                public synchronized void onError(Throwable error) {
                    // Releasing the id on error lets the next cache miss for it retry the request.
                    synchronized (AudioPlayerMetadataStore.this) {
                        mPendingMetadataRequest.remove(audioItemId);
                    }
                }
            });
        }
        // LruCache stores nothing when create returns null, so get() keeps returning null until
        // the metadata is put into the cache.
        return null;
    }

    /**
     * Iterates directives and notifies the orchestrator observers of each player info directive.
     *
     * @param directives the list of directives received
     */
    private void processDirectives(List<Directive> directives) {
        // Directives other than PlayerInfoDirective are ignored.
        for (Directive directive : directives) {
            if (directive instanceof PlayerInfoDirective) {
                final Action action = ActionFactory.create(ActionType.PLAYER_INFO_DIRECTIVE, directive);
                getOrchestratorService().notifyObservers(action);
            }
        }
    }

    /**
     * Sent as a decimal string: "1080" on fallback, otherwise the device's widthPixels, such as
     * "720".
     */
    private String getScreenWidth() {
        final Resources resources = mAlexaSettings.getContext().getResources();
        int screenWidth = DEFAULT_SCREEN_WIDTH;
        if (null != resources) {
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (null != displayMetrics) {
                screenWidth = displayMetrics.widthPixels;
            }
        }
        return Integer.toString(screenWidth);
    }

    /**
     * Protected so a subclass can supply a different OrchestratorService.
     */
    protected OrchestratorService getOrchestratorService() {
        return Orchestrator.INSTANCE;
    }
}
