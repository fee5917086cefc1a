package com.amazon.mShop.android;

import android.content.Context;
import android.widget.BaseAdapter;

import com.amazon.mShop.control.ObjectSubscriber;
import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.ui.ObjectSubscriberDecorator;
import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * A list of the objects that a paged listing browser has received: the list follows the browser
 * (which requests the next page as rows are read), and a failed request is shown to the user.
 * Subclasses make the rows in getView.
 */
public abstract class PagedListingAdapter extends BaseAdapter implements ObjectSubscriber {

    protected PagedListingBrowser browser;

    /**
     * @param rowLayoutId the layout of a row, or null when the subclass makes its rows in getView
     */
    public PagedListingAdapter(final Integer rowLayoutId) {
    }

    /** The context the rows are made in. */
    public abstract Context getContext();

    public PagedListingBrowser getBrowser() {
        return browser;
    }

    /** Shows the browser's objects; the list is refreshed whenever the browser's listing changes. */
    public void setBrowser(final PagedListingBrowser browser) {
        this.browser = browser;
        browser.setPrimarySubscriber(new ObjectSubscriberDecorator(this));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return browser == null ? 0 : browser.getReceivedCount();
    }

    @Override
    public Object getItem(final int position) {
        return browser.getObjectAtIndex(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public void onError(final Exception ex, final ServiceCall serviceCall) {
        UIUtils.alert(getContext(), ex);
    }
}
