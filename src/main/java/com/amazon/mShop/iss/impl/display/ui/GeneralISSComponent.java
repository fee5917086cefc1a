/*
 * Adapts ISS suggestion data into list rows for a suggestion dropdown. fetchData reads raw
 * suggestion items from the data provider, converts them into keyword rows and widget rows, and
 * hands the result to a listener. setData stores a row list, the typed keywords and a log handler,
 * and the adapter-style methods getCount, getItem, getItemViewType and getView read that stored
 * list. Selecting a row goes through getQuery to build a RetailSearchQuery that is submitted
 * through the ISSHandler. The shared ISSContext carries the flags that link fetches, clicks and
 * past-search deletions.
 */
package com.amazon.mShop.iss.impl.display.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetService;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.iss.impl.R;
import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.data.SearchSuggestionsDataProviderImpl;
import com.amazon.mShop.iss.impl.data.SuggestionDataItem;
import com.amazon.mShop.iss.impl.data.SuggestionDataItem.SuggestionType;
import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataProvider;
import com.amazon.mShop.iss.impl.display.data.ISSViewType;
import com.amazon.mShop.iss.impl.display.data.SearchSuggestionRow;
import com.amazon.mShop.iss.impl.display.listeners.DisplayStateChangeListener;
import com.amazon.mShop.iss.impl.display.listeners.ISSDataSourceListener;
import com.amazon.mShop.iss.impl.display.ui.api.ISSComponent;
import com.amazon.mShop.iss.impl.display.widgets.ISSWidgetHandlerImpl;
import com.amazon.mShop.iss.impl.display.widgets.ISSWidgetMappings;
import com.amazon.mShop.iss.impl.display.widgets.ISSWidgetViewHolder;
import com.amazon.mShop.iss.impl.log.ISSLogger;
import com.amazon.mShop.iss.impl.log.api.Logger;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.util.LocalizationUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.search.resources.display.ViewHolder;
import com.amazon.search.resources.log.LogEventHandler;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.search.resources.util.LocalizationUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * The component class that is used for the ISS component.
 * It renders keyword suggestion rows and widget suggestion rows.
 */
public class GeneralISSComponent implements ISSComponent<List<SearchSuggestionRow>> {

    /**
     * A single bold span is shared by every row that setSuggestionBold styles.
     */
    private static final StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
    /**
     * Fixed at construction from the current locale; when true, setSuggestionBold uses plain
     * substring matching instead of the word-start pattern.
     */
    private final boolean isCNJP;

    /**
     * Assigned by the members injector during the constructor's inject call, so it is null until
     * the constructor has run that call.
     */
    @Inject Logger logger;

    /**
     * Built once in the constructor and handed to every widget this component inflates or takes
     * from the cache.
     */
    private final ISSWidgetHandler issWidgetHandler;
    private final ISSHandler issHandler;
    private final ISSContext issContext;

    /**
     * Left null when the constructor receives a null context, as is searchSuggestionsDataProvider.
     */
    private LayoutInflater layoutInflater;
    /**
     * The list last passed to setData; null until then, and an empty list can turn on the
     * placeholder row.
     */
    private List<SearchSuggestionRow> data;
    private String keywords;
    /**
     * Compiled in setData from the lowercased keywords; when setData gets empty keywords, the
     * previous pattern stays in place.
     */
    private Pattern pattern;
    private Context context;
    /**
     * True only while fetchData is building rows.
     */
    private boolean isLoading;

    private LogEventHandler logEventHandler;
    private SearchSuggestionsDataProvider searchSuggestionsDataProvider;

