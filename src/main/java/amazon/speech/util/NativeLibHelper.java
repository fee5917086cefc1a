package amazon.speech.util;

import android.util.Log;

public class NativeLibHelper {
    private static final String TAG = NativeLibHelper.class.getName();

    /**
     * Loads the given native library, falling back to the variant named
     * "<libraryName>.AMAZON" when the plain name cannot be loaded.
     */
    public static void loadLibrary(String libraryName) {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "Failed to load " + libraryName, e);
            // If the fallback also fails, its UnsatisfiedLinkError reaches the caller. The first
            // failure is only logged at debug level.
            System.loadLibrary(libraryName + ".AMAZON");
            Log.d(TAG, "Loaded fallback native lib: " + libraryName + ".AMAZON");
        }
    }
}
