/*
 * Stand-in for the device's framework helper (android.amazon.res.AmazonInternalHelper on the maker's tablets), which
 * no registry serves: the device's own fonts are the system's sans-serif in the same weight.
 */
package android.amazon.res;

public final class AmazonInternalHelper {

    private AmazonInternalHelper() {
    }

    public static final class Typeface {

        private Typeface() {
        }

        public static android.graphics.Typeface HELVETICA_LT_75Bold() {
            return android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.BOLD);
        }

        public static android.graphics.Typeface HELVETICA_NE_LT_45Light() {
            return android.graphics.Typeface.create("sans-serif-light", android.graphics.Typeface.NORMAL);
        }
    }
}
