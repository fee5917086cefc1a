/*
 * Builds and drives a refinement menu list from search refinements, with an expandable departments
 * section, an optional sort section and one section per filter, all held in a single
 * CompoundAdapter. setDepartmentsOnly and setShopByDepartment install a plain department adapter
 * instead, and clear the stored header references. Item clicks from every sub-adapter go through
 * mItemClickListener to the OnRefinementSelectedListener, and data changes go through
 * mDataSetObserver to the OnDataSetChangeListener. While headers expand, collapse or reveal more
 * items, maximizeVisibilityOfHeaderItems stores a pending position and offset in
 * mFixedItemPosition and mFixedItemY. The render delegate returns that pair and resets it, so each
 * request is handed out once.
 */
package com.amazon.windowshop.grid.refinement;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.MultiFilterRefinement;
import com.amazon.windowshop.grid.model.MultiOneFilterRefinement;
import com.amazon.windowshop.grid.model.MultiValueFilterRefinement;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.SearchRefinements;
import com.amazon.windowshop.grid.model.SearchSrdsRefinements;
import com.amazon.windowshop.grid.model.SingleFilterRefinement;
import com.amazon.windowshop.grid.model.SortRefinement;
import com.amazon.windowshop.grid.model.WarningDepartmentRefinement;
import com.amazon.windowshop.grid.refinement.component.DepartmentBreadcrumbListAdapter;
import com.amazon.windowshop.grid.refinement.component.DepartmentFilterAdapter;
import com.amazon.windowshop.grid.refinement.component.DepartmentItemListAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuExpandableHeaderAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItemListAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuSeeMoreAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuSingleItemAdapter;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuStaticMessageAdapter;
import com.amazon.windowshop.grid.refinement.component.ShopByDepartmentListAdapter;
import com.amazon.windowshop.widget.adapter.AnimatableHeightAdapter;
import com.amazon.windowshop.widget.adapter.CompoundAdapter;
import com.amazon.windowshop.widget.adapter.component.BasicListAdapter;
import com.amazon.windowshop.widget.adapter.component.ExpandableHeaderAnimatingAdapter;
import com.amazon.windowshop.widget.listview.FixedItemPositionListView;

import java.util.Arrays;

public class RefinementMenuListView extends FixedItemPositionListView
{
    /**
     * Adapter position to pin, paired with mFixedItemY as its pixel offset from the list top; -1
     * means no pin is pending.
     */
    private int mFixedItemPosition = -1;
    private int mFixedItemY;
    private Context mContext;
    private OnRefinementSelectedListener mSelectedListener;
    private OnDataSetChangeListener mDataSetChangeListener;
    /**
     * Estimated pixel height of one full row; every height sum in this class scales it by a row's
     * clip fraction instead of measuring views.
     */
    private int mItemHeight;
    /**
     * Kept so a department or sort refinement can be mapped straight to its section; both are null
     * after setDepartmentsOnly or setShopByDepartment, and mSortByHeader is also null when no sort
     * section is built.
     */
    private RefinementMenuExpandableHeaderAdapter mDepartmentsHeader;
    private RefinementMenuExpandableHeaderAdapter mSortByHeader;
    /**
     * Registered on whichever adapter is installed last, so listeners hear about changes to nested
     * sections as well as the top-level adapter.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver()
    {
        @Override
        public final void onChanged()
        {
            // The listener may be set after the adapter, so it is read at each change rather than
            // captured.
            if (mDataSetChangeListener != null)
            {
                mDataSetChangeListener.onDataSetChanged();
            }
        }
    };

    /**
     * Shared by all three constructors so the row height and render delegate are set however the
     * view is inflated.
     */
    private void init(Context context)
    {
        mContext = context;
        mItemHeight = context.getResources().getDimensionPixelSize(R.dimen.refinement_menu_item_height);

        // The height sums below add no divider space, which matches only a zero-height divider.
        setDividerHeight(0);

        setRenderDelegate(new RenderDelegate()
        {
            @Override
            public Pair<Integer, Integer> getFixedItemPositionFromTop()
            {
                // The pending pin is read and then reset to -1 and 0, so a request from
                // maximizeVisibilityOfHeaderItems applies to a single read only.
                Pair<Integer, Integer> pair = Pair.create(mFixedItemPosition, mFixedItemY);

                mFixedItemPosition = -1;
                mFixedItemY = 0;

                return pair;
            }
        });
    }

