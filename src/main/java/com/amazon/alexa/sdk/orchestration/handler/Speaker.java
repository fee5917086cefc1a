/*
 * Forwards volume and mute requests for an action type to each registered UI provider that
 * implements SpeakerUIProvider. Providers of other kinds are skipped. handleAction only rejects a
 * null action.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.ui.provider.SpeakerUIProvider;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the {@link SpeakerUIProvider} interactions from various Alexa SDK components
 */
public class Speaker extends ActionHandler {

    public Speaker(
            UIProviderRegistryService uiProviderRegistryService)
    {
        super(uiProviderRegistryService);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleAction(final Action action) {
        Preconditions.checkNotNull(action);
    }

    /**
     * Calls alexaSetVolume on each matching provider, in the order the registry lists them. If no
     * provider matches, nothing happens.
     */
    public void alexaSetVolume(ActionType actionType){
        final List<SpeakerUIProvider> providers = getSpeakerUIProviders(actionType);

        for (final SpeakerUIProvider provider : providers)
        {
            provider.alexaSetVolume();
        }
    }

    /**
     * Same filtering as alexaSetVolume, but calls alexaSetMute on each matching provider.
     */
    public void alexaSetMute(ActionType actionType){
        final List<SpeakerUIProvider> providers = getSpeakerUIProviders(actionType);

        for (final SpeakerUIProvider provider : providers)
        {
            provider.alexaSetMute();
        }
    }

    /**
     * Filters the registry's providers for this action type with instanceof. A fresh list is built
     * on every call, so the loops above never iterate the registry's own list.
     */
    private List<SpeakerUIProvider> getSpeakerUIProviders(final ActionType action)
    {
        Preconditions.checkNotNull(action);

        final List<SpeakerUIProvider> panelProviders = new ArrayList<>();
        final List<UIProvider> uiProviders = getUIProviders(action);

        for (final UIProvider provider : uiProviders)
        {
            if (provider instanceof SpeakerUIProvider)
            {
                panelProviders.add((SpeakerUIProvider)provider);
            }
        }

        return panelProviders;
    }
}
