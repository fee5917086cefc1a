/*
 * Shows a product passed in by a bottom sheet next to a horizontal list of comparable products,
 * and lets the user pick one and open a comparison web page. When the bottom sheet delegate is
 * set, inflateView reads the JSON params and init binds the child views and draws the input
 * product. loadCompareResults then either reuses a cached result or starts ComparablesFetcherTask
 * with this view as its CompareDelegate, and populateResults or handleError shows the outcome. The
 * state field controls retry taps and whether selection and scroll are saved to CacheManager,
 * keyed by the compared asin, when the view is detached. Selecting a comparable builds the compare
 * URL from the browse node, and the compare button opens it.
 */
package com.amazon.mShop.compare;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.mShop.compare.image.ImageWrapper;
import com.amazon.mShop.compare.metrics.MetricsHandler;
import com.amazon.mShop.compare.models.ComparableItemModel;
import com.amazon.mShop.compare.models.CompareResultsModel;
import com.amazon.mShop.compare.models.ComparedItemModel;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.smash.ext.AmazonBottomSheetDialogFragment;
import com.amazon.mobile.smash.ext.BottomSheetDelegate;

import java.util.List;

import main.compare.R;

import org.json.JSONObject;

/**
 * Main View that holds all other components (e.g. images, buttons etc)
 *
 */