    /**
     * GeneralISSComponent Constructor.
     * @param context The Android context; the data provider and inflater are only created if it is not null.
     * @param issContext The shared ISS state.
     * @param issHandler A callback used to filter, submit queries and update the search box.
     */
    public GeneralISSComponent(Context context, ISSContext issContext, ISSHandler issHandler) {
        this.context = context;
        if (context != null) {
            searchSuggestionsDataProvider = new SearchSuggestionsDataProviderImpl(context);
            layoutInflater = LayoutInflater.from(context);
        }
        this.issContext = issContext;
        this.issHandler = issHandler;
        // The provider may still be null here when no context was given.
        this.issWidgetHandler = new ISSWidgetHandlerImpl(this.issHandler, searchSuggestionsDataProvider);
        // Evaluated once, so a locale change after construction does not affect bolding.
        isCNJP = LocalizationUtils.isCurrentLocale(Locale.CHINA.toString())
                || LocalizationUtils.isCurrentLocale(Locale.JAPAN.toString());
        // Must run before any method that logs, since it fills the logger field.
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    @Override
    public void fetchData(String keywords, ISSDataSourceListener listener) {
        // Without a provider or listener, the listener is never called and no rows are built.
        if (searchSuggestionsDataProvider == null || listener == null) {
            return;
        }
        isLoading = true;
        boolean forcePastSearchUpdate;
        // Reads and clears the flag in one block under the context's lock, so a refresh request is
        // used by a single fetch and then reset.
        synchronized (issContext) {
            forcePastSearchUpdate = issContext.isForceUpdatePastSearches();
            issContext.setForceUpdatePastSearches(false);
        }
        // Runs on the caller's thread; if the provider returns null, generateSuggestionRows
        // returns null and the listener receives null.
        List<SearchSuggestionRow> suggestionRows = generateSuggestionRows(searchSuggestionsDataProvider
                .getSuggestions(issContext.getSearchAlias(), keywords, forcePastSearchUpdate,
                        issContext.getSessionId(), issContext.getDirectedId()), keywords);

        isLoading = false;
        listener.fetchComplete(suggestionRows);
    }

    @Override
    public synchronized void setData(String keywords, List<SearchSuggestionRow> data, LogEventHandler logEventHandler) {
        this.keywords = keywords;
        this.data = data;
        this.logEventHandler = logEventHandler;

        if (!TextUtils.isEmpty(keywords)) {
            // Group 1 matches either the text start or one whitespace character, so the match ends
            // where the keyword begins. For example, keywords "Sho" match "sho" at the start of
            // the text or after a space. Pattern.quote makes characters such as "+" literal.
            pattern = Pattern.compile("(^|(?:\\s))"
                    + Pattern.quote(keywords.toLowerCase()));
        }
    }

    @Override
    public int getCount() {
        return this.getCount(data);
    }

    @Override
    public int getCount(final List<SearchSuggestionRow> data) {
        // The placeholder counts as one row.
        if (needFakeEmptyRow()) {
            return 1;
        }
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public SearchSuggestionRow getItem(final int position) {
        if (needFakeEmptyRow()) {
            // A new placeholder row, with every flag false, is returned on each call, whatever the
            // position.
            return new SearchSuggestionRow(false, false, false, false, false);
        }
        // The position must be within 0 to size-1 when the list is not null.
        return data == null ? null : this.data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Gets the view type enumerated value.
     * A dummy row type is returned while the fake empty row is shown, the widget row type for widget
     * suggestions and the keyword row type otherwise.
     *
     * @param position the row's view type to get
     * @return the internal view type
     */
    @Override
    public int getItemViewType(int position) {
        if (needFakeEmptyRow()) {
            return ISSViewType.DUMMY_ROW.getValue();
        }
        // Positions past the end of the list fall through to the keyword row type.
        if (data != null && position < data.size() && data.get(position).isWidgetSuggestionRow()) {
            return ISSViewType.WIDGET_SUGGESTION_ROW.getValue();
        } else {
            return ISSViewType.KEYWORD_SUGGESTION_ROW.getValue();
        }
    }

    /**
     * Gets the rendered view of the suggestion rows.
     *
     * @param position The current position of the rendered suggestion.
     * @param convertView The view that was used before in order to get re-used. It is not reused for
     *                    widget rows.
     * @param parent The view parent.
     *
     * @return The rendered view.
     */
    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View viewToReturn = convertView;
        // A convertView is reused only for keyword rows. Widget rows always get a new inflation
        // here, though a cached widget view may replace it below.
        if (convertView == null || getItemViewType(position) == ISSViewType.WIDGET_SUGGESTION_ROW.getValue()) {
            // widget rows always get a newly inflated view instead of the convert view
            if (needFakeEmptyRow()) {
                // The placeholder is a bare View with no content.
                viewToReturn = new View(context);
            } else if (getItemViewType(position) == ISSViewType.WIDGET_SUGGESTION_ROW.getValue()) {
                viewToReturn = layoutInflater.inflate(R.layout.iss_row_widget, parent, false);
            } else if (!"C".equals(Weblabs.getWeblab(R.id.ISS_UX_V2).triggerAndGetTreatment())) {
                viewToReturn = layoutInflater.inflate(R.layout.iss_row_suggestion_v2, parent, false);
            } else {
                viewToReturn = layoutInflater.inflate(R.layout.iss_row_suggestion, parent, false);
            }
        }
        // The placeholder is returned without binding any data.
        if (needFakeEmptyRow()) {
            return viewToReturn;
        }
        // A null or empty list hides the row instead of binding it.
        if (Util.isEmpty(data)) {
            viewToReturn.setVisibility(View.GONE);
            return viewToReturn;
        }

        final SearchSuggestionRow issRow = data.get(position);
        if (issRow == null) {
            viewToReturn.setVisibility(View.GONE);
            return viewToReturn;
        }

        if (getItemViewType(position) == ISSViewType.WIDGET_SUGGESTION_ROW.getValue()) {
            final ISSWidgetModel widgetModel = issRow.getWidgetModel();
            if (widgetModel == null || TextUtils.isEmpty(widgetModel.getTemplate())) {
                viewToReturn.setVisibility(View.GONE);
                return viewToReturn;
            }
            // get widget from holder
            ISSWidgetViewHolder.CachedView cachedView = ISSWidgetViewHolder.getInstance().getWidgetView(widgetModel);
            if (cachedView != null) {
                cachedView.getISSWidget().setHandler(this.issWidgetHandler);
                return cachedView.getView();
            } else {
                // If the layout has no widget_stub, nothing is inflated, and the view is still
                // shown by the alpha step below.
                ViewStub widgetStub = viewToReturn.findViewById(R.id.widget_stub);
                if (widgetStub != null) {
                    ISSWidgetService issWidgetService = ISSWidgetMappings.getWidgetService(widgetModel.getTemplate());
                    // A template with no service, or a model the service cannot render, hides the
                    // row.
                    if (issWidgetService != null && issWidgetService.canRenderWidget(widgetModel)) {
                        ISSWidget issWidget = issWidgetService.inflateWidgetView(widgetStub, widgetModel, this.issWidgetHandler);
                        // Caches the inflated widget so later getView calls for the same model
                        // take the cached branch above.
                        ISSWidgetViewHolder.getInstance().putWidgetView(viewToReturn, widgetModel, issWidget);
                    } else {
                        viewToReturn.setVisibility(View.GONE);
                        return viewToReturn;
                    }
                }
            }
            // View.setAlpha exists only above GINGERBREAD_MR1 (API 11 and later), so older
            // platforms fall back to making the view visible.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                viewToReturn.setAlpha(1f);
            } else {
                viewToReturn.setVisibility(View.VISIBLE);
            }
        } else {
            final SuggestionTextView suggestionTextView = ViewHolder.get(viewToReturn, R.id.iss_search_dropdown_item_text);
            final String searchSuggestion = issRow.getSuggestion();
            suggestionTextView.setText(searchSuggestion);
            // Runs after setText because setSuggestionBold reads the text back from the view. It
            // uses the keywords stored by setData.
            setSuggestionBold(suggestionTextView, keywords);

            // Set Appropriate color
            final String type = issRow.getSuggestionType().name();
            final ImageView deleteRecentSearchIcon = ViewHolder.get(viewToReturn, R.id.iss_search_dropdown_item_clear);
            // Past-search and merged rows get the past-search color and a delete icon.
            if (isRecentSearch(type)) {
                if (!"C".equals(Weblabs.getWeblab(R.id.ISS_UX_V2).triggerAndGetTreatment())) {
                    suggestionTextView.setTextColor(context.getResources().getColor(R.color.iss_pastsearches_v2));
                } else {
                    suggestionTextView.setTextColor(context.getResources().getColor(R.color.iss_pastsearches));
                }
                // setup delete icon for recent searches
                final String id = issRow.getPastSearchId();
                final String deleteURL = issRow.getDeleteUrl();

                deleteRecentSearchIcon.setVisibility(View.VISIBLE);
                // Captured so the fade runs on the row view that was clicked.
                final View currentView = viewToReturn;
                deleteRecentSearchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete in the background while the fade plays out
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                searchSuggestionsDataProvider.deletePastSearches(id, deleteURL);
                                issContext.setForceUpdatePastSearches(true);
                                if ("C".equals(Weblabs.getWeblab(R.id.MIGRATE_RECENT_SEARCHES).triggerAndGetTreatment())) {
                                    if(issHandler != null) {
                                        issHandler.filter();
                                    }
                                }
                                // Recorded after the delete call returns, whatever the provider
                                // did.
                                logger.recordRecentSearchCleared();
                            }
                        }).start();

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            // Create an animation to remove the view from the
                            // dropdown
                            AlphaAnimation alphaAnimation
                                    = new AlphaAnimation(1.0f, 0.0f);
                            // A 500 ms fade that is not kept after it ends, so the view's own
                            // alpha is left unchanged.
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setRepeatCount(0);
                            alphaAnimation.setFillAfter(false);

                            // outside the control group, call filter() after the disappearing animation ends
                            if (!"C".equals(Weblabs.getWeblab(R.id.MIGRATE_RECENT_SEARCHES).triggerAndGetTreatment())) {
                                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation arg0) {
                                        if(issHandler != null) {
                                            issHandler.filter();
                                        }
                                    }
                                });
                                // Compensates for the space that will be empty
                                AlphaAnimation space = new AlphaAnimation(0, 0);
                                space.setDuration(200);
                                space.setRepeatCount(0);
                                space.setFillAfter(false);

                                // Add the sets to the animation
                                AnimationSet animationSet = new AnimationSet(true);
                                animationSet.addAnimation(alphaAnimation);
                                animationSet.addAnimation(space);

                                // Start the animation
                                currentView.startAnimation(animationSet);
                            } else {
                                currentView.startAnimation(alphaAnimation);
                            }
                        } else {
                            // Platforms without alpha support hide the row at once, with no
                            // animation.
                            currentView.setVisibility(View.GONE);
                        }

                    }
                });
            } else {
                // Non-recent rows reset the color and hide the delete icon, which a reused view
                // may still show.
                suggestionTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                deleteRecentSearchIcon.setVisibility(View.GONE);
            }

            final TextView departmentTextView = ViewHolder.get(viewToReturn, R.id.iss_search_dropdown_item_department);

            String departmentName = issRow.getDepartment();
            // A fallback department name is used only when the row has none, the type is past
            // searches or merged, and the ISS_UX_V2 treatment is exactly "T2".
            if (TextUtils.isEmpty(departmentName)
                    && (SuggestionType.PAST_SEARCHES.name().equals(type) || SuggestionType.MERGED.name().equals(type))
                    && "T2".equals(Weblabs.getWeblab(R.id.ISS_UX_V2).triggerAndGetTreatment())) {
                departmentName = context.getResources().getString(R.string.iss_search_suggestions_aps_department_name);
            }

            if (!TextUtils.isEmpty(departmentName)) {
                // The department name is formatted into a string resource before it is shown.
                final String departmentText = context.getResources().getString(
                        R.string.iss_search_suggestions_department_text, departmentName);
                departmentTextView.setVisibility(View.VISIBLE);
                departmentTextView.setText(departmentText);
            } else {
                departmentTextView.setVisibility(View.GONE);
            }

            // Customize alignment for when text language and layout language are different (i.e. for Arabic)
            final boolean isLTR = ArabicLanguageHelper.isLTR(searchSuggestion) && !LocalizationUtil.isRtl(context);
            LinearLayout textLayout = ViewHolder.get(viewToReturn, R.id.iss_search_dropdown_item_text_layout);
            // setLayoutDirection needs API 17, which the method's NewApi suppression covers.
            textLayout.setLayoutDirection(isLTR ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
            suggestionTextView.setGravity(isLTR ? Gravity.LEFT : Gravity.RIGHT);
            departmentTextView.setGravity(isLTR ? Gravity.LEFT : Gravity.RIGHT);

            // Set up the query builder icon to copy the suggestion into the search box
            final ImageView queryBuilderIcon = ViewHolder.get(viewToReturn, R.id.iss_search_dropdown_item_query_builder);
            queryBuilderIcon.setVisibility(View.VISIBLE);
            queryBuilderIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refill the search box with only the query to allow the person to continue typing
                    if (issHandler != null) {
                        // A trailing space is appended after the suggestion.
                        issHandler.setSearchBoxKeywords(searchSuggestion + " ");
                    }
                    // Logged even when there is no handler.
                    logger.recordQueryBuilderUsage();
                }
            });

            // Marks rows that count toward the first-entry metric.
            final boolean isA9Suggestion = SuggestionType.A9_SUGGESTION.name().equals(type)
                    || SuggestionType.MERGED.name().equals(type);

            suggestionTextView.setDisplayStateChangeListener(new DisplayStateChangeListener() {
                @Override
                public void onShow() {
                    // isFirstSuggestionLogged in the shared context ensures that only the first A9
                    // or merged row shown logs the first-entry event, until the flag is reset.
                    if (isA9Suggestion && !issContext.isFirstSuggestionLogged()) {
                        logger.searchSuggestionsFirstEntryShown();
                        issContext.setFirstSuggestionLogged(true);
                    }
                    // Reads the logEventHandler field when the row is shown, so it uses whatever
                    // handler the latest setData stored.
                    logger.searchSuggestionShown(logEventHandler);
                }

                @Override
                public void onHide() {
                }
            });

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                viewToReturn.setAlpha(1f);
            } else {
                viewToReturn.setVisibility(View.VISIBLE);
            }
        }
        return viewToReturn;
    }

    /**
     * Builds the search query for the suggestion at the given position.
     * @param position the position used from the adapter
     *
     * @return the search query, or null if there is no suggestion at that position.
     */
    public RetailSearchQuery getQuery(final int position) {

        // Returns null for a null or empty list, a negative position or a position past the end.
        if (Util.isEmpty(data) || position < 0 || data.size() <= position) {
            return null;
        }

        SearchSuggestionRow row = data.get(position);
        String suggestion = row.getSuggestion();
        String alias = row.getSearchAlias();
        String xcategory = row.getQuery();
        // Metrics combine the context's current alias with the row's own alias, suggestion and
        // query.
        Map<String, String> metricsMap = ISSLogger
                .createLogData(row, issContext.getSearchAlias(), alias, suggestion, xcategory);
        RetailSearchQuery submittedQuery = new RetailSearchQuery(alias, suggestion, xcategory, metricsMap);

        // The browse node is applied unless the BROWSE_NODES_IN_ISS treatment is "C". A node that
        // is not a number throws, is logged, and the query is kept without a node.
        if (!"C".equals(Weblabs.getWeblab(R.id.BROWSE_NODES_IN_ISS).triggerAndGetTreatment())
            && !TextUtils.isEmpty(row.getBrowseNode())) {
            try {
                submittedQuery.setNode(Long.valueOf(row.getBrowseNode()));
            } catch (Exception e) {
                logger.error("exception occurred while applying browse node", e);
            }
        }

        try {
            // If computing the ref tag fails, the error is logged and the query is still returned
            // without a ref tag.
            final String refTag = ISSLogger.computeSelectRefTag(data, position, xcategory);
            submittedQuery.setRefTag(refTag);
        } catch (Exception e) {
            logger.error("exception occurred while calculating the ISS selection ref-tag", e);
        }

        submittedQuery.setIssResponseId(row.getIssResponseId());
        submittedQuery.setSprefix(row.getSprefix());
        return submittedQuery;
    }

    @Override
    public void clickView(final int position) {
        if (issHandler != null) {
            RetailSearchQuery query = getQuery(position);
            if (query != null) {
                issHandler.submitQuery(query);
                // Fill in the textbox with the selected search suggestion incase
                // the query was not sent to the server.
                issHandler.setSearchBoxKeywords(query.getKeywords());
                // Sets the force-update flag so the next fetchData reloads past searches.
                issContext.setForceUpdatePastSearches(true);
            }
        }
    }

    /**
     * This is to transform a list of {@link SuggestionDataItem} from result of service
     * to a list of {@link SearchSuggestionRow} that is able to be displayed in search suggestion component.
     * @param data the suggestion items returned by the data provider
     * @param query the typed keywords
     * @return the suggestion rows, or null if data is null
     */
    private List<SearchSuggestionRow> generateSuggestionRows(List<SuggestionDataItem> data, String query) {
        // A null item list gives a null row list.
        if (data == null) {
            return null;
        }
        List<SearchSuggestionRow> combinedDataList = new ArrayList<SearchSuggestionRow>();
        int suggestionCount = 0;
        int xcatSuggestionCount = 0;
        // find out the suggestion index only among recommendations from A9 service
        for (SuggestionDataItem json : data) {
            SuggestionType type = json.getSuggestionType();
            if (SuggestionType.A9_SUGGESTION.equals(type) || SuggestionType.MERGED.equals(type)) {
                suggestionCount += 1;
                if (json.isXcatValue()) {
                    xcatSuggestionCount += 1;
                }
            }
        }

        // Collects the widget models that became rows, so the view holder can learn which widgets
        // are current.
        Set<ISSWidgetModel> issWidgetModelSet  = new HashSet<>();

        for (final SuggestionDataItem json : data) {
            // The type string is compared case-insensitively with the WIDGET name. Every widget
            // item ends in a continue, so it never becomes a keyword row.
            if (SuggestionType.WIDGET.name().equalsIgnoreCase(json.getType())) {
                // check that widgets are enabled, the template is supported and the widget has an id
                if (!"C".equals(Weblabs.getWeblab(R.id.WIDGET_SUPPORT_IN_ISS).triggerAndGetTreatment())
                        && !TextUtils.isEmpty(json.getTemplate())
                        && ISSWidgetMappings.isTemplateSupported(json.getTemplate())
                        && !TextUtils.isEmpty(json.getId())) {
                    final ISSWidgetModel issWidgetModel = new ISSWidgetModel(
                            json.getId(),
                            json.getStrategyId(),
                            json.getRefTag(),
                            json.getTemplate(),
                            json.getKeyword(),
                            json.getKeywordSourcePosition(),
                            query,
                            json.getMetadata(),
                            json.getWidgetItems()
                    );
                    ISSWidgetService issWidgetService = ISSWidgetMappings.getWidgetService(issWidgetModel.getTemplate());
                    // check to see whether the widget service can render the view
                    if (issWidgetService != null && issWidgetService.canRenderWidget(issWidgetModel)) {
                        final SearchSuggestionRow suggestionRow = new SearchSuggestionRow(issWidgetModel);
                        combinedDataList.add(suggestionRow);
                        logger.recordTemplate(json.getTemplate(), json.getId());
                        issWidgetModelSet.add(issWidgetModel);
                    } else {
                        // missing data
                        logger.recordTemplateMissingData(json.getTemplate(), json.getId());
                    }
                    continue;
                }
                // When widgets are enabled, logs why the template was skipped. No reason is logged
                // for a supported template whose id is empty.
                if (!"C".equals(Weblabs.getWeblab(R.id.WIDGET_SUPPORT_IN_ISS).triggerAndGetTreatment())) {
                    if (!ISSWidgetMappings.isTemplateRegistered(json.getTemplate())) {
                        // template does not exist
                        logger.recordUnknownTemplate(json.getTemplate(), json.getId());
                    } else if (!ISSWidgetMappings.isTemplateSupported(json.getTemplate())) {
                        // template is not enabled
                        logger.recordTemplateNotEnabled(json.getTemplate(), json.getId());
                    }
                }
                continue;
            }


            final String suggestionAlias;
            final String suggestionBrowseNode;

            // The item's alias and node are kept if either one is present. For example, an empty
            // alias with node "123" keeps an empty alias and node "123". If both are empty, the
            // row falls back to "aps" with no node.
            if (!TextUtils.isEmpty(json.getSearchAlias()) || !TextUtils.isEmpty(json.getBrowseNode())) {
                suggestionAlias = json.getSearchAlias();
                suggestionBrowseNode = json.getBrowseNode();
            } else {
                suggestionAlias = "aps";
                suggestionBrowseNode = null;
            }

            // The department is dropped for "aps" rows.
            String departmentName = "aps".equals(suggestionAlias) ? null : json.getDepartmentName();

            SearchSuggestionRow row = new SearchSuggestionRow(
                    json.getSuggestion(),
                    suggestionAlias,
                    suggestionBrowseNode,
                    departmentName,
                    json.getDeleteURL(),
                    json.getSuggestionId(),
                    json.getQuery(),
                    json.getPos(),
                    json.getXcatPos(),
                    json.isSpellCorrected(),
                    json.isXcatValue(),
                    json.isFallbackValue(),
                    json.getSuggestionType(),
                    xcatSuggestionCount,
                    suggestionCount,
                    json.getIssResponseId(),
                    json.getSprefix()
            );

            combinedDataList.add(row);
        }

        // Called even when no widget rows were made, in which case it passes an empty set.
        ISSWidgetViewHolder.getInstance().updateActiveWidgets(issWidgetModelSet);

        return combinedDataList;
    }

    /**
     * Bolds the part of the suggestion after the typed keyword. For example, with keywords "sho"
     * and text "running shoes", the match gives startIndex 8 and endIndex 11, so "es" at positions
     * 11 to 13 becomes bold.
     */
    private void setSuggestionBold(final TextView suggestionTextView, final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        final String text = suggestionTextView.getText().toString();
        int startIndex = -1;
        // For CN/JP locales, the keyword may match anywhere in the text, ignoring case.
        if(isCNJP) {
            startIndex = text.toLowerCase().indexOf(keyword.toLowerCase());
        } else if(pattern == null || ArabicLanguageHelper.hasArabicCharacters(text)) {
            // do nothing
        } else {
            final Matcher matcher = pattern.matcher(text.toLowerCase());

            if (matcher.find()) {
                // end(1) skips the leading whitespace, so startIndex is where the keyword begins.
                startIndex = matcher.end(1);
            }
        }
        int endIndex = keyword.length() + startIndex;
        // Leaves the text plain when there is no match or when the keyword would run past the
        // text's end.
        if ((startIndex > -1) && (endIndex <= text.length())) {
            final Spannable spannable = new SpannableString(text);
            // Exclusive-inclusive makes the span grow if text is appended at its end.
            spannable.setSpan(boldStyleSpan, endIndex, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            suggestionTextView.setText(spannable);
        }
    }

    /**
     * Processes query by making sure the iss impression data gets attached if it isn't null.
     * @param query what we are processing
     */
    @Override
    public void processQuery(final RetailSearchQuery query) {
        // A missing context, a null query or a query with empty keywords is left unchanged.
        if (issContext == null || query == null || query.isEmptyKeywords()) {
            return;
        }
        // A ref tag is computed only for queries without a search URL. On failure the error is
        // logged and the query gets no ref tag.
        if (TextUtils.isEmpty(query.getSearchUrl())) {
            try {
                final String refTag = ISSLogger.computeSubmitQueryRefTag(data, query.getKeywords());
                query.setRefTag(refTag);
            } catch (Exception e) {
                logger.error("exception occured while calculating the search box ref-tag", e);
            }
        }
        // Engagement data is attached only once setData has stored a list.
        if (this.data != null) {
            query.setIssEngagementData(ISSLogger.createLogData(this.data, issContext.getSearchAlias(), query.getKeywords()));
        }
    }

    @Override
    public String getId() {
        return GeneralISSComponent.class.getSimpleName();
    }

    /**
     * Whether a single empty placeholder row is shown instead of an empty list (SDK 26+ with action bar suggestions).
     * @return true if needs fake empty row, else false
     */
    private boolean needFakeEmptyRow() {
        // True only on API 26 and later, with action bar suggestions on and a non-null empty list.
        // A null list shows zero rows instead of the placeholder.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && SearchActivityUtils.isActionBarSearchSuggestionEnabled(context)
                && data != null && data.size() == 0;
    }

    private boolean isRecentSearch(final String type) {
        // Merged rows count as recent searches along with past searches.
        return SuggestionType.PAST_SEARCHES.name().equals(type)
                || SuggestionType.MERGED.name().equals(type);
    }
}
