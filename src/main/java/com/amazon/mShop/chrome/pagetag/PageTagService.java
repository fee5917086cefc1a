package com.amazon.mShop.chrome.pagetag;

import android.content.Context;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * 
 * Service that provides access to the page tags of a piece of content.
 */
public interface PageTagService {

    /**
     * Return the page tags for a piece of content
     * @param context the fragment under which the page tags should be looked for
     * @return the corresponding page tag context
     */
    PageTagContext getPageTagContext(@Nonnull Context context);

    /**
     * Used by the consumer of this service to get notified of page tag changes that occur for the
     * fragments that this service was set with.
     */
    interface PageTagListener {

        /**
         * Invoked when a page tag change occurs for relevant fragments.
         *
         * @param updatedPageTags - new set of page tags that occurred for a fragment
         * @param context - the fragment with page tags that changed
         */
        void onPageTagChanged(Collection<String> updatedPageTags, Context context);

    }

}
