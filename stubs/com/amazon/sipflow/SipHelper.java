/*
 * Stand-in for the device's "sip flow" gesture kit (com.amazon.sipflow), which no registry serves. There is no pull
 * gesture here: the kit keeps each view's handlers and the last result that a view sent, so that a caller can play
 * the gesture through them.
 */
package com.amazon.sipflow;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class SipHelper {

    /** A view's handlers and its last result. */
    public static final class Registration {
        public final SipFlowHandler mSipFlowHandler;
        public final HeatZoneHandler mHeatZoneHandler;
        public final boolean mTextOnly;
        public SipFlowResult mLastResult;
        public int mLastSessionId;

        Registration(SipFlowHandler sipFlowHandler, HeatZoneHandler heatZoneHandler, boolean textOnly) {
            mSipFlowHandler = sipFlowHandler;
            mHeatZoneHandler = heatZoneHandler;
            mTextOnly = textOnly;
        }
    }

    private static final Map<View, Registration> REGISTRATIONS = new WeakHashMap<View, Registration>();

    private SipHelper() {
    }

    /** Lets content be pulled off the view, through the given handlers. */
    public static synchronized void setSippable(View view, SipFlowHandler sipFlowHandler,
            HeatZoneHandler heatZoneHandler, boolean textOnly) {
        REGISTRATIONS.put(view, new Registration(sipFlowHandler, heatZoneHandler, textOnly));
    }

    /** Answers the pull of the given session. */
    public static synchronized void sendSipFlowResult(View view, SipFlowResult result, int sessionId) {
        final Registration registration = REGISTRATIONS.get(view);
        if (registration != null) {
            registration.mLastResult = result;
            registration.mLastSessionId = sessionId;
        }
    }

    public static synchronized Registration getRegistration(View view) {
        return REGISTRATIONS.get(view);
    }
}