    public RefinementMenuListView(Context context)
    {
        super(context);
        init(context);
    }

    public RefinementMenuListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public RefinementMenuListView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Re-fits the first expanded section, in adapter order, so its header and items fit in the
     * list where possible; does nothing if no section is expanded.
     */
    public final void maximizeVisibilityOfExpandedHeader()
    {
        RefinementMenuExpandableHeaderAdapter header = getExpandedHeaderAdapter();
        if (header != null)
        {
            // The cast holds because getExpandedHeaderAdapter returns non-null only when the
            // current adapter is a CompoundAdapter.
            maximizeVisibilityOfHeaderItems((CompoundAdapter) getAdapter(), header);
        }
    }

    /**
     * Returns null when the adapter is not compound, such as after setDepartmentsOnly, or when no
     * header is expanded.
     */
    private RefinementMenuExpandableHeaderAdapter getExpandedHeaderAdapter()
    {
        RefinementMenuExpandableHeaderAdapter expandedHeader = null;
        if (getAdapter() instanceof CompoundAdapter)
        {
            for (Adapter a : (CompoundAdapter) getAdapter())
            {
                if (a instanceof RefinementMenuExpandableHeaderAdapter)
                {
                    RefinementMenuExpandableHeaderAdapter h = (RefinementMenuExpandableHeaderAdapter) a;
                    if (h.isExpanded())
                    {
                        expandedHeader = h;
                        break;
                    }
                }
            }
        }

        return expandedHeader;
    }

