package com.amazon.weblab.mobile.repository;

import java.io.IOException;

/**
 * Keeps a backup of the repository's data.
 */
interface IStorage {
    /** @return true if a backup can be read */
    boolean hasBackup();

    /** Writes the data, replacing the previous backup. */
    void writeBackup(StorageEntity entity) throws IOException;

    /** Reads the last backup. */
    StorageEntity readBackup() throws IOException;
}
