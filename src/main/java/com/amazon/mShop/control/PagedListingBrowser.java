package com.amazon.mShop.control;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Pages through a listing that a service streams one page at a time. Objects and their images
 * arrive by their index in the page; the next page is requested once the current index comes
 * within nextPageTriggerCount of the objects received so far, until the available count is
 * reached. Subscribers hear of errors, and a {@link ListingSubscriber} also of each change.
 */
public abstract class PagedListingBrowser<T> implements ResponseListener, Cancellable {

    /**
     * A subscriber that is told each time objects, images or the available count arrive.
     */
    public interface ListingSubscriber extends ObjectSubscriber {
        void onListingChanged();
    }

    protected final int pageSize;
    protected final int nextPageTriggerCount;
    protected ObjectSubscriber primarySubscriber;
    protected ObjectSubscriber secondarySubscriber;

    private final List<Object> mObjects = new ArrayList<>();
    private final List<byte[]> mImages = new ArrayList<>();
    /** The number of objects available, Integer.MAX_VALUE while unknown. */
    public int availableCount = Integer.MAX_VALUE;
    private int mRequestedPages;
    private ServiceCall mServiceCall;
    private int mServiceCallPage;

    /**
     * A browser that does not page: it requests no pages of its own.
     */
    protected PagedListingBrowser() {
        this(0, 0);
    }

    protected PagedListingBrowser(int pageSize, int nextPageTriggerCount) {
        this.pageSize = pageSize;
        this.nextPageTriggerCount = nextPageTriggerCount;
    }

    /**
     * Starts the request of the page (0 for the first) and returns its call; a browser that has no
     * service to page through returns null, so no page is requested.
     */
    protected ServiceCall startPageRequest(int pageIndex) {
        return null;
    }

    public void setPrimarySubscriber(ObjectSubscriber subscriber) {
        primarySubscriber = subscriber;
    }

    public void setSecondarySubscriber(ObjectSubscriber subscriber) {
        secondarySubscriber = subscriber;
    }

    /**
     * Drops what was received and requests the first page.
     *
     * @param availableCount the number of objects known to be available, Integer.MAX_VALUE if unknown
     * @param unpagedObjects objects that are already known and come before the paged ones, or null
     * @return whether a request was started
     */
    public boolean startFirstPageRequest(int availableCount, Vector unpagedObjects) {
        cancel();
        mObjects.clear();
        mImages.clear();
        if (unpagedObjects != null) {
            for (Object object : unpagedObjects) {
                mObjects.add(object);
                mImages.add(null);
            }
        }
        this.availableCount = availableCount;
        mRequestedPages = 0;
        return requestNextPage();
    }

    private boolean requestNextPage() {
        if (mServiceCall != null || mRequestedPages * pageSize >= availableCount) {
            return false;
        }
        mServiceCallPage = mRequestedPages++;
        mServiceCall = startPageRequest(mServiceCallPage);
        return mServiceCall != null;
    }

    /**
     * The index the user has reached; asks for the next page when it comes near the end of what
     * was received.
     */
    public void setCurrentIndex(int index) {
        if (index + nextPageTriggerCount >= mObjects.size()) {
            requestNextPage();
        }
    }

    public int getReceivedCount() {
        return mObjects.size();
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public Object getObjectAtIndex(int index) {
        return index < mObjects.size() ? mObjects.get(index) : null;
    }

    public byte[] getImageAtIndex(int index) {
        return index < mImages.size() ? mImages.get(index) : null;
    }

    public boolean hasServiceCallRunning() {
        return mServiceCall != null;
    }

    private int absoluteIndex(int indexInPage) {
        return mServiceCallPage * pageSize + indexInPage;
    }

    protected void objectReceived(final Object object, final int index, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (sc == mServiceCall) {
                    int at = absoluteIndex(index);
                    while (mObjects.size() <= at) {
                        mObjects.add(null);
                        mImages.add(null);
                    }
                    mObjects.set(at, object);
                    notifyChanged();
                    for (ObjectSubscriber subscriber : subscribers()) {
                        subscriber.onObjectReceived(object, at);
                    }
                }
            }
        });
    }

    protected void imageReceived(final byte[] image, final int index, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                int at = absoluteIndex(index);
                if (sc == mServiceCall && at < mImages.size()) {
                    mImages.set(at, image);
                    notifyChanged();
                }
            }
        });
    }

    protected void availableCountReceived(final Integer count, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (sc == mServiceCall && count != null) {
                    availableCount = count;
                    notifyChanged();
                    for (ObjectSubscriber subscriber : subscribers()) {
                        subscriber.onAvailableCountReceived(count);
                    }
                }
            }
        });
    }

    /**
     * Called by the service before it streams an array of the page; the lists grow as objects arrive.
     */
    public void aboutToReceiveArrayOfSize(int size, ServiceCall sc) {
    }

    /**
     * Called by the service when the page's call has ended; the call stops being the running one.
     */
    public void completed(final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (sc == mServiceCall) {
                    mServiceCall = null;
                    notifyChanged();
                    for (ObjectSubscriber subscriber : subscribers()) {
                        subscriber.onPageComplete();
                    }
                }
            }
        });
    }

    @Override
    public void error(final Exception e, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (sc == mServiceCall) {
                    mServiceCall = null;
                    mRequestedPages--;
                    if (primarySubscriber != null) {
                        primarySubscriber.onError(e, sc);
                    }
                    if (secondarySubscriber != null) {
                        secondarySubscriber.onError(e, sc);
                    }
                }
            }
        });
    }

    @Override
    public void cancelled(final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (sc == mServiceCall) {
                    mServiceCall = null;
                    mRequestedPages--;
                    for (ObjectSubscriber subscriber : subscribers()) {
                        subscriber.onCancelled();
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        ServiceCall call = mServiceCall;
        if (call != null) {
            mServiceCall = null;
            mRequestedPages--;
            call.cancel();
        }
    }

    /** The subscribers set now, primary first. */
    private List<ObjectSubscriber> subscribers() {
        List<ObjectSubscriber> subscribers = new ArrayList<>(2);
        if (primarySubscriber != null) {
            subscribers.add(primarySubscriber);
        }
        if (secondarySubscriber != null) {
            subscribers.add(secondarySubscriber);
        }
        return subscribers;
    }

    private void notifyChanged() {
        if (primarySubscriber instanceof ListingSubscriber) {
            ((ListingSubscriber) primarySubscriber).onListingChanged();
        }
        if (secondarySubscriber instanceof ListingSubscriber) {
            ((ListingSubscriber) secondarySubscriber).onListingChanged();
        }
    }
}
