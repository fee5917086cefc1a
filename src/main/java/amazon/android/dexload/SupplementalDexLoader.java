package amazon.android.dexload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import dalvik.system.DexClassLoader;

/**
 * Loads the app's supplemental dex files (those beyond the primary one) once, on the calling
 * thread or on a thread of its own; {@link #waitForLoad()} blocks until they are loaded. Where the
 * platform loads every dex file itself, the list is empty and nothing is loaded.
 */
public final class SupplementalDexLoader {

    private static final String TAG = SupplementalDexLoader.class.getSimpleName();
    private static final SupplementalDexLoader INSTANCE = new SupplementalDexLoader();

    /**
     * Whether the files are loaded on a thread of their own.
     */
    public enum MultiThreaded {
        YES, NO
    }

    private final CountDownLatch mLoaded = new CountDownLatch(1);
    private DexFileLoader mDexFileLoader;
    private ClassLoader mClassLoader;
    private boolean mStarted;

    private SupplementalDexLoader() {
    }

    public static SupplementalDexLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void setDexFileLoader(DexFileLoader dexFileLoader) {
        mDexFileLoader = dexFileLoader;
    }

    /**
     * Starts loading the files (once).
     */
    public void updateClassLoader(final Context context, MultiThreaded multiThreaded) {
        synchronized (this) {
            if (mStarted) {
                return;
            }
            mStarted = true;
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                try {
                    load(context);
                } finally {
                    mLoaded.countDown();
                }
            }
        };
        if (multiThreaded == MultiThreaded.YES) {
            new Thread(load, TAG).start();
        } else {
            load.run();
        }
    }

    /**
     * Blocks until the files are loaded; at once when loading never started.
     */
    public void waitForLoad() {
        synchronized (this) {
            if (!mStarted) {
                return;
            }
        }
        try {
            mLoaded.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The class loader of the loaded files, or the app's own when there were none.
     */
    public synchronized ClassLoader getClassLoader() {
        return mClassLoader;
    }

    private void load(Context context) {
        DexFileLoader loader;
        synchronized (this) {
            loader = mDexFileLoader;
            mClassLoader = context.getClassLoader();
        }
        if (loader == null) {
            return;
        }
        try {
            List<String> dexFiles = loader.getDexFileList();
            if (dexFiles.isEmpty()) {
                return;
            }
            File dir = new File(context.getCodeCacheDir(), "supplemental-dex");
            dir.mkdirs();
            StringBuilder path = new StringBuilder();
            for (String dexFile : dexFiles) {
                File target = new File(dir, dexFile);
                if (target.length() != loader.getDexFileSize(dexFile)) {
                    copy(loader.getDexFileInputStream(dexFile), target);
                }
                target.setReadOnly();
                if (path.length() > 0) {
                    path.append(File.pathSeparatorChar);
                }
                path.append(target.getAbsolutePath());
            }
            ClassLoader classLoader = new DexClassLoader(path.toString(), dir.getAbsolutePath(), null,
                    context.getClassLoader());
            synchronized (this) {
                mClassLoader = classLoader;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Could not load the supplemental dex files", e);
        } finally {
            loader.close();
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
