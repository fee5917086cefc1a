package com.amazon.vsearch.modes.listeners.giftcard;

import android.content.Intent;

import com.a9.cameralibrary.CameraErrorReason;

/**
 * Told about the outcome of a gift card scan.
 */
public interface GiftCardResultsListener {

    void onGiftCardScanSuccessful(String giftCardNumber);

    void onGiftCardReaderInitError(String reason);

    Intent onGiftCardCameraError(CameraErrorReason cameraError, String errorMessage);

    void onGiftCardTypeItIn();
}
