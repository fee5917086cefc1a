/*
 * Sends SSNAP events to the feature through the helper's dispatcher: a plain "dismiss" command, a
 * one-time "on_dismiss" event that carries the dismissal reason, and an "on_timestamps_recorded"
 * event with the ready timestamp. The dismissal reason is read from the shared Context given
 * through setContext, so the Context must be set, and must hold a reason, before dismissEvent can
 * send anything.
 */
package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import com.amazon.mShop.alexa.ui.ssnap.base.BaseSSNAPEventsDispatcher;
import com.amazon.mShop.alexa.ui.ssnap.utils.SSNAPEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class VisualResponseEventsDispatcher extends BaseSSNAPEventsDispatcher
        implements VisualResponseContract.EventsDispatcher, VisualResponseContract.BuildableEventsDispatcher {

    protected static final String EVENT_DISMISS_SHEET_KEY= "dismiss";
    protected static final String EVENT_DISMISS_KEY = "on_dismiss";
    protected static final String EVENT_TIMESTAMPS_KEY = "on_timestamps_recorded";

    protected static final String PAYLOAD_READY_TIMESTAMP_KEY = "readyTimestamp";
    protected static final String PAYLOAD_REASON_KEY = "reason";

    /**
     * Keeps "on_dismiss" to at most one send per instance, and is set only after a real dispatch.
     */
    protected boolean mDidDispatchDismissEvent = false;

    /**
     * Held weakly, so getContext turns empty once the Context is collected or if setContext was
     * never called.
     */
    private WeakReference<VisualResponseContract.Context> mContext;

    public VisualResponseEventsDispatcher() {
        super();
    }

    public void setContext(VisualResponseContract.Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public void dismissSheet() {
        SSNAPEvent event = new SSNAPEvent(EVENT_DISMISS_SHEET_KEY);
        obtainSSNAPHelper().getDispatcher().dispatchEvent(event);
    }

    @Override
    public void dismissEvent() {
        if (!mDidDispatchDismissEvent) {
            getContext().ifPresent(context -> {
                // Eliminate the case where no DismissalReason was set
                if (context.getDismissalReason() == null) {
                    // Returning here leaves the flag false, so a later call made after a reason is
                    // set will still send the event.
                    return;
                }
                // On Dismiss Payload
                Map<String, String> payload = new HashMap<>();
                // The wire value is the enum's name string, for example ALEXA_INGRESS is sent as
                // "alexa-ingress".
                payload.put(PAYLOAD_REASON_KEY, context.getDismissalReason().getName());

                SSNAPEvent event = new SSNAPEvent(EVENT_DISMISS_KEY, payload);
                obtainSSNAPHelper().getDispatcher().dispatchEvent(event);
                mDidDispatchDismissEvent = true;
            });
        }
    }

    @Override
    public void dispatchTimestamps(long readyTimestamp) {
        // Timestamps Payload
        Map<String, Long> payload = new HashMap<>();
        payload.put(PAYLOAD_READY_TIMESTAMP_KEY, readyTimestamp);

        SSNAPEvent event = new SSNAPEvent(EVENT_TIMESTAMPS_KEY, payload);
        obtainSSNAPHelper().getDispatcher().dispatchEvent(event);
    }

    protected Optional<VisualResponseContract.Context> getContext() {
        // Covers both the unset reference and a collected referent.
        return Optional.ofNullable(mContext != null ? mContext.get() : null);
    }
}
