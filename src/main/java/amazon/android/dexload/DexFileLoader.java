package amazon.android.dexload;

import java.io.InputStream;
import java.util.List;

/**
 * Source of the app's supplemental dex files.
 */
public interface DexFileLoader {

    /**
     * The names of the dex files to load, in order; empty when there is nothing to load.
     */
    List<String> getDexFileList();

    InputStream getDexFileInputStream(String dexFile);

    long getDexFileSize(String dexFile);

    boolean isDexFileAvailable(String dexFile);

    void close();
}