    /**
     * Only BaseAdapter subclasses can be notified; any other adapter is left as is.
     */
    public final void refresh()
    {
        if (getAdapter() instanceof BaseAdapter)
        {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public void setOnRefinementSelectedListener(OnRefinementSelectedListener refinementSelectedListener)
    {
        mSelectedListener = refinementSelectedListener;
    }

    public void setOnDataSetChangeListener(OnDataSetChangeListener datasetChangeListener)
    {
        mDataSetChangeListener = datasetChangeListener;
    }

    private RefinementMenuExpandableHeaderAdapter getDepartmentsHeader()
    {
        return mDepartmentsHeader;
    }

    private RefinementMenuExpandableHeaderAdapter getSortByHeader()
    {
        return mSortByHeader;
    }

    /**
     * Maps a refinement to the header of its section. A department goes to the departments header,
     * and a multi-value refinement whose parent is a SortRefinement goes to the sort header. Any
     * other multi-value refinement goes to the first header whose text equals its parent's
     * description. Every other type, including null, gives null.
     */
    private RefinementMenuExpandableHeaderAdapter getHeaderForRefinement(CompoundAdapter adapter,
            Refinement refinement)
    {
        RefinementMenuExpandableHeaderAdapter header = null;

        // The logic here is to retrieve the header parent to the refinement.
        // Sort is a special case because there is no parent.
        if (refinement instanceof DepartmentRefinement)
        {
            header = getDepartmentsHeader();
        }
        else if (refinement instanceof MultiValueFilterRefinement)
        {
            MultiValueFilterRefinement refine = (MultiValueFilterRefinement) refinement;
            if (refine.getParent() instanceof SortRefinement)
            {
                header = getSortByHeader();
            }
            else
            {
                MultiFilterRefinement parent = refine.getParent();

                for (Adapter a : adapter)
                {
                    if (a instanceof RefinementMenuExpandableHeaderAdapter)
                    {
                        RefinementMenuExpandableHeaderAdapter h = (RefinementMenuExpandableHeaderAdapter) a;
                        // Matching is by display text, so two filters sharing a description always
                        // resolve to the earlier one in the list.
                        if (parent.getDescription().equals(h.getHeaderText()))
                        {
                            header = h;
                            break;
                        }
                    }
                }
            }
        }

        return header;
    }

    /**
     * @param refinement The refinement associated with the see more adapter of interest.
     * @return Whether the indicated see more adapter is being shown.
     */
    public final boolean isSeeMoreAdapterShown(Refinement refinement)
    {
        // False when the adapter is not compound, when no header matches the refinement, or when
        // that header's section has no see-more part.
        boolean isSeeMoreRevealed = false;

        if (getAdapter() instanceof CompoundAdapter)
        {
            CompoundAdapter adapter = (CompoundAdapter) getAdapter();
            RefinementMenuExpandableHeaderAdapter header = getHeaderForRefinement(adapter, refinement);
            RefinementMenuSeeMoreAdapter seeMoreAdapter = getSeeMoreAdapter(header);

            if (seeMoreAdapter != null && !seeMoreAdapter.isHidden())
            {
                isSeeMoreRevealed = true;
            }
        }

        return isSeeMoreRevealed;
    }

    /**
     * Finds the see-more part of a section. The departments section holds it inside its
     * DepartmentFilterAdapter, and a filter section's underlying adapter is the see-more adapter
     * itself. Any other section, such as sort, gives null, as does a null header.
     */
    private static RefinementMenuSeeMoreAdapter getSeeMoreAdapter(
            RefinementMenuExpandableHeaderAdapter header)
    {
        RefinementMenuSeeMoreAdapter seeMoreAdapter = null;

        if (header != null)
        {
            if (header.getUnderlyingAdapter() instanceof DepartmentFilterAdapter)
            {
                DepartmentFilterAdapter filterAdapter =
                        (DepartmentFilterAdapter) header.getUnderlyingAdapter();
                seeMoreAdapter = filterAdapter.getFilterItemsSeeMoreAdapter();
            }
            else if (header.getUnderlyingAdapter() instanceof RefinementMenuSeeMoreAdapter)
            {
                seeMoreAdapter = (RefinementMenuSeeMoreAdapter) header.getUnderlyingAdapter();
            }
        }

        return seeMoreAdapter;
    }

    /**
     * Does nothing unless the current adapter is compound, so it has no effect after
     * setDepartmentsOnly or setShopByDepartment.
     */
    public final void expandHeader(Refinement refinement, boolean shouldShowSeeMore)
    {
        if (getAdapter() instanceof CompoundAdapter)
        {
            expandHeader((CompoundAdapter) getAdapter(), refinement, shouldShowSeeMore);
        }
    }

    /**
     * Expands without animation, optionally reveals the hidden items, then requests a pin so the
     * opened section fits. The reveal comes before the fit, so the fit counts the revealed rows. A
     * refinement with no matching header leaves every section unchanged.
     */
    private void expandHeader(CompoundAdapter adapter, Refinement refinement, boolean shouldShowSeeMore)
    {
        final RefinementMenuExpandableHeaderAdapter header = getHeaderForRefinement(adapter, refinement);

        if (header != null)
        {
            header.expand();

            if (shouldShowSeeMore)
            {
                RefinementMenuSeeMoreAdapter seeMore = getSeeMoreAdapter(header);
                if (seeMore != null)
                {
                    seeMore.show();
                }
            }

            maximizeVisibilityOfHeaderItems(adapter, header);
        }
    }

    /**
     * Uses collapse rather than animateCollapse, so every section closes at once with no animation
     * frames.
     */
    public final void collapseAllHeaders()
    {
        if (getAdapter() instanceof CompoundAdapter)
        {
            for (Adapter a : (CompoundAdapter) getAdapter())
            {
                if (a instanceof ExpandableHeaderAnimatingAdapter)
                {
                    ((ExpandableHeaderAnimatingAdapter) a).collapse();
                }
            }
        }
    }

    /**
     * Returns the summed estimated row height, capped at heightToReach. For example, with a 48 px
     * row and clip fractions 1, 1 and 0.5 against a target of 100, the sums run 48, 96, then 120,
     * which exceeds 100, so 100 is returned. An empty list, or an adapter that is neither compound
     * nor animatable, gives 0.
     */
    public final int getItemsHeight(int heightToReach)
    {
        int height = 0;
        if (getAdapter() instanceof CompoundAdapter)
        {
            CompoundAdapter adapter = (CompoundAdapter) getAdapter();

            // Go through each item until we reach the desired height.
            for (int p = 0, count = adapter.getCount(), totalHeight = 0; p < count; ++p)
            {
                Pair<Adapter, Integer> handlingAdapter = adapter.getHandlingAdapter(p);
                int innerPosition = handlingAdapter.second;
                Adapter a = handlingAdapter.first;

                // Rows from adapters without a clip fraction count as a full row.
                int itemHeight = mItemHeight;
                if (a instanceof AnimatableHeightAdapter)
                {
                    AnimatableHeightAdapter heightAdapter = (AnimatableHeightAdapter) a;
                    itemHeight = Math.round(itemHeight * heightAdapter.getHeightClipFraction(innerPosition));
                }

                totalHeight += itemHeight;
                if (totalHeight > heightToReach)
                {
                    height = heightToReach;
                    break;
                }
                height = totalHeight;
            }
        }
        else if (getAdapter() instanceof AnimatableHeightAdapter)
        {
            AnimatableHeightAdapter adapter = (AnimatableHeightAdapter) getAdapter();

            for (int i = 0, count = adapter.getCount(), totalHeight = 0; i < count; ++i)
            {
                totalHeight += Math.round(mItemHeight * adapter.getHeightClipFraction(i));
                if (totalHeight > heightToReach)
                {
                    height = heightToReach;
                    break;
                }
                height = totalHeight;
            }
        }

        return height;
    }

    public void setRefinements(SearchRefinements refinements)
    {
        setRefinements(refinements, null, false);
    }

    /**
     * Rebuilds the whole menu as a new CompoundAdapter with departments first, then sort if
     * present, then the filter sections. refinementToOpen may be null, in which case no section is
     * expanded.
     */
    public final void setRefinements(SearchRefinements refinements, Refinement refinementToOpen, boolean showSeeMore)
    {
        final CompoundAdapter adapter =
                new CompoundAdapter(
                        Arrays.asList(
                                RefinementMenuItemListAdapter.REGISTRATION,
                                RefinementMenuSingleItemAdapter.REGISTRATION,
                                RefinementMenuStaticMessageAdapter.REGISTRATION,
                                RefinementMenuSeeMoreAdapter.REGISTRATION,
                                DepartmentItemListAdapter.REGISTRATION,
                                DepartmentBreadcrumbListAdapter.REGISTRATION,
                                RefinementMenuExpandableHeaderAdapter.REGISTRATION));

        // The departments section lets its filter items fold behind a see-more. Its header
        // collapses the other sections when opened, and it keeps itself in view while animating.
        DepartmentFilterAdapter departmentFilterAdapter =
                buildDepartmentFilter(refinements.getDepartmentHistory());
        departmentFilterAdapter.addSeeMoreForFilterItems();
        mDepartmentsHeader =
                new RefinementMenuExpandableHeaderAdapter(mContext, departmentFilterAdapter);
        mDepartmentsHeader.addOnHeaderClickListener(buildHeaderClickListener(adapter));
        mDepartmentsHeader.setOnAnimateListener(buildHeaderExpandListener(adapter, mDepartmentsHeader));
        mDepartmentsHeader.setHeaderText(mContext.getResources()
                .getString(R.string.refinement_menu_department_expandable_header));
        DepartmentRefinement activeDepartment =
                (DepartmentRefinement) departmentFilterAdapter.getActiveDepartment();
        // The subheader is set only when the department history yields an active department.
        if (activeDepartment != null)
        {
            mDepartmentsHeader.setSubHeaderText(activeDepartment.getDescription());
        }

        // Departments is always shown at the top.
        adapter.add(mDepartmentsHeader);

        // Sort and filters are built for SRDS refinements and for any search that is not
        // all-product. An all-product search without SRDS gets filters followed by a message
        // section, and has no sort.
        if (refinements instanceof SearchSrdsRefinements || !refinements.isAllProductSearch())
        {
            MultiOneFilterRefinement sort = refinements.getSort();
            boolean isAllProductSearch = refinements.isAllProductSearch();
            sort.inflate(mContext);

            RefinementMenuExpandableHeaderAdapter sortBy;
            // An empty sort list drops the section, except in an all-product search, where it is
            // kept and shows a message.
            if (sort.getValues().isEmpty() && !isAllProductSearch)
            {
                sortBy = null;
                mSortByHeader = null;
            }
            else
            {
                BasicListAdapter sortAdapter = null;
                if (sort.getValues().isEmpty())
                {
                    // Empty view is used only in the all product case.
                    sortAdapter = new RefinementMenuStaticMessageAdapter(mContext,
                            R.layout.refinement_menu_select_department_message_sort);
                }
                else
                {
                    RefinementMenuItemListAdapter listAdapter = new RefinementMenuItemListAdapter(mContext);
                    listAdapter.addOnItemClickListener(mItemClickListener);
                    for (MultiValueFilterRefinement refine : sort.getValues())
                    {
                        listAdapter.addMenuItem(new MultiValueFilterRefinementMenuItem(refine));
                    }
                    sortAdapter = listAdapter;
                }
                sortBy = new RefinementMenuExpandableHeaderAdapter(mContext, sortAdapter);
                mSortByHeader = sortBy;
                mSortByHeader.addOnHeaderClickListener(buildHeaderClickListener(adapter));
                mSortByHeader.setOnAnimateListener(buildHeaderExpandListener(adapter, mSortByHeader));
                mSortByHeader.setHeaderText(mContext.getResources()
                        .getString(R.string.refinement_menu_sort_by_expandable_header));

                // Default to the first sort option when none is selected.
                if (sort.getSelected() == null && sort.getValues().size() > 0)
                {
                    sort.getValues().get(0).setIsSelected(true);
                }
                // Show sort summary in header once a sort is selected.
                if (sort.getSelected() != null)
                {
                    // Skipped when there are no sort values, so the message-only sort section has
                    // no subheader.
                    sortBy.setSubHeaderText(sort.summary());
                }

                adapter.add(sortBy);
            }

            bindFilters(adapter, refinements.getFilters());
        }
        else
        {
            // Need filters for overlay, but we don't need sort.
            mSortByHeader = null;
            bindFilters(adapter, refinements.getFilters());
            // For all product search, the Sort By and Filter sections should show this message.
            adapter.add(new RefinementMenuStaticMessageAdapter(mContext,
                    R.layout.refinement_menu_select_department_message));
        }

        // Observe changes on the sub adapters.
        adapter.registerDataSetObserver(mDataSetObserver);

        // Runs before setAdapter, so maximizeVisibilityOfHeaderItems sees a different adapter than
        // getAdapter() and estimates the space above the header from row heights instead of from
        // laid-out views.
        expandHeader(adapter, refinementToOpen, showSeeMore);

        setAdapter(adapter);
    }

    /**
     * Shows only the department adapter with a row background, outside any compound adapter. The
     * header-based methods are left inert because they check for a CompoundAdapter or find null
     * headers.
     */
    public void setDepartmentsOnly(Iterable<DepartmentRefinement> departments)
    {
        mDepartmentsHeader = null;
        mSortByHeader = null;
        DepartmentFilterAdapter departmentAdapter = buildDepartmentFilter(departments);
        departmentAdapter.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.refinement_menu_item_background));
        departmentAdapter.registerDataSetObserver(mDataSetObserver);
        setAdapter(departmentAdapter);
    }

