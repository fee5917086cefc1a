package com.amazon.mShop.chrome.pagetag;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;

public class PageTagContextImpl implements PageTagContext {

    private Collection<String> mPageTags;
    private WeakReference<Context> mContextWeakReference;
    private PageTagServiceImpl mPageTagService;

    /**
     * @param pageTags a collection of page tags for a page
     * @param context the context associated with this page, held weakly
     * @param pageTagService a reference to the service
     */
    public PageTagContextImpl(Collection<String> pageTags, Context context, PageTagServiceImpl pageTagService){
        mPageTags = pageTags;
        // Held weakly so a stored tag context does not keep a destroyed Activity alive. get() may
        // return null.
        mContextWeakReference = new WeakReference<>(context);
        mPageTagService = pageTagService;
    }

    @Override
    public Collection<String> getTags() {
        // A read-only view over the given collection, not a copy, so later changes to that
        // collection still show through.
        return Collections.unmodifiableCollection(mPageTags);
    }

    public WeakReference<Context> getContextWeakReference() {
        return mContextWeakReference;
    }

}
