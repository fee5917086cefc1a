/*
 * Stores the audio metadata carried by player-info directives and forwards metadata to registered
 * AudioMetadataUIProviders. A PLAYER_INFO_DIRECTIVE puts the metadata into the controller's store
 * under its audio item id and sets that id as the controller's token. It notifies providers only
 * when the playback status token matches that id. A PLAYER_INFO_NEEDED action looks up the store
 * by the current playback token and notifies providers if an entry exists. handleAction is
 * synchronized, and after either case it passes an empty list to the completion callback; any
 * other action type throws.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.channel.content.AudioPlayerMetadataStore;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackController;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackStatus;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoDirective;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.ui.provider.AudioMetadataUIProvider;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * An {@link AudioMetadataRenderer} receives playerInfo directives and stores
 * their audio metadata.
 * <p>
 * It delegates the notification of the information received
 * back to any listening {@link UIProvider}.
 */
public class AudioMetadataRenderer extends ActionHandler {

    private static final String TAG = AudioMetadataRenderer.class.getName();
    private final ContentPlaybackController mContentPlaybackController;
    private final AudioPlayerMetadataStore mMetadataStore;

    public AudioMetadataRenderer(UIProviderRegistryService uiProviderRegistryService, ContentPlaybackController controller) {
        super(uiProviderRegistryService);

        this.mContentPlaybackController = Preconditions.checkNotNull(controller);
        // The store is read once here and used in PLAYER_INFO_NEEDED for lookups by the current
        // token.
        mMetadataStore = mContentPlaybackController.getMetadataStore();
    }

    @Override
    public synchronized void handleAction(Action action) {
        Preconditions.checkNotNull(action);
        // The type is null-checked before the switch, since switching on a null enum would throw a
        // less descriptive exception.
        ActionType actionType = Preconditions.checkNotNull(action.getActionType());

        switch (actionType) {
            case PLAYER_INFO_DIRECTIVE:
                Directive directive = action.getDirective();
                // A missing directive, or one of another class, is skipped without error, and
                // completion is still reported below.
                if (directive instanceof PlayerInfoDirective) {
                    handlePlayerInfoDirective((PlayerInfoDirective) directive);
                }
                break;
            case PLAYER_INFO_NEEDED:
                PlaybackStatus status = mContentPlaybackController.getPlaybackStatus();
                // The store is keyed by audio item id, so the current token finds the metadata
                // stored for that item; null means there is no entry for the token and providers
                // are not notified.
                AudioPlayerMetadata metadata = mMetadataStore.get(status.getToken());
                if (metadata != null) {
                    notifyUIProviders(metadata, actionType);
                }
                break;
            default:
                // Unsupported types are logged and rejected with IllegalStateException, so the
                // completion callback is not invoked for them.
                Logger.e(TAG, "Invalid action: " + action.getActionType());
                throw new IllegalStateException("The Card Renderer could not handle this directive: " + action.getActionType());
        }

        // Reached for both handled cases, including when no provider was notified; the renderer
        // produces no follow-up directives.
        getCallback().onCompletion(Collections.<Directive>emptyList());
    }

    private void handlePlayerInfoDirective(PlayerInfoDirective playerInfoDirective) {
        AudioPlayerMetadata audioPlayerMetadata = playerInfoDirective.getAudioMetadata();
        // A directive without metadata changes neither the store nor the controller token.
        if (audioPlayerMetadata != null) {
            // Store our metadata with the itemId for later reference
            mContentPlaybackController.getMetadataStore().put(
                    audioPlayerMetadata.getAudioItemId(), audioPlayerMetadata);

            //Set the current token on the controller
            mContentPlaybackController.setToken(playerInfoDirective.getAudioMetadata().getAudioItemId());

            // Example: with item id A just stored, providers are notified if the status token
            // reads A; if it reads B, the metadata is only stored.
            if (matchesCurrentlyPlaying(audioPlayerMetadata)) {
                notifyUIProviders(audioPlayerMetadata, ActionType.PLAYER_INFO_DIRECTIVE);
            }
        }
    }

    private boolean matchesCurrentlyPlaying(AudioPlayerMetadata metadata) {
        PlaybackStatus status = mContentPlaybackController.getPlaybackStatus();
        String tokenFromCurrentData = status.getToken();

        // StringUtils.equals treats two nulls as equal and a single null as unequal, so a null
        // token matches only metadata whose item id is also null.
        return metadata != null && StringUtils.equals(tokenFromCurrentData, metadata.getAudioItemId());
    }

    private void notifyUIProviders(AudioPlayerMetadata metadata, ActionType actionType) {
        for (AudioMetadataUIProvider audioMetadataUIProvider : getAudioMetadataUIProviders(actionType)) {
            audioMetadataUIProvider.audioMetadataReceived(metadata);
        }
    }

    /**
     * Filters the registry's providers for the given type down to AudioMetadataUIProviders; an
     * empty result makes notifyUIProviders do nothing.
     */
    private List<AudioMetadataUIProvider> getAudioMetadataUIProviders(ActionType actionType) {
        Preconditions.checkNotNull(actionType);
        List<AudioMetadataUIProvider> audioMetadataUIProviders = new ArrayList<>();
        for (UIProvider uiProvider : getUIProviders(actionType)) {
            if (uiProvider instanceof AudioMetadataUIProvider) {
                audioMetadataUIProviders.add((AudioMetadataUIProvider) uiProvider);
            }
        }
        return audioMetadataUIProviders;
    }
}