    /**
     * Builds a flat list of departments, each labelled with its description. Clicking an entry
     * passes that DepartmentRefinement to the selection listener.
     */
    public void setShopByDepartment(Iterable<DepartmentRefinement> departments)
    {
        mDepartmentsHeader = null;
        mSortByHeader = null;

        ShopByDepartmentListAdapter adapter = new ShopByDepartmentListAdapter(mContext);
        adapter.addOnItemClickListener(mItemClickListener);

        for (DepartmentRefinement availableDepartment : departments)
        {
            availableDepartment.inflate(mContext);
            adapter.addItem(availableDepartment.getDescription(), availableDepartment);
        }

        adapter.registerDataSetObserver(mDataSetObserver);
        setAdapter(adapter);
    }

    /**
     * Adds one section per filter, in iteration order. A SingleFilterRefinement becomes a single
     * row, and every other filter must be a MultiFilterRefinement or the cast fails.
     */
    private void bindFilters(final CompoundAdapter adapter, Iterable<FilterRefinement> filters)
    {
        for (FilterRefinement filterRefinement : filters)
        {
            filterRefinement.inflate(mContext);

            if (filterRefinement instanceof SingleFilterRefinement)
            {
                SingleFilterRefinement singleFilterRefinement =
                        (SingleFilterRefinement) filterRefinement;
                RefinementMenuSingleItemAdapter singleFilterItemAdapter =
                        new RefinementMenuSingleItemAdapter(mContext);
                singleFilterItemAdapter.addOnItemClickListener(mItemClickListener);
                singleFilterItemAdapter
                        .setMenuItem(new SingleFilterRefinementMenuItem(singleFilterRefinement));

                adapter.add(singleFilterItemAdapter);
            }
            else // Multifilter refinement
            {
                MultiFilterRefinement multiFilterRefinement =
                        (MultiFilterRefinement) filterRefinement;

                // The multi-value rows are wrapped twice: in a see-more adapter that shows a
                // resource-defined number of rows above the fold, and then in an expandable
                // header.
                RefinementMenuItemListAdapter filterItemListAdapter =
                        new RefinementMenuItemListAdapter(mContext);
                filterItemListAdapter.addOnItemClickListener(mItemClickListener);
                for (MultiValueFilterRefinement subRefinement : multiFilterRefinement.getValues())
                {
                    filterItemListAdapter
                            .addMenuItem(new MultiValueFilterRefinementMenuItem(subRefinement));
                }

                final RefinementMenuSeeMoreAdapter seeMoreAdapter =
                        new RefinementMenuSeeMoreAdapter(mContext, filterItemListAdapter);
                seeMoreAdapter.setItemsAboveFold(mContext.getResources()
                        .getInteger(R.integer.refinement_menu_see_more_filter_items_above_fold));
                final RefinementMenuExpandableHeaderAdapter headerAdapter =
                        new RefinementMenuExpandableHeaderAdapter(mContext, seeMoreAdapter);
                headerAdapter.addOnHeaderClickListener(buildHeaderClickListener(adapter));
                headerAdapter.setOnAnimateListener(buildHeaderExpandListener(adapter, headerAdapter));
                headerAdapter.setHeaderText(multiFilterRefinement.getDescription());
                // The subheader shows the filter's summary as it stood when the menu was built.
                headerAdapter.setSubHeaderText(multiFilterRefinement.summary());

                // Revealing more rows grows the section, so each frame of the reveal animation
                // re-fits the section in the list.
                seeMoreAdapter.setOnShowListener(new RefinementMenuSeeMoreAdapter.OnShowListener()
                {
                    @Override
                    public void onShowAnimationFrame()
                    {
                        maximizeVisibilityOfHeaderItems(adapter, headerAdapter);
                    }
                });

                adapter.add(headerAdapter);
            }
        }
    }

