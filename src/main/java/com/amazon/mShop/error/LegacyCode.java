/*
 * Translates a built web-resource loading error into a short legacy code string, and gives every
 * HTTP response error CS11. A LoadingWebResourceError gets a code only when it is a main-frame
 * error whose errorCode is listed in the switch. Subframe errors, unlisted codes and other error
 * types yield null. LoadingWebResourceError.Builder.build() calls this and stores the result as
 * the legacyCode field.
 */
package com.amazon.mShop.error;

import android.content.Context;

import com.amazon.mobile.error.log.AppError;
import com.amazon.mobile.error.log.AppErrorLogException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Util class which map given AppError with the legacy error code.
 */
public final class LegacyCode {
    public static final String CS1  = "CS1";
    public static final String CS2  = "CS2";
    public static final String CS3  = "CS3";
    public static final String CS5  = "CS5";
    public static final String CS10 = "CS10";
    public static final String CS11 = "CS11";
    public static final String CS12 = "CS12";

    private static final String NON_SECURE_URL = "Non-secure URL.";
    /**
     * Eagerly created single instance. The class has no fields besides constants, so one shared
     * object serves every call.
     */
    private static final LegacyCode INSTANCE = new LegacyCode();

    private LegacyCode(){}

    public static LegacyCode getInstance() {
        return INSTANCE;
    }

    /**
     * Map given AppError to its legacy code.
     * @param appError the given AppError.
     * @param context context.
     * @return corresponding legacy code.
     * @throws AppErrorLogException if a required field of the error is missing.
     */
    public String mapToLegacyCode(@Nonnull AppError appError, @Nullable Context context)
        throws AppErrorLogException {
        if (appError == null) {
            return null;
        }
        // All three fields are read before the isMainFrame test, so a subframe error still needs
        // errorCode and errorDescription set, or this throws AppErrorLogException.
        if (appError instanceof LoadingWebResourceError) {
            final int errorCode = (int) validateField(appError, "errorCode");
            final String errorDescription = (String) validateField(appError, "errorDescription");
            final boolean isMainFrame = (boolean) validateField(appError, LoadingWebResourceError.IS_MAIN_FRAME);

            if (isMainFrame) {
                switch (errorCode) {
                    case -15:
                    case -14:
                    case -13:
                    case -11:
                    case -10:
                    case -8:
                    case -7:
                    case -6:
                    case -5:
                    case -4:
                    case -3:
                    case -1:
                        return CS2;
                    case -2:
                        // Reported as CS1 when the device has no network connection.
                        if (context == null ?
                            !NetworkManager.getInstance().hasNetwork():
                            !NetworkManager.getInstance().hasNetwork(context)) {
                            return CS1;
                        }
                        return CS2;
                    case -9:
                        return CS10;
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        return CS3;
                    case -12:
                        // Only an exact, case-sensitive match of the description text gives CS5;
                        // any other description with code -12 gives CS12.
                        return errorDescription.equals(NON_SECURE_URL) ? CS5 : CS12;
                    default:
                        // Unlisted codes, for example -16 or 6, produce null rather than a default
                        // code.
                        return null;
                }
            }
        } else if (appError instanceof HttpResponseError) {
            // HTTP response errors map to CS11 without reading or validating any field.
            return CS11;
        }
        return null;
    }

    /**
     * Returns the raw field value, or throws AppErrorLogException with a message such as "Cannot
     * be null: errorCode." when the field is null.
     */
    Object validateField(AppError appError, String key) throws AppErrorLogException {
        final Object fieldValue = appError.getErrorField(key);
        if (fieldValue == null) {
            final String err = String.format("%s: %s.", "Cannot be null", key);
            throw new AppErrorLogException(err);
        }
        return fieldValue;
    }
}
