/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: a named list of items under an app.
 */
package com.amazon.kindle.cms.api;

import java.util.ArrayList;

public class MLTCollection<T extends MLTItem> extends ArrayList<T> {

    private final String mName;

    public MLTCollection(String name) {
        mName = name;
    }
}
