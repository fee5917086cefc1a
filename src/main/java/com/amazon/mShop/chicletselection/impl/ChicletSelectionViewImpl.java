/*
 * Widget that inflates the chiclet selection layout into itself, fills its header texts and
 * horizontal chiclet list from a ChicletSelectionModel, and relays chiclet taps. Control passes
 * from populateView to populateFromViewModel, then to setTextOnTextView and buildChiclets.
 * buildChiclets creates a new ChicletAdapterImpl with this view as its handler. Taps come back
 * through chicletSelected, which forwards them to the outside handler with the stored model id and
 * logs a click. Set the handler and logger before populating, because impressions, errors and
 * clicks are logged only when a logger is present.
 */
package com.amazon.mShop.chicletselection.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.chicletselection.api.ChicletAdapter;
import com.amazon.mShop.chicletselection.api.ChicletSelectionHandler;
import com.amazon.mShop.chicletselection.api.ChicletSelectionView;
import com.amazon.mShop.chicletselection.api.metrics.Logger;
import com.amazon.mShop.chicletselection.api.models.ChicletModel;
import com.amazon.mShop.chicletselection.api.models.ChicletSelectionModel;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.List;
import java.util.Map;

public class ChicletSelectionViewImpl extends RelativeLayout implements ChicletSelectionHandler, ChicletSelectionView {
    /**
     * Text sizes in sp, used only when the redesign treatment is active.
     */
    private static int ISS_UX_V2_HEADER_FONT_SP = 14;
    private static int ISS_UX_V2_SUBHEADER_FONT_SP = 11;
    private static int ISS_UX_V2_CHICLET_PREFIX_FONT_SP = 14;
    private static int ISS_UX_V2_CHICLET_SUFFIX_FONT_SP = 14;
    private View mainView;
    private TextView headerView;
    private TextView subHeaderView;
    private TextView chicletPrefixView;
    private TextView chicletSuffixView;
    private ChicletAdapter adapter;
    private LinearLayoutManager listLayoutManager;
    private List<ChicletModel> chiclets;
    private ChicletSelectionHandler selectionHandler;
    private Context context;
    private Activity activity;
    private Logger logger;
    private String modelId;
    /**
     * Null until setMaxItemsToDisplay is called. It is boxed so that "no cap set" stays distinct
     * from any int value.
     */
    private Integer maxItemsToDisplay;

