/*
 * Stand-in for the Fire OS clipboard SDK (com.amazon.clipboard): the MIME types of the clip.
 */
package com.amazon.clipboard;

import java.util.Set;

public class AmazonClipDescription {
    private final Set<String> mMimeTypes;

    AmazonClipDescription(final Set<String> mimeTypes) {
        mMimeTypes = mimeTypes;
    }

    public boolean hasMimeType(final String mimeType) {
        return mMimeTypes.contains(mimeType);
    }
}