    /**
     * Builds the departments section from a department history. Each entry becomes a breadcrumb,
     * except warning entries, which set the department warning instead. The active department's
     * children and their children then become filter items, with the last flag false for children
     * and true for grandchildren. Deeper levels are not added.
     */
    private DepartmentFilterAdapter buildDepartmentFilter(Iterable<DepartmentRefinement> departments)
    {
        final DepartmentFilterAdapter departmentFilterAdapter = new DepartmentFilterAdapter(mContext);
        departmentFilterAdapter.addOnBreadcrumbClickListener(new BasicListAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(Object item)
            {
                // Do not handle current department breadcrumb item.
                if (item != departmentFilterAdapter.getActiveDepartment())
                {
                    mItemClickListener.onItemClick(item);
                }
            }
        });
        departmentFilterAdapter.addOnFilterItemClickListener(mItemClickListener);
        departmentFilterAdapter.addOnDepartmentWarningClickListener(mItemClickListener);

        for (DepartmentRefinement department : departments)
        {
            department.inflate(mContext);
            if (department instanceof WarningDepartmentRefinement)
            {
                departmentFilterAdapter.showDepartmentWarning(department);
                continue;
            }

            departmentFilterAdapter.addBreadcrumb(department.getDescription(), department,
                    department.productCount());
        }