    public ChicletSelectionViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflateView();
    }

    protected View inflateView() {
        // Inflating with this view as root attaches the layout to it, so mainView is this view
        // itself and child lookups search the inflated layout.
        this.mainView = inflate(this.context, R.layout.chiclet_selection_widget, this);
        // A ViewGroup skips drawing by default, so this flag is cleared to let onDraw run.
        this.setWillNotDraw(false);
        // If the layout lacks one of these views, its field stays null and later text updates skip
        // it.
        this.headerView = (TextView)this.mainView.findViewById(R.id.chiclet_selection_header);
        if (this.headerView != null && this.isISSUXRedesign()) {
            // Sizes are overridden only under the redesign; otherwise the sizes from
            // the layout stay.
            this.headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)ISS_UX_V2_HEADER_FONT_SP);
        }

        this.subHeaderView = (TextView)this.mainView.findViewById(R.id.chiclet_selection_subheader);
        if (this.subHeaderView != null && this.isISSUXRedesign()) {
            this.subHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)ISS_UX_V2_SUBHEADER_FONT_SP);
        }

        this.chicletPrefixView = (TextView)this.mainView.findViewById(R.id.chiclet_selection_prefix);
        if (this.chicletPrefixView != null && this.isISSUXRedesign()) {
            this.chicletPrefixView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)ISS_UX_V2_CHICLET_PREFIX_FONT_SP);
        }

        this.chicletSuffixView = (TextView)this.mainView.findViewById(R.id.chiclet_selection_suffix);
        if (this.chicletSuffixView != null && this.isISSUXRedesign()) {
            this.chicletSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)ISS_UX_V2_CHICLET_SUFFIX_FONT_SP);
        }

        return this.mainView;
    }

    public void populateView(ChicletSelectionModel viewModel) {
        this.populateFromViewModel(viewModel);
    }

    /**
     * The cap is kept and applied to each adapter that buildChiclets creates later.
     */
    public void setMaxItemsToDisplay(int maxItemsToDisplay) {
        this.maxItemsToDisplay = maxItemsToDisplay;
        // Before the first populate there is no adapter, so the value is only stored.
        if (this.adapter != null) {
            this.adapter.setMaxItemsToDisplay(maxItemsToDisplay);
        }

    }

    public void setSelectionHandler(ChicletSelectionHandler handler) {
        this.selectionHandler = handler;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * The viewModelId argument is ignored and replaced by the modelId saved during the last
     * populate. Without a handler or data, the tap is dropped and no click is logged.
     */
    public void chicletSelected(String text, Map<String, Object> data, int index, String chicletId, String viewModelId) {
        if (this.selectionHandler != null && data != null) {
            this.selectionHandler.chicletSelected(text, data, index, chicletId, this.modelId);
            // The click is logged only after the handler returns, so an exception thrown by the
            // handler skips the log.
            if (this.logger != null) {
                this.logger.logClick(index);
            }
        }

    }

    /**
     * Header texts are applied before the chiclet check, so they update even when the widget is
     * then hidden. A null model or an empty chiclet list hides the whole widget
     * and logs an error tag.
     */
    public void populateFromViewModel(ChicletSelectionModel viewModel) {
        if (viewModel != null) {
            // The id is saved first, so it updates for chicletSelected even when the widget ends
            // up hidden.
            this.modelId = viewModel.getId();
            this.setTextOnTextView(this.headerView, viewModel.getHeader(), viewModel.getHeaderSpan());
            this.setTextOnTextView(this.subHeaderView, viewModel.getSubHeader(), viewModel.getSubHeaderSpan());
            this.setTextOnTextView(this.chicletPrefixView, viewModel.getChicletPrefix(), viewModel.getChicletPrefixSpan());
            this.setTextOnTextView(this.chicletSuffixView, viewModel.getChicletSuffix(), viewModel.getChicletSuffixSpan());
            List<ChicletModel> chiclets = viewModel.getChiclets();
            if (chiclets != null && chiclets.size() > 0) {
                this.buildChiclets(chiclets);
            } else {
                this.setVisibility(View.GONE);
                if (this.logger != null) {
                    this.logger.logError("nochiclets");
                }
            }
        } else {
            this.setVisibility(View.GONE);
            if (this.logger != null) {
                this.logger.logError("null");
            }
        }

    }

    /**
     * A span wins over the plain text, and with neither a span nor non-empty text the view is
     * hidden. Example: a null span with text "" hides the view, while a null span with text "Top"
     * shows "Top".
     */
    private void setTextOnTextView(TextView textView, String plainText, SpannableString spanString) {
        if (textView != null) {
            if (spanString != null) {
                textView.setText(spanString);
                textView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(plainText)) {
                textView.setText(plainText);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

    }

    private void buildChiclets(List<ChicletModel> chiclets) {
        this.chiclets = chiclets;
        // If the layout has no RecyclerView, nothing is built, and the widget's visibility and
        // logs stay unchanged.
        RecyclerView recyclerView = (RecyclerView)this.mainView.findViewById(R.id.chiclet_list);
        if (recyclerView != null) {
            // The layout is horizontal and not reversed. Every populate creates
            // a new adapter, which replaces the earlier one; the kept cap is applied to it.
            this.listLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(this.listLayoutManager);
            // Passing this view as the handler makes taps pass through chicletSelected before they
            // reach the outside handler.
            this.adapter = new ChicletAdapterImpl(chiclets, this.getActivity(), this);
            if (this.maxItemsToDisplay != null) {
                this.adapter.setMaxItemsToDisplay(this.maxItemsToDisplay);
            }
            recyclerView.setAdapter((ChicletAdapterImpl)this.adapter);
            // Visibility is restored here because an earlier populate with no chiclets may have
            // hidden the widget.
            this.setVisibility(View.VISIBLE);
            if (this.logger != null) {
                // One impression is logged for each successful build, so populating twice logs two
                // impressions.
                this.logger.logImpression();
            }

        }
    }

    // Walks the wrapped contexts until an Activity is found.
    protected Activity getActivity() {
        // A found Activity is cached. If none is found, null is returned and the search runs again
        // on the next call.
        if (this.activity == null) {
            Context context = this.getContext();

            // The walk stops at the first Activity or at a context that is not a ContextWrapper.
            while(context instanceof ContextWrapper && context != null) {
                if (context instanceof Activity) {
                    this.activity = (Activity)context;
                    break;
                }

                context = ((ContextWrapper)context).getBaseContext();
            }
        }

        return this.activity;
    }

    // Any treatment other than control ("C") enables the redesigned text sizes.
    private boolean isISSUXRedesign() {
        return !"C".equals(Weblabs.getWeblab(R.id.ISS_UX_V2_CHICLETS_TEMPLATE).triggerAndGetTreatment());
    }
}
