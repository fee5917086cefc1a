/*
 * Shows search suggestions by wiring an ISSListViewAdapterImpl into this list view when initialize
 * runs. Filter, reset and query calls are forwarded to the adapter and skipped while it is null.
 * setMaxItemsToDisplay and item clicks use the adapter without a null check, so initialize must
 * run before them. Weblab treatments read in initialize decide whether measurement uses an
 * open-ended height and whether a 1-pixel separator color is used. The inner listeners refresh the
 * list when ISSFilter publishes and route item clicks to the handler and adapter.
 */
package com.amazon.mShop.iss.impl.display;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.display.ISSListView;
import com.amazon.mShop.iss.api.display.ISSListViewAdapter;
import com.amazon.mShop.iss.api.listeners.ISSFilterListener;
import com.amazon.mShop.iss.impl.R;
import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.log.api.Logger;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.search.resources.query.RetailSearchQuery;

import javax.inject.Inject;

public class ISSListViewImpl extends ISSListView {
    @Inject Logger logger;
    private boolean issWidgetsNeeded;
    private ISSHandler handler;
    private ISSListViewAdapter adapter;
    private ISSContext issContext;

    public ISSListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void initialize(Context context, ISSContext issContext, ISSHandler issHandler) {
        this.issContext = issContext;
        // The filter listener given here is what ISSFilter calls after each component's setData,
        // which is how the list learns to redraw.
        this.adapter = new ISSListViewAdapterImpl(context, issContext, issHandler, new SearchSuggestionsFilterListener());
        this.handler = issHandler;
        this.setAdapter((ISSListViewAdapterImpl)this.adapter);
        this.setOnItemClickListener(new SearchSuggestionClickListener());
        // Widgets count as needed when either weblab's treatment is anything other than "C".
        this.issWidgetsNeeded = !"C".equals(Weblabs.getWeblab(R.id.ISS_WIDGETS).getTreatment())
                || !"C".equals(Weblabs.getWeblab(R.id.WIDGET_SUPPORT_IN_ISS).getTreatment());

        // Any treatment other than "C" switches the divider to the v2 separator color at 1 pixel.
        boolean needUXV2 = !"C".equals(Weblabs.getWeblab(R.id.ISS_UX_V2).triggerAndGetTreatment());
        if (needUXV2) {
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.iss_suggestions_separator_v2));
            setDivider(colorDrawable);
            setDividerHeight(1);
        }

    }

    @Override
    public void filter(CharSequence keywords) {
        // Skipped before initialize, since the adapter is created there.
        if (this.adapter != null) {
            this.adapter.filter(keywords);
        }
    }

    @Override
    public void resetFilterState() {
        if (this.adapter != null) {
            this.adapter.resetFilterState();
        }
    }

    @Override
    public void processQuery(RetailSearchQuery query) {
        if (this.adapter != null) {
            this.adapter.processQuery(query);
        }
    }

    @Override
    public void notifySearchBoxChanged(CharSequence newText) {
        // Same once-only first-keystroke logging as the adapter's method, keyed on the same
        // ISSContext flag.
        if (this.issContext != null && !this.issContext.isFirstKeystrokeLogged() && !TextUtils.isEmpty(newText)) {
            this.logger.searchSuggestionsFirstKeyStroke();
            this.issContext.setIsFirstKeystrokeLogged(true);
        }
    }

	@Override
	public void setMaxItemsToDisplay(int maxItemsToDisplay) {
		// Throws if called before initialize, because adapter is still null then.
		this.adapter.setMaxItemsToDisplay(maxItemsToDisplay);
	}

    /**
     * When ISS widgets are needed, measure the height against a really large, but not too large
     * AT_MOST bound (small enough to fit the measure spec size bits).
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With AT_MOST and a huge bound, the measured height can cover all rows instead of the
        // parent's limit; without widgets the incoming spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, issWidgetsNeeded?MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST):heightMeasureSpec);
    }

    public class SearchSuggestionsFilterListener implements ISSFilterListener {

        @Override
        public void publishResults(String constraint, Object results) {
            // Ignores constraint and results because ISSFilter has already pushed them into the
            // component with setData before this call.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * startFiltering and endFiltering are intentionally no-ops here.
         */
        @Override
        public void startFiltering() {
        }

        @Override
        public void endFiltering() {
        }
    }


    public class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no handler, the selection callback and metric are skipped but the click still
            // reaches the adapter.
            if (handler != null) {

                handler.suggestionSelected();
                // The extra selection metric is recorded only under treatment "T1".
                boolean addMoreAsinMetrics = "T1".equals(Weblabs.getWeblab(R.id.ADD_MORE_METRICS).getTreatment());
                if (addMoreAsinMetrics) {
                    logger.recordSuggestionSelected();
                }
            }
            adapter.clickView(position);
        }
    }
}
