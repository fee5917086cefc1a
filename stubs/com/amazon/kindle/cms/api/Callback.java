/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: what an app registers to hear of its items: a sync request, and a tap on one of its items (by id).
 */
package com.amazon.kindle.cms.api;

import android.net.Uri;

public interface Callback {

    /** What the app reports back for a tap. */
    final class Result {
    }

    void sync(CMSServer server, Uri appLibraryUri);

    Result execute(CMSServer server, Uri appLibraryUri, Uri appUri, String id, String name);
}
