/*
 * Frame layout whose constructor fills its search entry service field through the members
 * injector, using ShopKit's service or an empty OptionalService when none is registered. After
 * inflation it finds its ViewStub and, if the service is present, lets the service inflate the
 * action bar search entry into the stub, then keeps the result for getSearchEntry.
 */
package com.amazon.mShop.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.runtime.OptionalService;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Holds the action bar's search box: when inflated, the search entry service inflates its search
 * entry into the container's stub.
 */
public class ActionBarSearchEntryContainer extends FrameLayout {

    @Inject
    OptionalService<SearchEntryService> mSearchEntryService;

    private ActionBarSearchEntry mSearchEntry;

    public ActionBarSearchEntryContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Injection runs in the constructor so the field is set before onFinishInflate reads it.
        ActionBarSearchEntryContainer_MembersInjector.create(new Provider<OptionalService<SearchEntryService>>() {
            @Override
            public OptionalService<SearchEntryService> get() {
                return OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(SearchEntryService.class));
            }
        }).injectMembers(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final ViewStub stub = (ViewStub) findViewById(R.id.action_bar_search_entry_stub);
        // Without the stub or the service, mSearchEntry stays null.
        if (stub != null && mSearchEntryService.isPresent()) {
            mSearchEntry = mSearchEntryService.get().inflateActionBarSearchEntry(stub);
        }
    }

    /**
     * @return the search box, or null when no search entry service is present
     */
    public ActionBarSearchEntry getSearchEntry() {
        return mSearchEntry;
    }
}
