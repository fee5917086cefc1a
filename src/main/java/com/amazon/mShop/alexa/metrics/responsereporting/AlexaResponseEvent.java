package com.amazon.mShop.alexa.metrics.responsereporting;

/**
 * One response of Alexa as the app carried it out: the response, the action taken, and for a
 * failure its reason and details (e.g. a stack trace).
 */
public final class AlexaResponseEvent {
    private final String mResponseName;
    private final String mResponseAction;
    private final String mFailureReason;
    private final String mMetadata;

    private AlexaResponseEvent(final Builder builder) {
        mResponseName = builder.mResponseName;
        mResponseAction = builder.mResponseAction;
        mFailureReason = builder.mFailureReason;
        mMetadata = builder.mMetadata;
    }

    public String getResponseName() {
        return mResponseName;
    }

    public String getResponseAction() {
        return mResponseAction;
    }

    /**
     * @return null when the response was carried out
     */
    public String getFailureReason() {
        return mFailureReason;
    }

    public String getMetadata() {
        return mMetadata;
    }

    public static final class Builder {
        private String mResponseName;
        private String mResponseAction;
        private String mFailureReason;
        private String mMetadata;

        public Builder responseName(final String responseName) {
            mResponseName = responseName;
            return this;
        }

        public Builder responseAction(final String responseAction) {
            mResponseAction = responseAction;
            return this;
        }

        public Builder failureReason(final String failureReason) {
            mFailureReason = failureReason;
            return this;
        }

        public Builder metadata(final String metadata) {
            mMetadata = metadata;
            return this;
        }

        public AlexaResponseEvent build() {
            return new AlexaResponseEvent(this);
        }
    }
}
