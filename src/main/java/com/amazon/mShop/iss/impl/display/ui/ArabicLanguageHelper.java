/*
 * Answers two questions about a text by scanning its chars. hasArabicCharacters is true once any
 * char lies in the basic Arabic Unicode block. isLTR stops at the first strongly directional char:
 * "123 abc" gives true at 'a'. Null, empty or all-weak text such as "123" counts as left to right.
 */
package com.amazon.mShop.iss.impl.display.ui;

/**
 * Direction of suggestion texts: whether they hold Arabic script, and whether they read left to
 * right (their first strongly directional character decides).
 */
final class ArabicLanguageHelper {

    private ArabicLanguageHelper() {
    }

    static boolean hasArabicCharacters(final String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only the basic ARABIC block counts; chars in other Arabic-related blocks do not.
            if (Character.UnicodeBlock.of(text.charAt(i)) == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return false;
    }

    static boolean isLTR(final String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            final byte direction = Character.getDirectionality(text.charAt(i));
            // Both plain right-to-left and Arabic-letter directionality end the scan as not LTR.
            // Each char is judged alone, so a surrogate pair is judged by its halves.
            if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return false;
            }
            if (direction == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return true;
            }
        }
        return true;
    }
}
