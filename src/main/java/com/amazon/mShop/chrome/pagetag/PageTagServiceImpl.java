/*
 * Derives page tags for a context from the pageTags query parameter of its web URL and pushes them
 * to registered listeners. The constructor hooks activity lifecycle events. On each resume it
 * recomputes the activity's tags, records them in a weak-keyed map, and notifies listeners; on
 * each destroy it removes the activity's entry. Notifications are sent only for a context that
 * still has an entry in the map. Both getPageTagContext and a resume overwrite that entry with a
 * fresh result.
 */
package com.amazon.mShop.chrome.pagetag;

import android.app.Activity;
import android.content.Context;

import com.amazon.mShop.partner.ActivityLifecycleEventSupplier;
import com.amazon.mShop.util.BaseAmazonActivityLifecycleEventListener;
import com.amazon.mShop.util.ListenerUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.util.function.Consumer;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Service that provides access to the page tags of current page(s).
 */

public class PageTagServiceImpl implements PageTagService {

    /**
     * Copy-on-write, so adding or removing a listener never disturbs an iteration already in
     * progress.
     */
    private Collection<PageTagListener> mPageTagListeners = new CopyOnWriteArrayList<>();

    // WeakHashMap ensures that removed contexts get garbage collected (key is weak)
    private WeakHashMap<Context, PageTagContext> mPageTagContextWeakHashMap;

    private Pattern mPageTagQueryParamPattern;
    private Splitter mSplitter;

    public PageTagServiceImpl(){
        mPageTagContextWeakHashMap = new WeakHashMap<>();
        // Captures the text after pageTags= up to the next & or the end. Example: ?pageTags=a,
        // b,,c&x=1 captures "a, b,,c", which the splitter turns into a, b and c.
        mPageTagQueryParamPattern = Pattern.compile("pageTags=([^&]*)");
        mSplitter = Splitter.on(',').trimResults().omitEmptyStrings();
        ActivityLifecycleEventSupplier.INSTANCE.addActivityContextListener(new BaseAmazonActivityLifecycleEventListener(){

            @Override
            public void onResume(Activity activity) {
                // Tags are recomputed and broadcast on every resume, even when they have not
                // changed.
                PageTagContextImpl pageTagContext = detectPageTags(activity);
                notifyListeners(pageTagContext);
            }

            @Override
            public void onDestroy(Activity activity) {
                // Removing the entry stops later notifications for this activity, because
                // notifyListeners requires the key to be present.
                mPageTagContextWeakHashMap.remove(activity);
            }
        });
    }

    @Override
    public synchronized PageTagContext getPageTagContext(Context context) {
        Preconditions.checkNotNull(context);
        // Tags are recomputed on every call and replace the stored entry instead of being read
        // from the map.
        PageTagContext pgToReturn = detectPageTags(context);
        return pgToReturn;
    }

    /**
     * Can be used to register a listener for page tag updates.
     * 
     * @param pageTagListener - caller's listeners so it can get notified when we detect a page tag change.
     */
    public void addPageTagListener(PageTagListener pageTagListener) {
        mPageTagListeners.add(pageTagListener);
    }

    public void removePageTagListener(PageTagListener pageTagListener) {
        mPageTagListeners.remove(pageTagListener);
    }

    void notifyListeners(PageTagContextImpl pageTagContext) {
        final Collection<String> updatedTags = pageTagContext.getTags();
        final Context context = pageTagContext.getContextWeakReference().get();

        // The context is held weakly and may already be collected; the map check also skips
        // contexts whose entry was removed on destroy.
        if (context != null && mPageTagContextWeakHashMap.containsKey(context)) {
            ListenerUtils.<PageTagListener>callListeners(mPageTagListeners,
                    new Consumer<PageTagListener>() {
                        @Override
                        public void accept(PageTagListener listener) {
                            listener.onPageTagChanged(updatedTags, context);
                        }
                    });
        }
    }

    private PageTagContextImpl detectPageTags(Context context) {
        // LinkedHashSet drops duplicate tags while keeping their first-seen order.
        LinkedHashSet<String> pageTags = new LinkedHashSet<>();
        // A non-web context, or one with a null URL, gets an empty tag set, which still replaces
        // its previous entry.
        if (WebUtils.isWebContext(context)){
            String url = ((MShopWebMigrationContext) context).getUrl();
            if (url != null){
                extractTagsFromUrl(pageTags, url);
            }
        }
        PageTagContextImpl pageTagContext = new PageTagContextImpl(pageTags, context, this);
        mPageTagContextWeakHashMap.put(context, pageTagContext);
        return pageTagContext;
    }

    void extractTagsFromUrl(Collection<String> pageTags, String url) {
        Matcher matcher = mPageTagQueryParamPattern.matcher(url);
        // Only the first pageTags match in the URL is used; a URL without one adds no tags.
        if (matcher.find()) {
            pageTags.addAll(mSplitter.splitToList(matcher.group(1)));
        }
    }
}
