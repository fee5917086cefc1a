package com.amazon.sics;

import java.nio.ByteBuffer;

/**
 * Names one image of a SICS cache: a remote URL or a local path ("/..."), with a version.
 */
public interface IFileIdentifier {

    String getFilename();

    /**
     * @return the name of the downloaded copy in the download directory (the path itself for a
     * local file)
     */
    String getDlFilename();

    long getVersion();

    boolean isValid();

    boolean isLocal();

    void serialize(ByteBuffer buf);
}
