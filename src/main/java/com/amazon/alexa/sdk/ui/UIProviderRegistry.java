/*
 * Keeps one shared registry that maps each action type to an ordered list of UI providers, and
 * holds one settable metrics publisher. Every public method is synchronized on the single
 * instance. The private list lookup creates and stores an empty list the first time an action type
 * is seen, so lookups and unregister calls also add a map entry. Callers get a read-only view of
 * the live list, so later registrations show through it.
 */
package com.amazon.alexa.sdk.ui;

import android.support.v4.util.ArrayMap;

import com.amazon.alexa.sdk.metrics.UplPublisher;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A repository that contains a registered mapping of {@link ActionType}s to {@link UIProvider}s.
 */
public final class UIProviderRegistry implements UIProviderRegistryService {
    private static final UIProviderRegistry INSTANCE = new UIProviderRegistry();
    /**
     * ArrayMap does no locking of its own, so it is only touched from synchronized methods.
     */
    private final Map<ActionType, List<UIProvider>> mActionToUIProvider = new ArrayMap<>();
    private UplPublisher mUplPublisher;

    public static UIProviderRegistry instance() {
        return INSTANCE;
    }

    @Override
    public synchronized void registerUIProvider(ActionType actionType, UIProvider uiService) {
        Preconditions.checkNotNull(actionType);
        // A null provider is ignored, while a null action type throws.
        if (uiService == null) {
            return; // No-op
        }

        List<UIProvider> uiProviders = getProviderList(actionType);
        // Duplicates are skipped, so a provider appears at most once per action type, as judged by
        // its equals method.
        if (uiProviders.contains(uiService)) {
            return; // No-op
        }

        uiProviders.add(uiService);
    }

    @Override
    public synchronized boolean unregisterUIProvider(ActionType actionType, UIProvider uiService) {
        Preconditions.checkNotNull(actionType);

        List<UIProvider> uiProviders = getProviderList(actionType);

        // Nulls are never added, so removing null returns false.
        return uiProviders.remove(uiService);
    }

    @Override
    public synchronized List<UIProvider> getUIProvider(ActionType actionType) {
        Preconditions.checkNotNull(actionType);
        return Collections.unmodifiableList(getProviderList(actionType));
    }

    private List<UIProvider> getProviderList(ActionType actionType) {
        List<UIProvider> uiProviders = mActionToUIProvider.get(actionType);
        if (uiProviders == null) {
            // A copy-on-write list lets callers iterate a returned view while others register or
            // unregister, without a ConcurrentModificationException.
            uiProviders = new CopyOnWriteArrayList<>();
            mActionToUIProvider.put(actionType, uiProviders);
        }
        return uiProviders;
    }

    @Override
    public synchronized void registerUplPublisher(UplPublisher uplPublisher) {
        mUplPublisher = uplPublisher;
    }

    @Override
    public synchronized UplPublisher getUplPublisher() {
        return mUplPublisher;
    }
}
