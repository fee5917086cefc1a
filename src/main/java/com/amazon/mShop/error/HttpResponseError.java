/*
 * Describes a failed HTTP response as an AppError and copies its fields onto an AppErrorEvent.
 * Callers assemble it through the nested Builder, which sets each field by key on one private
 * instance and, in build, defaults the main-frame flag, validates manual fields and derives the
 * legacy code. The class annotation names DeviceInfoProvider and AppInfoProvider as backfill
 * sources for the device and app details.
 */
package com.amazon.mShop.error;

import com.amazon.mobile.error.log.AppError;
import com.amazon.mobile.error.log.AppErrorClass;
import com.amazon.mobile.error.log.AppErrorField;
import com.amazon.mobile.error.log.AppErrorLogException;

import java.util.Map;

import javax.annotation.Nonnull;

import mShop.metrics.AppErrorEvent;

@AppErrorClass(
        backfillBy = {
                DeviceInfoProvider.class,
                AppInfoProvider.class
        }
)
public final class HttpResponseError extends AppError {

    @AppErrorField
    public static final String REQUESTED_URL = "requestedUrl";

    @AppErrorField
    public static final String IS_MAIN_FRAME = "isMainFrame";

    @AppErrorField(isRequired = false)
    public static final String MIME_TYPE = "mimeType";

    @AppErrorField(isRequired = false)
    public static final String HEADERS = "headers";

    @AppErrorField(isBackfillEnabled = false, isManual = false)
    public static final String LEGACY_CODE = "legacyCode";

    @AppErrorField(isRequired = false)
    public static final String REFERRER_URL = "referrerUrl";

    // The requested URL and main-frame flag are read without a null check; build guarantees the
    // flag, and the URL must have been set through withRequestedUrl. The other four fields are
    // optional and copied only when present.
    @Override
    public void append(AppErrorEvent appErrorEvent) {
        appErrorEvent.setRequestUrl(getErrorField(REQUESTED_URL).toString());
        appErrorEvent.setIsMainFrame((boolean) getErrorField(IS_MAIN_FRAME));
        Object mimeType = getErrorField(MIME_TYPE);
        if (mimeType != null) {
            appErrorEvent.setMimeType(mimeType.toString());
        }
        Object headers = getErrorField(HEADERS);
        if (headers != null) {
            // For a HashMap of headers, toString yields text such as {Content-Type=text/html}.
            appErrorEvent.setHeaders(headers.toString());
        }
        Object legacyCode = getErrorField(LEGACY_CODE);
        if (legacyCode != null) {
            appErrorEvent.setLegacyCode(legacyCode.toString());
        }
        Object referrerUrl = getErrorField(REFERRER_URL);
        if (referrerUrl != null) {
            appErrorEvent.setReferrerUrl(referrerUrl.toString());
        }
    }

    private HttpResponseError() { }

    /**
     * Fluent builder for {@link HttpResponseError}.
     * <p>
     * {@link #build()} defaults the main frame flag to false when it was not set, validates the
     * manual fields and fills in the legacy code.
     */
    public static class Builder {
        /**
         * One instance per Builder: build returns it without copying, so setters called after
         * build change the returned error, and a second build returns the same object.
         */
        private HttpResponseError httpResponseError;

        public Builder() {
            httpResponseError = new HttpResponseError();
        }

        public Builder withProducerId(@Nonnull String producerId) {
            // This key and those used in withStatusCode, withReasonPhrase, withClassName and
            // withMethodName are string literals, not constants declared in this class.
            httpResponseError.setErrorField("producerId", producerId);
            return this;
        }

        public Builder withRequestedUrl(@Nonnull String requestedUrl) {
            httpResponseError.setErrorField(REQUESTED_URL, requestedUrl);
            return this;
        }

        /**
         * Stores the code under the errorCode key, e.g. withStatusCode(404) sets errorCode to 404.
         */
        public Builder withStatusCode(int errorCode) {
            httpResponseError.setErrorField("errorCode", errorCode);
            return this;
        }

        public Builder withIsMainFrame(boolean isMainFrame) {
            httpResponseError.setErrorField(IS_MAIN_FRAME, isMainFrame);
            return this;
        }

        public Builder withReasonPhrase(@Nonnull String reasonPhrase) {
            httpResponseError.setErrorField("errorDescription", reasonPhrase);
            return this;
        }

        public Builder withClassName(@Nonnull String className) {
            httpResponseError.setErrorField("className", className);
            return this;
        }

        public Builder withMethodName(@Nonnull String methodName) {
            httpResponseError.setErrorField("methodName", methodName);
            return this;
        }

        public Builder withMimeType(@Nonnull String mimeType) {
            httpResponseError.setErrorField(MIME_TYPE, mimeType);
            return this;
        }

        public Builder withHeaders(@Nonnull Map<String, String> headers) {
            httpResponseError.setErrorField(HEADERS, headers);
            return this;
        }

        public Builder withReferrerUrl(@Nonnull String referrerUrl) {
            httpResponseError.setErrorField(REFERRER_URL, referrerUrl);
            return this;
        }

        public HttpResponseError build() throws AppErrorLogException {
            if (httpResponseError.getErrorField(IS_MAIN_FRAME) == null) {
                withIsMainFrame(false);
            }
            // Runs after the main-frame default is applied; a failing manual field makes build
            // throw AppErrorLogException instead of returning.
            httpResponseError.getDescriptor().validateManualFields();

            // The legacy code is derived last, from the error with all other fields in place, with
            // null passed as the second mapping argument.
            httpResponseError.setErrorField(LEGACY_CODE, LegacyCode.getInstance().mapToLegacyCode(httpResponseError, null));
            return httpResponseError;
        }
    }
}
