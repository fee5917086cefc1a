/*
 * Holds a search grid's filter and sort choices on top of the department state kept by
 * GridRefinementsModel, and folds each newly received model into the current one through merge.
 * The incoming model supplies the id, the department's children, the sort options and the filter
 * list. This model supplies what the user had already chosen: the selected sort, the filters with
 * a non-zero count, and their earlier order. Copies duplicate every filter and the sort, and
 * refinementsSelected reports whether the base model or any filter still holds a selection.
 */
package com.amazon.windowshop.grid.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains various attributes representing possible user refinements for a
 * search result, such as a list of filters and a sort option.
 */
public class SearchRefinements extends GridRefinementsModel
{
    /**
     * Filters in display order, where keys may repeat; merge rebuilds this list in the incoming
     * model's order.
     */
    final List<FilterRefinement> mFilters = new ArrayList<FilterRefinement>();
    SortRefinement mSort;

    public SearchRefinements() {
        super();
        // This defaults to a non-null sort. The copy constructor carries a null sort over as
        // null.
        mSort = new SortRefinement();
    }

    /** To support {@link #copy()} */
    public SearchRefinements(final SearchRefinements model) {
        super(model);
        // Each filter is copied so that edits to this model leave the source untouched; a copy
        // that comes back null is dropped.
        for (FilterRefinement filter : model.mFilters) {
            FilterRefinement fr = filter.copy();
            if (fr != null) {
                mFilters.add(fr);
            }
        }
        mSort = model.mSort != null ? model.mSort.copy() : null;
    }

    /**
     * Gets the sort refinement.
     * @return A sort instance.  May be {@code null}.
     */
    public final SortRefinement getSort() {
        return mSort;
    }

    /**
     * Sets the sort.
     * @param sort A sort instance.  May be {@code null}.
     */
    public final void setSort(final SortRefinement sort) {
        mSort = sort;
    }

    /**
     * Gets the filter values.
     * @return The filters (may have duplicate keys). Not {@code null}.
     */
    public final List<FilterRefinement> getFilters() {
        // Returns the live list, so a caller that adds or removes filters changes this model
        // directly.
        return mFilters;
    }

    public ClearAllRefinement getClearAll() {
        // Builds a new ClearAllRefinement on every call instead of caching one.
        return new ClearAllRefinement(this);
    }

    public boolean isAllProductSearch() {
        // A null current department counts as searching all products.
        return getCurrentDepartment() == null
                || getCurrentDepartment() instanceof AllDepartmentsRefinement;
    }

    @Override
    public SearchRefinements copy() {
        return new SearchRefinements(this);
    }

