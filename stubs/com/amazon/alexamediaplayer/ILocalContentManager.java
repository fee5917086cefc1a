// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer;

import android.net.Uri;

/** Resolves content ids (cid:) of attached content to local addresses. */
public interface ILocalContentManager {
    Uri getUri(String contentId);

    void release(String contentId);
}
