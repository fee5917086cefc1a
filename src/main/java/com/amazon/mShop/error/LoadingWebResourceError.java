/*
 * Describes a failed web resource load as an AppError whose data is kept in named error fields
 * rather than in Java fields. Instances are handed out only by the nested Builder. Builder stores
 * each value with setErrorField, defaults the main-frame flag, runs the descriptor's manual-field
 * validation and then derives the legacy code through LegacyCode. append copies the stored fields
 * onto an AppErrorEvent, so it relies on build() having run.
 */
package com.amazon.mShop.error;

import android.content.Context;

import com.amazon.mobile.error.log.AppError;
import com.amazon.mobile.error.log.AppErrorClass;
import com.amazon.mobile.error.log.AppErrorField;
import com.amazon.mobile.error.log.AppErrorLogException;

import javax.annotation.Nonnull;

import mShop.metrics.AppErrorEvent;

@AppErrorClass(backfillBy = {DeviceInfoProvider.class, AppInfoProvider.class})
public final class LoadingWebResourceError extends AppError {
    @AppErrorField
    public static final String REQUESTED_URL = "requestedUrl";
    @AppErrorField
    public static final String IS_MAIN_FRAME = "isMainFrame";
    @AppErrorField(isRequired = false)
    public static final String MIME_TYPE = "mimeType";
    // Builder has no setter for this field; build() always writes it from LegacyCode, storing null
    // when no code applies.
    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String LEGACY_CODE = "legacyCode";
    @AppErrorField(isRequired = false)
    public static final String REFERRER_URL = "referrerUrl";

    // The private constructor keeps creation inside Builder, so every instance returned to callers
    // has gone through build()'s defaulting and legacy-code steps.
    private LoadingWebResourceError() {}

    @Override
    public void append(final AppErrorEvent event) {
        // Requested URL and main frame flag are validated as manual fields in build().
        event.setRequestUrl(getErrorField(REQUESTED_URL).toString());
        // This unboxing cast relies on build() having set the flag, since build() defaults it to
        // false when missing.
        event.setIsMainFrame((boolean) getErrorField(IS_MAIN_FRAME));
        // Optional fields are only set when present.
        Object mimeType = getErrorField(MIME_TYPE);
        if (mimeType != null) {
            event.setMimeType(mimeType.toString());
        }

        // The legacy code is null when LegacyCode found no match, for example for a subframe
        // error, and the event is then left without one.
        Object legacyCode = getErrorField(LEGACY_CODE);
        if (legacyCode != null) {
            event.setLegacyCode(legacyCode.toString());
        }

        Object referrerUrl = getErrorField(REFERRER_URL);
        if (referrerUrl != null) {
            event.setReferrerUrl(referrerUrl.toString());
        }
    }

    // Each Builder wraps one error instance created in its constructor. build() returns that same
    // instance, so a with-call made after build() changes the error already returned.
    public static class Builder {
        private LoadingWebResourceError loadingWebResourceError;
        /**
         * Passed on to LegacyCode. With the no-argument constructor it stays null, and the network
         * check then uses the context-free overload.
         */
        private Context context;

        public Builder() {
            loadingWebResourceError = new LoadingWebResourceError();
        }

        public Builder(Context context) {
            this.context = context;
            loadingWebResourceError = new LoadingWebResourceError();
        }

        public Builder withProducerId(@Nonnull String producerId) {
            // producerId, errorCode, errorDescription, className and methodName use literal keys
            // with no constants here. LegacyCode and the view rule read errorCode and
            // errorDescription by the same literals, so the spellings must stay in step.
            loadingWebResourceError.setErrorField("producerId", producerId);
            return this;
        }

        public Builder withRequestedUrl(@Nonnull String requestedUrl) {
            loadingWebResourceError.setErrorField(REQUESTED_URL, requestedUrl);
            return this;
        }

        public Builder withReferrerUrl(@Nonnull String requestedUrl) {
            loadingWebResourceError.setErrorField(REFERRER_URL, requestedUrl);
            return this;
        }

        public Builder withErrorCode(int errorCode) {
            loadingWebResourceError.setErrorField("errorCode", errorCode);
            return this;
        }

        public Builder withIsMainFrame(boolean isMainFrame) {
            loadingWebResourceError.setErrorField(IS_MAIN_FRAME, isMainFrame);
            return this;
        }

        public Builder withErrorDescription(@Nonnull String errorDescription) {
            loadingWebResourceError.setErrorField("errorDescription", errorDescription);
            return this;
        }

        public Builder withClassName(@Nonnull String className) {
            loadingWebResourceError.setErrorField("className", className);
            return this;
        }

        public Builder withMethodName(@Nonnull String method) {
            loadingWebResourceError.setErrorField("methodName", method);
            return this;
        }

        public Builder withMimeType(String mimeType) {
            loadingWebResourceError.setErrorField(MIME_TYPE, mimeType);
            return this;
        }

        public LoadingWebResourceError build() throws AppErrorLogException {
            // The main frame flag defaults to false when it was not set.
            if (loadingWebResourceError.getErrorField(IS_MAIN_FRAME) == null) {
                this.withIsMainFrame(false);
            }

            // Validation runs before the legacy-code mapping. For this class, that mapping also
            // throws AppErrorLogException if errorCode or errorDescription is missing.
            loadingWebResourceError.getDescriptor().validateManualFields();

            // Legacy Code should never be manually populated.
            String legacyCode = LegacyCode.getInstance().mapToLegacyCode(loadingWebResourceError, context);
            // A null result is stored too; append then skips the legacy code because the field
            // reads back as null.
            loadingWebResourceError.setErrorField(LEGACY_CODE, legacyCode);
            return loadingWebResourceError;
        }
    }
}