    @Override
    public GridRefinementsModel merge(final GridRefinementsModel model) {
        // A model of any other type is ignored, and this model is returned unchanged.
        if (model instanceof SearchRefinements) {
            final SearchRefinements refinements = (SearchRefinements) model;

            mId = refinements.mId;
            final DepartmentRefinement newDepartmentRefinement = model.getCurrentDepartment();
            DepartmentRefinement current = getCurrentDepartment();
            // With no current department, an all-departments entry is added to the history so that
            // there is a department to receive the incoming children.
            if (current == null) {
                current = new AllDepartmentsRefinement();
                mDepartmentHistory.add(current);
            }

            // A chosen department that has a key but an empty description, such as one built by
            // SearchRequest.Builder.searchAlias(key), takes the description of the department the
            // service returned; the top history entry is swapped for a copy that keeps the same
            // key.
            if (newDepartmentRefinement != null
                    && !(current instanceof AllDepartmentsRefinement)
                    && TextUtils.isEmpty(current.getDescription())) {
                final DepartmentRefinement nonEmptyDepartmentRefinement =
                        new DepartmentRefinement(current.getKey(),
                                                 newDepartmentRefinement.getDescription());
                mDepartmentHistory.pop();
                mDepartmentHistory.push(nonEmptyDepartmentRefinement);
                current = nonEmptyDepartmentRefinement;
            }

            // Children always come from the incoming department; when there is no incoming
            // department, the current one is left with none.
            current.clearChildren();
            if (newDepartmentRefinement != null) {
                for (DepartmentRefinement child : model.getCurrentDepartment().getChildren()) {
                    current.addChild(child);
                }
            }

            // The incoming model's sort instance is adopted and changed in place; when it is
            // missing, an empty sort with no options is used instead.
            SortRefinement sort = refinements.mSort;
            if (sort == null) {
                sort = new SortRefinement();
            }
            // An all-departments search carries no sort choice; otherwise the user's earlier
            // choice is carried over, and if none results, the first option is picked.
            if (mDepartmentHistory.peek() instanceof AllDepartmentsRefinement) {
                sort.setSelected(null);
            } else {
                if (mSort != null) {
                    sort.setSelected(mSort.getSelected());
                }
                if (sort.getSelected() == null) {
                    sort.setFirstSelected();
                }
            }
            mSort = sort;

            // Records which old filters had selections, and the old key order, before the list is
            // cleared and refilled from the incoming model.
            List<FilterRefinement> selectedFilters = new ArrayList<FilterRefinement>();
            List<String> keyOrder = new ArrayList<String>();
            for (FilterRefinement f : mFilters){
                if (f.count() > 0) {
                    selectedFilters.add(f);
                }
                keyOrder.add(f.getKey());
            }
            mFilters.clear();
            for (FilterRefinement filter : refinements.mFilters){
                // An incoming filter that matches a previously selected one inherits that
                // selection; the match is then removed, so only selections the response lacks stay
                // in selectedFilters.
                if (selectedFilters.contains(filter)) {
                    final FilterRefinement newFilter = selectedFilters.get(selectedFilters.indexOf(filter));
                    // When the old filter was multi-valued, a copy of it that keeps only its
                    // selected values replaces the incoming single filter.
                    if (filter instanceof SingleFilterRefinement && newFilter instanceof MultiFilterRefinement) {
                        MultiFilterRefinement changed = (MultiFilterRefinement)newFilter.copy();
                        for (MultiValueFilterRefinement value : ((MultiFilterRefinement)newFilter).getValues()) {
                            if (!value.getIsSelected()) {
                                changed.removeValue(value);
                            }
                        }
                        filter = changed;
                    } else if (filter instanceof SingleFilterRefinement) {
                        ((SingleFilterRefinement)filter).setIsSelected(true);
                    } else if (filter instanceof MultiFilterRefinement) {
                        // For multi-valued filters, the old selections are merged into the
                        // incoming filter.
                        MultiFilterRefinement changed = ((MultiFilterRefinement)filter);
                        MultiFilterRefinement old = ((MultiFilterRefinement)newFilter);

                        changed.merge(old);

                        //for the price filter, keep the previous filter when both
                        //select the same value.
                        if (filter.getKey().equalsIgnoreCase("price")) {
                            // Example for price: if the merged filter has three values and the old
                            // one had one, the merged filter is used; if both have the same
                            // selected value, a copy of the old filter is kept instead.
                            if (changed instanceof MultiOneFilterRefinement && old instanceof MultiOneFilterRefinement) {
                                //more than one value now but only one before: use the merged filter.
                                if (changed.getValues().size() != 1 && old.getValues().size() == 1) {
                                    filter = changed;
                                } else {
                                    MultiOneFilterRefinement changedOne = (MultiOneFilterRefinement)changed;
                                    MultiOneFilterRefinement oldOne = (MultiOneFilterRefinement)old;
                                    if (changedOne.getSelected() != null && oldOne.getSelected() != null
                                            && changedOne.getSelected().equals(oldOne.getSelected())) {
                                        filter = oldOne.copy();
                                    } else {
                                        filter = changed;
                                    }
                                }
                            } else {
                                filter = changed;
                            }
                        }
                    }
                    selectedFilters.remove(filter);
                }
                mFilters.add(filter);
            }

            // Selections missing from the response are kept only inside a specific department;
            // each one is pruned to its selected values and dropped if nothing remains.
            if (!(getCurrentDepartment() instanceof AllDepartmentsRefinement)) {
                for (final FilterRefinement oldRefinement : selectedFilters) {
                    final FilterRefinement oldRefinementCopy = oldRefinement.copy();
                    oldRefinementCopy.pruneUnselected();
                    if (oldRefinementCopy.count() != 0) {
                        if (keyOrder.contains(oldRefinementCopy.getKey())) {
                            // A kept filter is reinserted just after the filter that preceded it
                            // in the old order. Example: with old order brand, color, size and
                            // color missing, color goes right after brand. If color was first, the
                            // index clamps to 0 and looks up color's own key, and whenever the
                            // looked-up key is absent the filter is appended at the end.
                            int previousIndex = keyOrder.indexOf(oldRefinementCopy.getKey()) - 1;
                            if (previousIndex < 0) {
                                previousIndex = 0;
                            }
                            final String previousKey = keyOrder.get(previousIndex);
                            int index = -1;
                            for (FilterRefinement ref : mFilters) {
                                if (ref.getKey().equals(previousKey)) {
                                    index = mFilters.indexOf(ref) + 1;
                                    break;
                                }
                            }
                            if (index != -1) {
                                mFilters.add(index, oldRefinementCopy);
                            } else {
                                mFilters.add(oldRefinementCopy);
                            }
                        } else {
                            mFilters.add(oldRefinementCopy);
                        }
                    }
                }
            }
        }

        return this;
    }

    @Override
    public final boolean refinementsSelected() {
        // A selection reported by the base model ends the check early.
        boolean selected = super.refinementsSelected();
        if (selected) {
            return true;
        }
        for (FilterRefinement filter : mFilters) {
            if (filter instanceof SingleFilterRefinement) {
                SingleFilterRefinement single = (SingleFilterRefinement)filter;
                if (single.getIsSelected()) {
                    selected = true;
                    break;
                }
            } else {
                // Each filter that is not a SingleFilterRefinement is cast to
                // MultiFilterRefinement, and it counts as selected when any of its values is
                // selected.
                for (MultiValueFilterRefinement multiValue : ((MultiFilterRefinement)filter).getValues()) {
                    if (multiValue.getIsSelected()) {
                        selected = true;
                        break;
                    }
                }
            }
            if (selected) {
                break;
            }
        }
        return selected;
    }
}
