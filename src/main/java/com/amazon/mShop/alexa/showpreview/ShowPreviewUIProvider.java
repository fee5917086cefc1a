/*
 * Forwards wakeword detections to ShowPreviewActionHandler so that it can suppress previews that
 * only echo the wakeword. The other WakewordUIProvider callbacks do nothing. The handler is
 * fetched from AlexaComponentProvider on first use and then kept.
 */
package com.amazon.mShop.alexa.showpreview;

import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.WakewordUIProvider;

/**
 * Passes wakeword signals to the {@link ShowPreviewActionHandler}; provides no UI elements.
 */
public class ShowPreviewUIProvider implements WakewordUIProvider {

    /**
     * Null until the first obtainShowPreviewActionHandler call; package-private, so code in the
     * same package may also assign it directly.
     */
    ShowPreviewActionHandler mShowPreviewActionHandler;

    @Override
    public void onExpectSpeech() {
        // Intentional NoOp
    }

    @Override
    public void onWakewordDetected(String wakeword) {
        obtainShowPreviewActionHandler().onWakewordDetected(wakeword);
    }

    /**
     * Looks the handler up only while the field is null and reuses the same instance afterwards.
     */
    public ShowPreviewActionHandler obtainShowPreviewActionHandler() {
        if (mShowPreviewActionHandler == null) {
            mShowPreviewActionHandler = AlexaComponentProvider.getComponent().getShowPreviewActionHandler();
        }
        return mShowPreviewActionHandler;
    }

    @Override
    public void
    onSpeechRecognizerStoppedRecording(boolean stoppedByWakeWord) {
        // Intentional NoOp
    }
}
