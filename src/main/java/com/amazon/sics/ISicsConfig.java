package com.amazon.sics;

import java.io.File;

/**
 * The settings a cache was made with ({@link SicsConfigs.Builder}).
 */
public interface ISicsConfig {

    String getName();

    /**
     * @return the folder that holds the downloaded images
     */
    File getDlCacheDir();
}