public class CompareView extends RelativeLayout implements CompareDelegate,
        AmazonBottomSheetDialogFragment.AmazonBottomSheetDelegate {

    /**
     * LOADING is set on each load attempt, ERROR by handleError, and LOADED once valid results are
     * shown. Retry taps act only in ERROR, and detach saves state only in LOADED.
     */
    enum LOADING_STATE {
        LOADING, ERROR, LOADED
    }

    /**
     * Input product fields start from the JSON params and are replaced by the input item in the
     * results; loadInputAsin turns null, empty or the text "null" into "".
     */
    private String comparedImageUrl;
    private String comparedTitle;
    private String comparedBuyingPrice;
    private String comparedRegularPrice;
    private String comparedAsin;

    /**
     * Both are set by comparableAsinSelected; a null comparePageUrl means there is nothing to
     * compare, and the compare button stays disabled.
     */
    private String comparableAsin;
    private String comparePageUrl;
    private CompareDelegate delegate;

    private CompareResultsModel compareResults;

    private Context context;

    private RelativeLayout compareLayout;
    private ImageWrapper image;
    private TextView title;
    private TextView buyPrice;
    private TextView regularPrice;
    private View separatorLine;
    private TextView vs;
    private Button compareButton;
    private TextView placeholderView;

    private View compareView;
    private JSONObject paramsInJsonObject;
    private String browseNode;
    private String pageType;
    private LinearLayoutManager listLayoutManager;
    private BottomSheetDelegate bottomSheetDelegate;

    /**
     * -1 means no comparable is selected. The scroll position is a running sum of horizontal pixel
     * deltas. maxIdxVisible is the highest last-visible list index seen so far.
     */
    private int currentSelectedIndex = -1;
    private int currentScrollPosition = 0;
    private int maxIdxVisible = 0;

    private LOADING_STATE state = LOADING_STATE.LOADING;
    private ResourceProvider resourceProvider;

    private Activity activity;

    public CompareView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view is its own delegate, so callbacks from the fetch task and from the list adapter
        // come back to this instance.
        this.delegate = this;
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing to do for now
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The cache entry exists only after populateResults has stored it. Rewriting it with the
        // current selection and scroll offset lets a later load for the same asin restore them.
        if (state == LOADING_STATE.LOADED) {
            // update selected index and scroll position in cache
            CompareCacheModel cacheModel = CacheManager.getInstance().getFromCache(comparedAsin);
            if (cacheModel != null) {
                cacheModel.setSelectedIndex(currentSelectedIndex);
                cacheModel.setScrollPosition(currentScrollPosition);
                CacheManager.getInstance().addToCache(cacheModel);
            }

            // update logs of number of products viewed
            MetricsHandler.getInstance().productsViewed(maxIdxVisible + 1);
        }
    }

    /**
     * Runs only from setBottomSheetDelegate, because the params come from bottomSheetDelegate,
     * which must already be set.
     */
    private void inflateView() {

        // Passing this as the root attaches the layout to this view and returns that root.
        compareView = inflate(context, R.layout.compare_widget, this);

        // enable onDraw() callback
        setWillNotDraw(false);

        // setup metrics logger
        MetricsHandler.getInstance().createLogger(context);

        LoaderContext loaderContext =
                new LoaderContext.Builder(context).setUseWeakResourceListeners(true).build();

        // One provider is shared by the input image and the list adapter.
        resourceProvider = new ResourceProvider(loaderContext);

        String params = bottomSheetDelegate.getParams();

        // If the params do not parse, the fields stay null and no widget-requested metric is sent.
        // loadInputAsin later turns the nulls into empty strings.
        try {
            JSONObject jsonObject = new JSONObject(params);
            comparedAsin = jsonObject.optString("asin");
            comparedTitle = jsonObject.optString("title");
            comparedBuyingPrice = jsonObject.optString("buyingPrice");
            comparedRegularPrice =
                    jsonObject.optString("regularPrice");
            comparedImageUrl = jsonObject.optString("imageUrl");

            pageType = jsonObject.optString("pageType");
            MetricsHandler.getInstance().compareWidgetRequested(pageType);
        } catch (Exception e) {
            // ignore malformed params
        }

        init(compareView);
    }

    /**
     * Every lookup is null-checked before use. The input product is drawn before results load, so
     * it shows while the placeholder reads "loading".
     */
    private void init(View view) {

        image = (ImageWrapper) view.findViewById(R.id.compared_asin_image);
        title = (TextView) view.findViewById(R.id.compared_asin_title);
        buyPrice = (TextView) view.findViewById(R.id.compared_asin_buy_price);
        regularPrice = (TextView) view.findViewById(R.id.compared_asin_regular_price);
        separatorLine = (View) view.findViewById(R.id.separator_line);
        vs = (TextView) view.findViewById(R.id.compare_vs);
        placeholderView = (TextView) view.findViewById(R.id.load_and_error_placeholder);
        compareButton = (Button) view.findViewById(R.id.compare_button);

        if (compareButton != null) {
            compareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button is enabled only when a URL exists. After the page opens, the
                    // bottom sheet is cancelled.
                    if (comparePageUrl != null) {
                        MetricsHandler.getInstance().productComparisonTrigerred();
                        startComparePageActivity(comparePageUrl);
                        bottomSheetDelegate.cancel(false);
                    }
                }
            });
        }

        // set 'strike through' for regular price display
        if (regularPrice != null) {
            // The OR keeps the existing paint flags and adds strike-through.
            regularPrice.setPaintFlags(regularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        loadInputAsin();

        loadCompareResults();
    }

    @Override
    public void setBottomSheetDelegate(BottomSheetDelegate delegate) {
        bottomSheetDelegate = delegate;

        // Inflation waits for this call because the delegate supplies the params.
        if (context != null) {
            inflateView();
        }
    }

    private void loadInputAsin() {

        // optString yields the text "null" for JSON null values, so that text is treated like a
        // missing value.
        if (TextUtils.isEmpty(comparedImageUrl) || "null".equalsIgnoreCase(comparedImageUrl)) {
            comparedImageUrl = "";
        }
        if (TextUtils.isEmpty(comparedTitle) || "null".equalsIgnoreCase(comparedTitle)) {
            comparedTitle = "";
        }
        if (TextUtils.isEmpty(comparedBuyingPrice) || "null".equalsIgnoreCase(comparedBuyingPrice)) {
            comparedBuyingPrice = "";
        }
        if (TextUtils.isEmpty(comparedRegularPrice)
            || "null".equalsIgnoreCase(comparedRegularPrice)) {
            comparedRegularPrice = "";
        }

        // start image download
        if (image != null) {

            if (comparedImageUrl != null) {
                // determine how much to scale down the image to display here
                int targetHeight = (int) getResources().getDimension(R.dimen.compared_asin_image_height);
                comparedImageUrl = CompareUtils.getImageUrlForSize(comparedImageUrl, targetHeight);
            }
            image.loadFromUrl(comparedImageUrl, resourceProvider);
        }

        if (title != null) {
            title.setText(comparedTitle);
        }

        if (buyPrice != null) {

            buyPrice.setText(CompareUtils.removeTrailingZeros(comparedBuyingPrice));
        }

        if (regularPrice != null) {
            regularPrice.setText(CompareUtils.removeTrailingZeros(comparedRegularPrice));
        }

    }

    /**
     * Load results from cache, or fetch them from the compare endpoint
     */
    private void loadCompareResults() {

        // Also used by the error retry. Disabling the button prevents a compare launch until a new
        // selection exists.
        state = LOADING_STATE.LOADING;

        if (compareButton != null) {
            compareButton.setEnabled(false);
        }

        setPlaceholderText(getResources().getString(R.string.loading_results));

        // On a cache hit, the saved selection index and scroll offset are restored. On a miss,
        // loading continues in the background task.
        CompareCacheModel cacheModel = CacheManager.getInstance().getFromCache(comparedAsin);

        if (cacheModel != null) {
            populateResults(cacheModel.getResults(),
                    cacheModel.getSelectedIndex(), cacheModel.getScrollPosition());
        } else {
            // fetch response from URL
            new ComparablesFetcherTask(context, comparedAsin, delegate, pageType).execute(new String[0]);
        }
    }

    /**
     * -1 and 0 mean no preselected item and no scroll offset to restore.
     */
    public void buildComparableList(List<ComparableItemModel> comparableList) {

        buildComparableList(comparableList, -1, 0);
    }

    public void buildComparableList(List<ComparableItemModel> comparableList, int currentIndex,
            final int currentPosition) {

        // A null or empty list leaves the list view as it is.
        if (context == null || comparableList == null || comparableList.size() == 0) {
            return;
        }

        final RecyclerView comparableGroup = (RecyclerView) compareView
                .findViewById(R.id.comparable_asins_list);

        if (comparableGroup == null) {
            return;
        }

        comparableGroup.setHasFixedSize(true);

        // The manager is kept in a field so checkLastVisibleAsin can query visible positions.
        listLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        comparableGroup.setLayoutManager(listLayoutManager);

        // currentIndex is passed to the adapter so a restored selection can be shown.
        ComparableAdapter adapter = new ComparableAdapter(comparableList, currentIndex,
                getActivity(), this.delegate, resourceProvider);

        comparableGroup.setAdapter(adapter);
        comparableGroup.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Deltas are negative when scrolling back, so the sum tracks the offset from the
                // start: scrolling 300 then -100 leaves 200, the value later saved and restored.
                currentScrollPosition += dx;
                checkLastVisibleAsin();
            }
        });

        // if there is cached position, scroll to it.
        Handler myHandler = new Handler();
        // The restore is posted to run after a short delay rather than immediately. The scroll it
        // causes fires onScrolled, which adds the restored offset to currentScrollPosition (which
        // starts at 0), so the saved offset carries over.
        myHandler.postDelayed(new Runnable() {
            public void run() {
                comparableGroup.scrollBy(currentPosition, 0);
            }
        }, 10);
    }

    @Override
    public void handleError(final Throwable e) {

        // The state is set on the calling thread before the UI work is posted, so the retry
        // listener sees ERROR.
        state = LOADING_STATE.ERROR;

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                String errorMsg = getResources().getString(R.string.generic_error_msg);
                String errorType = "clientError";

                // Default: clientError with the generic message. Server errors use the exception
                // message when it is not empty. Network errors use the network string. Parse
                // errors keep the generic message.
                if (e != null && e instanceof CompareException) {
                    CompareException ne = (CompareException) e;
                    if (ne.isServerException()) {

                        errorType = "serverError";

                        if (!TextUtils.isEmpty(ne.getMessage())) {
                            errorMsg = ne.getMessage();
                        }

                    } else if (ne.isNetworkException()) {

                        errorType = "networkError";

                        errorMsg = getResources().getString(R.string.network_error_msg);
                    } else if (ne.isParseException()) {
                        errorType = "parseError";
                    }
                }

                setPlaceholderText(errorMsg);

                MetricsHandler.getInstance().requestFailed(errorType);

                setupUpErrorClickListener();
            }
        });
    }

    /**
     * Retry works only in ERROR. The listener is removed once a retry starts, so taps during
     * loading do nothing, and the next handleError adds it again.
     */
    private void setupUpErrorClickListener() {

        if (placeholderView != null) {
            placeholderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (state == LOADING_STATE.ERROR) {

                        MetricsHandler.getInstance().retriedOnError();
                        loadCompareResults();
                        placeholderView.setOnClickListener(null);
                    }
                }
            });
        }
    }

    @Override
    public void populateResults(CompareResultsModel resultsModel) {

        populateResults(resultsModel, -1, 0);
    }

    public void populateResults(CompareResultsModel resultsModel, int currentIndex,
            int currentPosition) {

        // A null result raises an error only while loading, so it does not replace results or an
        // error already shown.
        if (resultsModel == null) {
            if (state == LOADING_STATE.LOADING) {
                handleError(new CompareException(null, "ServerException"));
            }
            return;
        }

        // The model's own error message becomes the server message, which is shown if it is not
        // empty.
        if (!resultsModel.isValid()) {
            handleError(new CompareException(resultsModel.getErrorMessage(),
                    "ServerException"));
            return;
        }

        state = LOADING_STATE.LOADED;

        // Empty text hides the placeholder.
        setPlaceholderText("");

        ComparedItemModel inputAsinModel = resultsModel.getInputAsin();

        // Product data from the server replaces the values from the params and is normalized and
        // drawn again.
        if (inputAsinModel != null) {
            comparedImageUrl = inputAsinModel.getImageUrl();
            comparedTitle = inputAsinModel.getTitleText();
            comparedBuyingPrice = inputAsinModel.getBuyingPrice();
            comparedRegularPrice = inputAsinModel.getRegularPrice();

            loadInputAsin();
        }

        // browse node from the result is used to build the compare page URL
        browseNode = resultsModel.getBrowseNodeId();

        List<ComparableItemModel> comparableAsinList = resultsModel.getItems();

        // send number of comparables served to metrics
        int numComparablesServed = 0;
        // A null list counts as zero served.
        if (comparableAsinList != null) {
            numComparablesServed = comparableAsinList.size();
        }
        MetricsHandler.getInstance().productsServed(numComparablesServed);

        // calculate and send true ATF value
        setTrueATFCount(numComparablesServed);

        // Reached on a cache hit as well, so the passed index and offset are passed on to the
        // list.
        buildComparableList(comparableAsinList, currentIndex, currentPosition);

        // put in cache
        CompareCacheModel cacheModel =
                new CompareCacheModel(comparedAsin, resultsModel, currentIndex, currentPosition);

        CacheManager.getInstance().addToCache(cacheModel);
    }

    @Override
    public void comparableAsinSelected(String comparableAsin, int index) {

        this.comparableAsin = comparableAsin;
        
        currentSelectedIndex = index;

        if (TextUtils.isEmpty(this.comparableAsin)) {
            // An empty asin clears the URL, which disables the compare button below.
            comparePageUrl = null;
        } else {
            // Placeholders are filled by text replacement: browse node 123, index 2 and asins A
            // and B give "/compare/node/123/ref=cmp_2?items=A,B&viewType=page-indiaRedesign".
            comparePageUrl =
                    "/compare/node/{browse-node}/ref=cmp_{index}?items={asin1},{asin2}&viewType=page-indiaRedesign"
                            .replace("{browse-node}", browseNode)
                            .replace("{index}",
                                    String.valueOf(currentSelectedIndex))
                            .replace("{asin1}", comparedAsin)
                            .replace("{asin2}", this.comparableAsin);

        }

        if (compareButton != null) {
            compareButton.setEnabled(comparePageUrl != null);
        }
    }

    @Override
    public void onDismissBottomSheet(String closeType) {
    }

    /**
     * Starts an activity for the new compare page
     */
    private void startComparePageActivity(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        String targetUrl = url;

        // Relative paths get the base URL as a prefix; any other URL is opened as given.
        if (targetUrl.startsWith("/")) {
            targetUrl = CompareUtils.getAmazonBaseUrl() + url;
        }

        WebUtils.openWebview(getActivity(), targetUrl);
    }

    private void updateUI() {
    }

    /**
     * Walks the ContextWrapper chain to the first Activity and caches it. Returns null if no
     * Activity is found.
     */
    private Activity getActivity() {

        if (activity == null) {
            Context context = getContext();
            while (context instanceof ContextWrapper && context != null) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        return activity;
    }

    /**
     * Sets status for display, hiding the placeholder when empty
     */
    private void setPlaceholderText(String status) {

        if (placeholderView != null) {
            placeholderView.setText(status);
            // Empty text sets GONE, so the placeholder takes no space once results are shown.
            placeholderView.setVisibility(TextUtils.isEmpty(status) ? GONE : VISIBLE);
        }
    }

    /**
     * True ATF Asin count = (Screen Width - left margin + half item width) / (item width),
     * capped at the total count
     * 
     * @param totalCount : total count of comparables
     */
    private void setTrueATFCount(int totalCount) {

        // Example: width 1080, margin 32, item 300 gives visible 1048, and (1048 + 150) / 300 = 3.
        // Adding half an item before integer division rounds to the nearest whole item (3.49
        // becomes 3); visible 1100 gives 4.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // get margin left of compare widget
        int itemMargin =
                (int) getResources()
                        .getDimension(R.dimen.compare_widget_margin_left);

        int itemWidth =
                (int) getResources().getDimension(R.dimen.comparable_asin_width);

        int visibleWidth = screenWidth - itemMargin;

        // add half item-width here for precise calculation
        int aproxTrueATFCount = (visibleWidth + itemWidth / 2) / itemWidth;
        // A short list caps the count: with 2 comparables, 2 is reported even if 3 would fit.
        aproxTrueATFCount = Math.min(aproxTrueATFCount, totalCount);
        MetricsHandler.getInstance().setTrueATFAsinsCount(aproxTrueATFCount);
    }

    /**
     * Checks which asin is visible, for max count
     */
    private void checkLastVisibleAsin() {

        if (listLayoutManager != null) {
            // The maximum only grows, so scrolling back does not lower the count reported on
            // detach.
            int lastVisibleIdx = listLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleIdx > maxIdxVisible) {
                maxIdxVisible = lastVisibleIdx;
            }
        }
    }
}
