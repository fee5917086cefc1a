/*
 * Lists and opens the secondary dex entries at the root of the app's own apk. The apk is opened
 * once as a ZipFile when the loader is built, and every method reads it until close. On API 21 and
 * above the loader lists no dex files and marks none available, though size and stream lookups
 * still read the zip. A name should come from getDexFileList or pass isDexFileAvailable before its
 * size or stream is read, since those lookups do not check for a missing entry.
 */
package amazon.android.dexload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * A {@code DexFileLoader} that loads the dex files from the classes2.dex, classesN.dex, from the
 * root of the apk.
 * It works by inspecting the apk it's located in to read the entries for classesN.dex files.
 */
public class ApkRootDexFileLoader implements DexFileLoader {
    private static final String TAG = ApkRootDexFileLoader.class.getSimpleName();

    /**
     * Opened in the constructor and kept open until close.
     */
    private ZipFile mApk;

    public ApkRootDexFileLoader(Context context) {
        mApk = getApk(context);
    }

    /**
     * Opens the installed apk at sourceDir; any failure, such as an unknown package, becomes
     * IllegalStateException, so construction fails.
     */
    private static ZipFile getApk(Context context) {
        try {
            ApplicationInfo ai =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

            return new ZipFile(new File(ai.sourceDir));
        } catch (Exception e) {
            throw new IllegalStateException("Could not get the apk", e);
        }
    }

    @Override
    public List<String> getDexFileList() {
        // Nothing to load on API level 21 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Collections.emptyList();
        }

        // Collect classes2.dex, classes3.dex, ... until the first missing entry
        try {
            List<String> dexFiles = new ArrayList<String>();
            // Numbering starts at 2, so classes.dex itself is never listed.
            int nsec = 2;
            String filename = "classes" + nsec + ".dex";
            // Stops at the first gap: if classes2.dex and classes4.dex exist but classes3.dex does
            // not, only classes2.dex is returned.
            while (mApk.getEntry(filename) != null) {
                dexFiles.add(filename);
                nsec++;
                filename = "classes" + nsec + ".dex";
            }
            Log.d(TAG, "Found " + dexFiles.size() + " dex files");
            return dexFiles;
        } catch (Exception e) {
            throw new IllegalStateException("Could not obtain dex files list", e);
        }
    }

    @Override
    public InputStream getDexFileInputStream(String dexFile) {
        try {
            return mApk.getInputStream(mApk.getEntry(dexFile));
        } catch (IOException e) {
            throw new IllegalStateException("Could not open input stream for dex file: " + dexFile, e);
        }
    }

    @Override
    public long getDexFileSize(String dexFile) {
        return mApk.getEntry(dexFile).getSize();
    }

    @Override
    public boolean isDexFileAvailable(String dexFile) {
        // Matches getDexFileList, so on API 21 and above no entry is reported available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        return mApk.getEntry(dexFile) != null;
    }

    @Override
    public void close() {
        try {
            mApk.close();
        } catch (IOException e) {
            // A close failure is only logged and not rethrown.
            Log.w(TAG, "Failed to close apk", e);
        }
    }
}
