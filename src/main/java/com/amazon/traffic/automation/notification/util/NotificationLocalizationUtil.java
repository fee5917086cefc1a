package com.amazon.traffic.automation.notification.util;

import android.support.v4.text.TextUtilsCompat;
import android.view.View;

import java.util.Locale;

/**
 * Localization utility methods for notifications.
 */
public class NotificationLocalizationUtil {

    /**
     * Determine whether a locale is an RTL locale or not.
     *
     * @param locale The locale to be checked.
     * @return true if the locale is an RTL locale. Otherwise false.
     */
    public static boolean isRtlLocale(Locale locale) {
        // Direction comes from the locale's language and script, not from any text.
        int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        return directionality == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Determine whether a string of text is RTL or not. This is determined by the first character of the text.
     *
     * @param text String of text to be checked.
     * @return true if the text is in a RTL language. Otherwise false.
     */
    public static boolean isRtlText(String text) {
        // Only the first character decides. A neutral first character, such as a digit or space,
        // gives false. An empty string throws StringIndexOutOfBoundsException.
        int charDirectionality = Character.getDirectionality(text.charAt(0));
        return charDirectionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                charDirectionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }
}