        DepartmentRefinement department =
                (DepartmentRefinement) departmentFilterAdapter.getActiveDepartment();
        // Without an active department the section has breadcrumbs and warnings only, with no
        // filter items.
        if (department != null)
        {
            for (DepartmentRefinement child : department.getChildren())
            {
                if (child instanceof WarningDepartmentRefinement)
                {
                    departmentFilterAdapter.showDepartmentWarning(child);
                    continue;
                }

                departmentFilterAdapter.addFilterItem(child.getDescription(), child,
                        child.productCount(), false);
                for (DepartmentRefinement grandChild : child.getChildren())
                {
                    departmentFilterAdapter.addFilterItem(grandChild.getDescription(), grandChild,
                            grandChild.productCount(), true);
                }
            }
        }

        return departmentFilterAdapter;
    }

    /**
     * Acts only after the click has left the header expanded, and then collapses every other
     * expanded header with animation, so clicking keeps a single section open.
     */
    private ExpandableHeaderAnimatingAdapter.OnHeaderClickListener buildHeaderClickListener(final CompoundAdapter adapter)
    {
        return new ExpandableHeaderAnimatingAdapter.OnHeaderClickListener()
        {
            @Override
            public void onHeaderClick(ExpandableHeaderAnimatingAdapter openedHeader)
            {
                if (openedHeader.isExpanded())
                {
                    for (Adapter a : adapter)
                    {
                        if (a instanceof ExpandableHeaderAnimatingAdapter && a != openedHeader)
                        {
                            ExpandableHeaderAnimatingAdapter header = (ExpandableHeaderAnimatingAdapter) a;
                            if (header.isExpanded())
                            {
                                header.animateCollapse();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * On each expand frame the opening section is re-fitted. On each collapse frame the first
     * other header still expanded is re-fitted, since the shrinking section shifts it.
     */
    private RefinementMenuExpandableHeaderAdapter.OnAnimateListener buildHeaderExpandListener(
            final CompoundAdapter adapter, final RefinementMenuExpandableHeaderAdapter openedHeader)
    {
        return new RefinementMenuExpandableHeaderAdapter.OnAnimateListener()
        {
            @Override
            public void onExpandAnimationFrame()
            {
                maximizeVisibilityOfHeaderItems(adapter, openedHeader);
            }

            @Override
            public void onCollapseAnimationFrame()
            {
                for (Adapter a : adapter)
                {
                    if (a instanceof RefinementMenuExpandableHeaderAdapter && a != openedHeader)
                    {
                        RefinementMenuExpandableHeaderAdapter header =
                                (RefinementMenuExpandableHeaderAdapter) a;
                        if (header.isExpanded())
                        {
                            maximizeVisibilityOfHeaderItems(adapter, header);
                            break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Works out where the header must sit so that the header and all its rows fit in the list, and
     * stores that as a pending pin. If the header is rendered but hidden, or its top is at or
     * above the list top, it is pinned at y 0 right away. Otherwise the space above it is the
     * header view's top when rendered, or the estimated height of the rows before it when not.
     */
    final void maximizeVisibilityOfHeaderItems(CompoundAdapter adapter, RefinementMenuExpandableHeaderAdapter header)
    {
        int adapterCount = adapter.getCount();
        if (adapterCount != 0)
        {
            // Calculate how much space we have between the top of the list and the top of the header.
            int extraSpace = 0;
            // Only when this adapter is already installed can child views be searched for the
            // header; during setRefinements it is not yet installed.
            if (getAdapter() == adapter)
            {
                View headerView = null;
                for (int i = 0, count = getChildCount(); i < count; ++i)
                {
                    View child = getChildAt(i);
                    if (header.isViewForHeader(child))
                    {
                        headerView = child;
                        break;
                    }
                }

                if (headerView != null)
                {
                    extraSpace = headerView.getTop();
                }

                if (headerView == null || extraSpace <= 0)
                {
                    // The header isn't showing or is not below the top of the list.
                    mFixedItemPosition = adapter.getStartPosition(header);
                    mFixedItemY = 0;

                    return;
                }
            }
            else // Not rendered yet so calculate the extra space ourselves.
            {
                int startPosition = adapter.getStartPosition(header);
                for (int p = 0; p < startPosition; ++p)
                {
                    Pair<Adapter, Integer> handlingAdapter = adapter.getHandlingAdapter(p);
                    int innerPosition = handlingAdapter.second;
                    Adapter a = handlingAdapter.first;
                    extraSpace += calculateItemHeight(a, innerPosition);
                }
            }

            // Header size.
            int headerHeight = mItemHeight;

            // Items below the header.
            AnimatableHeightAdapter subAdapter =
                    (AnimatableHeightAdapter) header.getUnderlyingAdapter();
            for (int p = 0, count = subAdapter.getCount(); p < count; ++p)
            {
                int itemHeight = calculateItemHeight(subAdapter, p);
                headerHeight += itemHeight;
            }

            int totalHeight = extraSpace + headerHeight;
            // Example: 200 px above the header plus a 48 px header and five 48 px rows gives 488
            // against a 400 px list, so the header is pinned 200 − 88 = 112 px from the top. If
            // the section fits, nothing is pinned. A list with zero height, such as one not yet
            // laid out, pins the header at y 0.
            int listHeight = getHeight();
            if (totalHeight > listHeight)
            {
                int pixelsToShift = totalHeight - listHeight;
                mFixedItemPosition = adapter.getStartPosition(header);
                // The floor of 0 keeps the header itself visible when the section alone is taller
                // than the list.
                mFixedItemY = Math.max(extraSpace - pixelsToShift, 0);
            }
        }
    }

    /**
     * A full row, scaled by the adapter's clip fraction for that row when it has one. For example,
     * 48 px at fraction 0.25 gives 12.
     */
    private int calculateItemHeight(Adapter a, int innerPosition)
    {
        int itemHeight = mItemHeight;
        if (a instanceof AnimatableHeightAdapter)
        {
            AnimatableHeightAdapter heightAdapter = (AnimatableHeightAdapter) a;
            itemHeight = Math.round(itemHeight * heightAdapter.getHeightClipFraction(innerPosition));
        }

        return itemHeight;
    }

    public interface OnRefinementSelectedListener
    {
        public void onRefinementSelected(Refinement refinement);
    }

    public interface OnDataSetChangeListener
    {
        public void onDataSetChanged();
    }

    /**
     * Shared by every sub-adapter. Each clicked item must be a Refinement for the cast to hold,
     * and clicks are dropped while no selection listener is set.
     */
    private final BasicListAdapter.OnItemClickListener mItemClickListener = new BasicListAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(Object item)
        {
            if (mSelectedListener != null)
            {
                mSelectedListener.onRefinementSelected((Refinement) item);
            }
        }
    };
}
