/*
 * Holds a ResourceProvider and a Context, both set by field injection, and nothing else.
 */
package com.amazon.retailsearch.data.assets;

import android.content.Context;
import com.amazon.ansel.fetch.ResourceProvider;

import javax.inject.Inject;

public class SRDSAssetsLoader {
    @Inject
    ResourceProvider resourceProvider;

    @Inject
    Context context;
}
