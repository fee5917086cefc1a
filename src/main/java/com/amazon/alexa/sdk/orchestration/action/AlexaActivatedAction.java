package com.amazon.alexa.sdk.orchestration.action;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;

/**
 * The customer activated Alexa. It remembers when, so the latency of the answer can be measured
 * from that moment.
 */
public class AlexaActivatedAction extends Action {

    private final long mActivationTimeMillis;

    AlexaActivatedAction(Directive directive) {
        super(ActionType.ALEXA_ACTIVATED, directive);
        mActivationTimeMillis = System.currentTimeMillis();
    }

    public long getActivationTimeMillis() {
        return mActivationTimeMillis;
    }
}
