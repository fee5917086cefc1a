/*
 * Dismisses the visual response with reason ALEXA_INGRESS when Alexa is about to recognize speech
 * or a wakeword is detected. subscribe registers this object with two registries. One is the a3
 * service from AlexaComponentProvider, for the ALEXA_ACTIVATED and WAKEWORD action types. The
 * other is the a4A registry looked up through ShopKitProvider. unsubscribe undoes both
 * registrations. Each registry is skipped when its lookup returns null, and the interactor is held
 * weakly.
 */
package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.a4a.UIProviderRegistry;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AbstractSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.WakewordUIProvider;
import com.amazon.mShop.alexa.sdk.common.utils.SimpleCompletionCallback;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.ref.WeakReference;
import java.util.Optional;

/**
 * Listens to the start of ingresses of start of interaction.
 *
 * <p>On start of Alexa ingress, sheet will be dismissed.
 */
public class VisualResponseUIProvider extends AbstractSpeechRecognizerUIProvider
        implements VisualResponseContract.UIProvider,
                VisualResponseContract.BuildableUIProvider,
                WakewordUIProvider {
    /**
     * Weak reference. Dismissals are skipped before setInteractor is called or once the interactor
     * is collected.
     */
    private WeakReference<VisualResponseContract.Interactor> mInteractor;

    @Override
    public void setInteractor(VisualResponseContract.Interactor interactor) {
        mInteractor = new WeakReference<>(interactor);
    }

    @Override
    public void subscribe() {
        UIProviderRegistryService a3UIProviderRegistry = obtainA3UIProviderRegistry();
        if (a3UIProviderRegistry != null) {
            // Registered for both action types, so either activation or a wakeword reaches this
            // provider.
            a3UIProviderRegistry.registerUIProvider(ActionType.ALEXA_ACTIVATED, this);
            a3UIProviderRegistry.registerUIProvider(ActionType.WAKEWORD, this);
        }

        UIProviderRegistry a4AUIProviderRegistry = obtainA4AUIProviderRegistry();
        if (a4AUIProviderRegistry != null) {
            a4AUIProviderRegistry.register(this);
        }
    }

    @Override
    public void unsubscribe() {
        UIProviderRegistryService a3UIProviderRegistry = obtainA3UIProviderRegistry();
        if (a3UIProviderRegistry != null) {
            // Removes the same two action types that subscribe registered. The registry is looked
            // up again here rather than cached from subscribe.
            a3UIProviderRegistry.unregisterUIProvider(ActionType.ALEXA_ACTIVATED, this);
            a3UIProviderRegistry.unregisterUIProvider(ActionType.WAKEWORD, this);
        }

        UIProviderRegistry a4AUIProviderRegistry = obtainA4AUIProviderRegistry();
        if (a4AUIProviderRegistry != null) {
            a4AUIProviderRegistry.deregister(this);
        }
    }

    /**
     * Expect-speech events do not affect the sheet.
     */
    @Override
    public void onExpectSpeech() {}

    @Override
    public void alexaWillRecognizeBlockable(
            SimpleCompletionCallback simpleCompletionCallback) {
        // The dismiss is requested before the callback is handed on to the superclass, so the
        // sheet starts closing before the base blockable handling continues.
        getInteractor()
                .ifPresent(
                        interactor ->
                                interactor.dismiss(VisualResponseContract.DismissalReason.ALEXA_INGRESS));
        super.alexaWillRecognizeBlockable(simpleCompletionCallback);
    }

    /**
     * Recording-stopped events do not affect the sheet.
     */
    @Override
    public void onSpeechRecognizerStoppedRecording(boolean stopped) {}

    @Override
    public void onWakewordDetected(String wakeword) {
        // The wakeword path uses the same reason, but no completion callback is involved.
        getInteractor()
                .ifPresent(
                        interactor ->
                                interactor.dismiss(VisualResponseContract.DismissalReason.ALEXA_INGRESS));
    }

    protected Optional<VisualResponseContract.Interactor> getInteractor() {
        return Optional.ofNullable(mInteractor != null ? mInteractor.get() : null);
    }

    private UIProviderRegistryService obtainA3UIProviderRegistry() {
        return AlexaComponentProvider.getComponent().getUiProviderRegistryService();
    }

    private UIProviderRegistry obtainA4AUIProviderRegistry() {
        return ShopKitProvider.getServiceOrNull(UIProviderRegistry.class);
    }
}
