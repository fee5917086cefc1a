/*
 * Turns grid page requests into refined-search AJAX fetches and turns the replies back into grid
 * refinements and items. processRefinement changes the controller's SearchRefinements or the
 * filter itself in place and returns null, so the change is only sent with the next startRequest.
 * startRequest reads the controller's SearchAjaxRequest to build keyword, node, refinement string,
 * sort, page, size and prefix parameters. It then creates a LegacySearchProcessor, which fetches
 * at once on the thread pool's executor. On a reply, the processor rebuilds and reorders
 * refinements for the first page only and hands a GridServiceBasicResponse to the GridAdapter;
 * initalize must run first, since every other path uses the stored controller, adapter and pool.
 */
package com.amazon.windowshop.grid.service;

import android.text.TextUtils;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.grid.GridAdapter;
import com.amazon.windowshop.grid.GridController;
import com.amazon.windowshop.grid.GridThreadPool;
import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.ClearAllRefinement;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.MultiFilterRefinement;
import com.amazon.windowshop.grid.model.MultiManyFilterRefinement;
import com.amazon.windowshop.grid.model.MultiOneFilterRefinement;
import com.amazon.windowshop.grid.model.MultiValueFilterRefinement;
import com.amazon.windowshop.grid.model.PrimeFilterRefinement;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.SearchAjaxRequest;
import com.amazon.windowshop.grid.model.SearchRefinements;
import com.amazon.windowshop.grid.model.SingleFilterRefinement;
import com.amazon.windowshop.grid.model.SortRefinement;
import com.amazon.windowshop.grid.model.StarRatingFilterRefinement;
import com.amazon.windowshop.grid.model.item.ItemList;
import com.amazon.windowshop.grid.service.windowshopajax.GetRefinedSearchFetcher;
import com.amazon.windowshop.grid.service.windowshopajax.RefinedSearchAjaxResponse;
import com.amazon.windowshop.grid.service.windowshopajax.RefinementValue;
import com.amazon.windowshop.grid.service.windowshopajax.SortOption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public final class SearchAjaxServiceAdapter implements GridServiceAdapter {
    /**
     * Receives every response; it is package-private so the inner processor can reach it through
     * the outer instance.
     */
    GridAdapter mAdapter;
    /**
     * Holds the shared request and refinement state, which is cast to the search-specific types on
     * each call.
     */
    private GridController mController;
    GridThreadPool mExecutor;

    @Override
    public final void initalize(GridAdapter adapter, GridController controller, GridThreadPool threadPool) {
        this.mAdapter = adapter;
        this.mController = controller;
        this.mExecutor = threadPool;
    }

    @Override
    public final int getMaxRequestSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_SEARCH;
    }

    @Override
    public final GridServiceTask processRefinement(Refinement refinement) {
        // The cast requires the controller's refinement state to be a SearchRefinements.
        SearchRefinements refinements = (SearchRefinements)this.mController.mRefinements;

        // Perform the refinement on the Controller, so that request processing can modify it further (but always called before startRequest).
        if (refinement instanceof DepartmentRefinement) {
            // Department changes go through the shared refinement set, while filters flip their
            // own selection state; any other refinement kind is left untouched here.
            refinements.processDepartment((DepartmentRefinement)refinement);
        } else if (refinement instanceof FilterRefinement) {
            ((FilterRefinement)refinement).toggle();
        }

        // No separate task is started; the changed state is read by the next startRequest.
        return null;
    }

    @Override
    public final GridServiceTask startRequest(GridServiceRequest request) {
        GetRefinedSearchFetcher.RefinedSearchParams params = new GetRefinedSearchFetcher.RefinedSearchParams();

        // Prepare the request from the state stored in the GridController.
        SearchAjaxRequest ajaxRequest = (SearchAjaxRequest)this.mController.mRequest;

        params.keyword = ajaxRequest.getQuery();

        DepartmentRefinement alias = ajaxRequest.getSearchAlias();
        // A missing alias or an all-departments alias means an all-products search, which drops
        // the node or alias, every non-prime filter and the sort.
        boolean allProductSearch = alias == null || alias instanceof AllDepartmentsRefinement;
        // Starts empty so each filter encoding can be appended with +=.
        params.refinements = "";

        if (!allProductSearch) {
            // A digits-only key is sent as a browse node, for example "1234" gives node=1234; any
            // other key, such as "books", becomes the refinement "search-alias,books;".
            if (TextUtils.isDigitsOnly(alias.getKey())) {
                params.node = alias.getKey();
            } else {
                params.refinements = "search-alias," + alias.getKey() + ";";
            }
        }

        DepartmentRefinement currentDepartment = ajaxRequest.getCurrentDepartment();
        // This check does not depend on allProductSearch, so a current department that differs
        // from the alias replaces any node set above, even for an all-departments alias.
        if (currentDepartment != null && alias != null && !alias.equals(currentDepartment)) {
            params.node = currentDepartment.getKey();
        }

        for (FilterRefinement filter : ajaxRequest.getFilters()) {
            // Both prime keys count as prime filters.
            boolean isPrime = ("is_prime_benefit".equals(filter.getKey()) || "is_prime".equals(filter.getKey()));

            // if it is an allProductSearch, then do not pass in any filters except prime filters
            // since the other filters have no meaning in the context of allProducts.
            if (!allProductSearch || isPrime) {
                // Each non-empty encoding ends with ";", so two filters concatenate to "a,x;b,y;".
                params.refinements += encodeFilter(filter);
            }
        }

        // A sort key is sent only outside all-products search and only when an option is selected.
        if (!allProductSearch && ajaxRequest.getSort() != null && ajaxRequest.getSort().getSelected() != null) {
            params.sortOption = ajaxRequest.getSort().getSelected().getKey();
        }

        // Pages are numbered from 1.
        params.page = (request.mStartIndex / request.mPageSize) + 1;
        // With mStartIndex 40 and mPageSize 20 the page above is 40 / 20 + 1 = 3; integer division
        // puts a start index that is not a multiple of the size on the page containing it, and a
        // page size of zero throws.
        params.size = request.mPageSize;

        // The search prefix is only sent with the first page.
        if (request.mStartIndex == 0) {
            params.searchPrefix = ajaxRequest.getPrefix();
        }

        // Creating the processor starts the fetch, so the returned task is already running.
        return new LegacySearchProcessor(request, params, allProductSearch);
    }

    /**
     * Produces "key,selections;" for a filter with a selection, or an empty string for clear-all
     * and for filters with nothing selected. Example: an OR filter "brand" with selected keys "a
     * b" and "c" gives "brand,a+b%7cc;".
     */
    private static String encodeFilter(FilterRefinement filter) {
        String result = "";
        if (filter instanceof ClearAllRefinement) {
            result = "";
        } else {
            String selections = "";
            if (filter instanceof SingleFilterRefinement) {
                SingleFilterRefinement refinements = (SingleFilterRefinement)filter;
                // A single filter whose count is zero contributes nothing.
                if (filter.count() == 0) {
                    return "";
                }
                selections = refinements.getValue();
            } else if (filter instanceof MultiOneFilterRefinement) {
                MultiOneFilterRefinement refinements = (MultiOneFilterRefinement)filter;
                if (refinements.getSelected() != null) {
                    // The selected key of a one-of filter is used as given, without URL encoding.
                    selections = refinements.getSelected().getKey();
                }
            } else if (filter instanceof MultiManyFilterRefinement) {
                MultiManyFilterRefinement refinements = (MultiManyFilterRefinement)filter;
                // The separators are the URL encodings of "^" for AND and "|" for OR, written
                // pre-encoded because they are appended next to values that are already encoded.
                String separator = refinements.getType() == MultiManyFilterRefinement.Type.AND ? "%5e" : "%7c";

                try {
                    for (MultiValueFilterRefinement r : refinements.getSelections()) {
                        // Adds a separator only between values, never before the first.
                        if (!TextUtils.isEmpty(selections)) {
                            selections += separator;
                        }
                        // URLEncoder turns a space into "+" and escapes reserved characters so
                        // they cannot be confused with the "," and ";" delimiters.
                        selections += URLEncoder.encode(r.getKey(), "UTF-8");
                    }
                } catch (UnsupportedEncodingException ex) {
                }
            }

            // A filter whose selections end up empty is left out entirely.
            if (!TextUtils.isEmpty(selections)) {
                result = String.format("%s%s%s%s", filter.getKey(), ",", selections, ";");
            }
        }

        return result;
    }

    /**
     * Finds the first filter whose key matches case-insensitively and moves it to index 0, or
     * drops it when remove is true; a missing key does nothing. Because each call inserts at 0,
     * the last call in a sequence ends up first.
     */
    static void moveToTop(SearchRefinements refinements, String key, boolean remove) {
        List<FilterRefinement> list = refinements.getFilters();

        FilterRefinement item = null;
        for (FilterRefinement f : refinements.getFilters()) {
            if (f.getKey().equalsIgnoreCase(key)) {
                item = f;
                break;
            }
        }

        if (item != null) {
            list.remove(item);
            if (!remove) {
                list.add(0, item);
            }
        }
    }

    /**
     * Handles one page request: the fetch begins in the constructor, and the subscriber callbacks
     * report the result to the adapter under this task's id.
     */
    private final class LegacySearchProcessor implements HttpFetcher.Subscriber, GridServiceTask {
        private final GridServiceRequest mRequest;
        private final GetRefinedSearchFetcher mFetcher;
        /**
         * True for all-products searches, where the total item count is replaced by the sum of the
         * department counts.
         */
        private final boolean mOverrideItemCount;
        /**
         * A random id per task, passed with every response so the adapter can match it to this
         * task.
         */
        private final UUID mTaskId = UUID.randomUUID();

        public LegacySearchProcessor(GridServiceRequest request, GetRefinedSearchFetcher.RefinedSearchParams params, boolean overrideItemCount) {
            this.mRequest = request;
            this.mOverrideItemCount = overrideItemCount;

            // Make the request.
            this.mFetcher = new GetRefinedSearchFetcher(params, this);
            // mFetcher is assigned before fetching, so cancel can reach it as soon as the
            // constructor returns.
            this.mFetcher.fetch(mExecutor.getExecutor());
        }

        @Override
        public final UUID getTaskId() {
            return this.mTaskId;
        }

        @Override
        public final void cancel() {
            this.mFetcher.cancel();
        }

        @Override
        public final void onHttpResponseReceived(Object dataObject, HttpFetcher.Params params) {
            RefinedSearchAjaxResponse searchAjaxResponse = (RefinedSearchAjaxResponse)dataObject;

            // A null reply is handled the same way as a failed request.
            if (searchAjaxResponse == null) {
                this.onHttpRequestFailed(params);
                return;
            }

            // Repackage the refinements into structure expected by GridController.
            SearchRefinements refinements = null;
            // Later pages keep UNKNOWN and a null refinement set, so only the first page replaces
            // the grid's refinements.
            GridServiceResponse.Cached cache = GridServiceResponse.Cached.UNKNOWN;

            // Refinement data is only processed for the first page.
            if (this.mRequest.mStartIndex == 0) {
                // The params are cast to the search fetcher's params type to read whether the
                // reply came from cache.
                cache = ((GetRefinedSearchFetcher.GetRefinedSearchFetcherParams) params).wasCached()
                        ? GridServiceResponse.Cached.YES : GridServiceResponse.Cached.NO;

                // The user's prime membership decides which of the prime filters stays visible.
                boolean isPrimeCustomer = false;
                // Logged-out users are treated as not prime.
                if (User.isLoggedIn()) {
                    isPrimeCustomer = User.getUser().isPrime();
                }

                // Repackage the refinements.
                refinements = new SearchRefinements();
                // When the reply has no refinement list, the new set is sent without filters, sort
                // or department.
                if (searchAjaxResponse.refinements != null) {
                    for (com.amazon.windowshop.grid.service.windowshopajax.Refinement apiRefinement: searchAjaxResponse.refinements) {
                        // Search alias represents the current department, other department information is contained in the node list.
                        FilterRefinement refinement = null;
                        // Both "search-alias" and "node" facets become the current department,
                        // keyed "" and named from the reply, with one child per value; if both
                        // appear, the later one replaces the earlier.
                        if (apiRefinement.mKey.equalsIgnoreCase("search-alias") || apiRefinement.mKey.equalsIgnoreCase("node")) {
                            DepartmentRefinement dept = new DepartmentRefinement("", searchAjaxResponse.departmentName);
                            for (RefinementValue value: apiRefinement.mRefinementValues) {
                                DepartmentRefinement child = new DepartmentRefinement(value.mValue, value.mName, value.mCount.intValue());
                                dept.addChild(child);
                            }

                            refinements.setCurrentDepartment(dept);
                            // Department facets are not added to the filter list.
                            continue;
                        } else {
                            String selectionType = apiRefinement.mSelectionType;
                            String displayText = apiRefinement.mName;
                            String refinementText = apiRefinement.mKey;

                            if (refinementText.equalsIgnoreCase("price")) {
                                // Price can not be filtered by list and is only allowed one value.
                                refinement = new MultiOneFilterRefinement(refinementText, displayText);
                            } else if (refinementText.equalsIgnoreCase("review-rating")) {
                                // If review-rating, create a special star rating filter.
                                refinement = new StarRatingFilterRefinement(displayText);
                            } else if (refinementText.equalsIgnoreCase("is_prime") ||
                                       refinementText.equalsIgnoreCase("is_prime_benefit") ||
                                        refinementText.equalsIgnoreCase("prime_one_day_regions")) {
                                // Prime filters only use the first facet value.
                                RefinementValue value = apiRefinement.mRefinementValues.get(0);
                                // is_prime_benefit always becomes a prime filter; the other prime
                                // keys do so only for a prime customer in the IT locale, and only
                                // once, otherwise they become plain single filters.
                                if (refinementText.equalsIgnoreCase("is_prime_benefit")) {
                                    refinement = new PrimeFilterRefinement("is_prime_benefit", null, value.mValue);
                                } else if (isPrimeCustomer && WindowshopLocale.getCurrent() == AppLocale.IT_IT) {
                                    refinement = new PrimeFilterRefinement(refinementText, null, value.mValue);
                                    isPrimeCustomer = false; // DO NOT ADD another Prime Filter
                                } else {
                                    refinement = new SingleFilterRefinement(refinementText, value.mName, null, value.mValue);
                                }
                            } else {
                                // Get the type from the selection code, use OR for any other values.
                                if (selectionType.equalsIgnoreCase("InsteadSelect")) {
                                    refinement = new MultiOneFilterRefinement(refinementText, displayText);
                                } else if (selectionType.equalsIgnoreCase("MultiSelectOR")) {
                                    refinement = new MultiManyFilterRefinement(MultiManyFilterRefinement.Type.OR, refinementText, displayText);
                                } else if (selectionType.equalsIgnoreCase("MultiSelectAND")) {
                                    refinement = new MultiManyFilterRefinement(MultiManyFilterRefinement.Type.AND, refinementText, displayText);
                                } else {
                                    refinement = new MultiManyFilterRefinement(MultiManyFilterRefinement.Type.OR, refinementText, displayText);
                                }
                            }
                        }

                        // Set up our values
                        if (refinement instanceof MultiFilterRefinement) {
                            // Only multi-value filters take the facet values; review-rating values
                            // go through the star-rating method, and single and prime filters keep
                            // just the one value given when they were built.
                            MultiFilterRefinement multiProp = (MultiFilterRefinement)refinement;
                            for (RefinementValue value: apiRefinement.mRefinementValues) {
                                if (apiRefinement.mKey.equalsIgnoreCase("review-rating")) {
                                    ((StarRatingFilterRefinement)multiProp).addStarRatingValue(value.mValue, value.mName);
                                } else {
                                    multiProp.addValue(value.mValue, value.mName);
                                }
                            }
                        }

                        refinements.getFilters().add(refinement);
                    }

                    // Falls back to a childless department named from the reply when no department
                    // facet was present.
                    if (refinements.getCurrentDepartment() == null) {
                        refinements.setCurrentDepartment(new DepartmentRefinement("", searchAjaxResponse.departmentName));
                    }

                    // After these calls the order starts is_prime_benefit, is_prime,
                    // prime_one_day_regions, review-rating, price, when present. A prime customer
                    // keeps is_prime_benefit and loses is_prime, and a non-prime customer the
                    // reverse. The IT-locale branch above cleared isPrimeCustomer, so in that case
                    // is_prime is kept and is_prime_benefit removed.
                    moveToTop(refinements, "price", false);
                    moveToTop(refinements, "review-rating", false);
                    moveToTop(refinements, "prime_one_day_regions", false);
                    moveToTop(refinements, "is_prime", isPrimeCustomer);
                    moveToTop(refinements, "is_prime_benefit", !isPrimeCustomer);

                    // Copy the sort options.
                    SortRefinement sort = new SortRefinement();

                    // Sort options are copied in reply order as value and display-text pairs.
                    for (SortOption option: searchAjaxResponse.sortOptions) {
                        sort.addValue(option.getSortValue(), option.getDisplayText());
                    }

                    refinements.setSort(sort);
                }

                // For example, child departments with counts 120 and 30 set the total to 150; a
                // zero sum keeps the total from the reply.
                if (this.mOverrideItemCount) {
                    int totalItemCount = 0;
                    if (refinements.getCurrentDepartment() != null) {
                        for (DepartmentRefinement childDepartments : refinements.getCurrentDepartment().getChildren()) {
                            totalItemCount += childDepartments.productCount();
                        }
                    }

                    if (totalItemCount > 0) {
                        searchAjaxResponse.items.setTotalItems(totalItemCount);
                    }
                }
            }

            // Every page, not just the first, gets the request id and the search click-stream tag.
            searchAjaxResponse.items.setRequestId(this.mRequest.mRequestId);
            searchAjaxResponse.items.tagItems(getClickStreamTag());

            // The refinement set is null on later pages, telling the adapter to keep its existing
            // refinements.
            GridServiceResponse response = new GridServiceBasicResponse(this.mRequest, this.mTaskId, refinements, searchAjaxResponse.items, cache);
            SearchAjaxServiceAdapter.this.mAdapter.onResponseReceived(response);
        }

        @Override
        public final void onHttpRequestFailed(HttpFetcher.Params params) {
            // The failure response is built only from the request and the task id.
            GridServiceResponse response = new GridServiceBasicResponse(this.mRequest, this.mTaskId);
            SearchAjaxServiceAdapter.this.mAdapter.onResponseReceived(response);
        }
    }
}
