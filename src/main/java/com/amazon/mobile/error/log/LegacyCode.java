/*
 * Maps a logged app error to a short legacy code string for web resource load failures and HTTP
 * response errors. mapToLegacyCode reads its required fields through validateField, which throws
 * on a missing value. It then chooses among the CS constants from the error code, the description
 * and the main-frame flag, and calls NetworkInfoProvider only for host lookup failures.
 */
package com.amazon.mobile.error.log;

import android.content.Context;
import android.webkit.WebViewClient;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Deprecated
public final class LegacyCode {
    public static final String CS1 = "CS1";
    public static final String CS2 = "CS2";
    public static final String CS3 = "CS3";
    public static final String CS5 = "CS5";
    public static final String CS10 = "CS10";
    public static final String CS11 = "CS11";
    public static final String CS12 = "CS12";
    
    private static final String NON_SECURE_URL = "Non-secure URL.";
    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static final LegacyCode INSTANCE = new LegacyCode();

    public static LegacyCode getInstance() {
        return INSTANCE;
    }

    private LegacyCode() {
        // Singleton.
    }

    /**
     * Validate the field, to ensure it is not null.
     * 
     * @param error
     *            app error from which to fetch the field.
     * @param key
     *            field key
     * @return the field value
     */
    Object validateField(final AppError error, final String key) throws AppErrorLogException {
        Object field = error.getErrorField(key);
        if (field == null) {
            throw new AppErrorLogException(String.format("%s: %s.", "Cannot be null", key));
        }
        return field;
    }
    
    /**
     * Map an app error to a legacy error code.
     * @param appError
     *            app error from which to fetch the fields.
     * @param context
     *            context used to check the network state; may be null.
     * @return the legacy code, or null if none applies.
     */
    public String mapToLegacyCode(@Nonnull final AppError appError, @Nullable final Context context)
            throws AppErrorLogException {
        String errorCode = null;
        // A null error returns null even though the parameter is annotated Nonnull.
        if (appError == null) {
            return errorCode;
        }
        if (appError instanceof LoadingWebResourceError) {
            boolean hasNetwork;
            // These casts unbox the stored values, so a field of another type fails with
            // ClassCastException rather than AppErrorLogException.
            int errorException = (int) validateField(appError, AppError.ERROR_CODE);
            String desc = (String) validateField(appError, AppError.ERROR_DESCRIPTION);
            // isMainFrame is not one of AppError's key constants, so the producer of a
            // LoadingWebResourceError must set it explicitly or validation throws.
            boolean isMainFrame = (boolean) validateField(appError, "isMainFrame");
            
            // Failures outside the main frame get no code, and null is returned.
            if (!isMainFrame) {
                return errorCode;
            }

            switch (errorException) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                    // With no context, the reflective network check is used, which throws
                    // AppErrorLogException if its lookup fails. A reachable network gives CS2 and
                    // no network gives CS1, so an offline host lookup failure is told apart from
                    // an online one.
                    hasNetwork = context == null ? (NetworkInfoProvider.getInstance().hasNetwork()) :
                            (NetworkInfoProvider.getInstance().hasNetwork(context));
                    if (hasNetwork) {
                        errorCode = CS2;
                    } else {
                        errorCode = CS1;
                    }
                    break;
                case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                case WebViewClient.ERROR_FILE_NOT_FOUND:
                case WebViewClient.ERROR_FILE:
                case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_IO:
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                case WebViewClient.ERROR_AUTHENTICATION:
                case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                case WebViewClient.ERROR_UNKNOWN:
                    errorCode = CS2;
                    break;
                case WebViewClient.ERROR_BAD_URL:
                    // A bad URL whose description equals "Non-secure URL." exactly maps to CS5;
                    // any other description maps to CS12.
                    if (NON_SECURE_URL == null ? desc == null : NON_SECURE_URL.equals(desc)) {
                        errorCode = CS5;
                    } else {
                        errorCode = CS12;
                    }
                    break;
                // These literal codes lie outside the negative range of the WebViewClient ERROR
                // constants above, so they never overlap those cases.
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    errorCode = CS3;
                    break;
                case WebViewClient.ERROR_REDIRECT_LOOP:
                    errorCode = CS10;
                    break;
                // Unlisted codes leave errorCode null.
                default:
                    break;
            }
        } else if (appError instanceof HttpResponseError) {
            // Every HttpResponseError maps to CS11 whatever its fields hold.
            errorCode = CS11;
        }
        return errorCode;
    }
}
