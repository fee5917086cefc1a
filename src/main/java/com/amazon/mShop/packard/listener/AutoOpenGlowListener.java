package com.amazon.mShop.packard.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.packard.util.MASHNotificationHandler;
import com.amazon.mShop.packard.util.ToasterActionListener;

public class AutoOpenGlowListener extends BroadcastReceiver {
    boolean isQRBottomsheetClosed = false, isGlowOpening = false;
    /**
     * Null until a qr.opening or qr.notOpening event arrives. Null means the QR state is unknown,
     * and glow waits.
     */
    Boolean isQrBottomsheetOpening = null;
    boolean isGlowTriggered = false;
    ToasterActionListener toasterActionListener;
    MASHNotificationHandler mashNotificationHandler;

    public AutoOpenGlowListener(ToasterActionListener toasterActionListener, MASHNotificationHandler mashNotificationHandler) {
        this.toasterActionListener = toasterActionListener;
        this.mashNotificationHandler = mashNotificationHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Glow opens at once only if the QR sheet is known not to be opening, or has already
        // closed. Otherwise a later qr.closed or qr.notOpening event opens it, because
        // isGlowOpening stays set.
        if (mashNotificationHandler.intentIsMashActionType(intent, "bottomsheet.glow.opening")) {
            isGlowOpening = true;
            if (this.isQrBottomsheetOpening == null) {
                // If we have not received any data about qr bottomsheet, we wont trigger autoglow yet.
                return;
            }
            if (!this.isQrBottomsheetOpening || isQRBottomsheetClosed) {
                // If QR bottomsheet is not opening or is already closed when we get this, we should open stores bottomsheet.
                openGlow();
                return;
            }
            // If QR bottomsheet is opening now, we will wait for it to close and then open stores bottomsheet.
        }
        // qr.closed and qr.notOpening open glow only if a glow.opening request came first.
        if (mashNotificationHandler.intentIsMashActionType(intent, "bottomsheet.qr.closed")) {
            isQRBottomsheetClosed = true;
            if (isGlowOpening) {
                openGlow();
            }
        }
        if (mashNotificationHandler.intentIsMashActionType(intent, "bottomsheet.qr.opening")) {
            this.isQrBottomsheetOpening = true;
        }
        if (mashNotificationHandler.intentIsMashActionType(intent, "bottomsheet.qr.notOpening")) {
            this.isQrBottomsheetOpening = false;
            if (isGlowOpening) {
                openGlow();
            }
        }
    }

    private void openGlow() {
        // onSelectLocation fires at most once per listener instance. Later triggers from any
        // branch are ignored.
        if (isGlowTriggered) {
            return;
        }
        isGlowTriggered = true;
        toasterActionListener.onSelectLocation();
    }
}
