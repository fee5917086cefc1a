package com.amazon.windowshop.search;

import com.amazon.mShop.util.Util;
import com.amazon.windowshop.net.json.ItemList;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates all the mode of the seach
 * <ul>Query entered by user</ul>
 * <ul>Alias or department</ul>
 * <ul>Refinements</ul>
 */

public class SearchResultsModel implements Serializable
{

    /**
     * UID for Serialization/DeSerialization
     */
    private static final long serialVersionUID = 1L;

    /**
     * Query String
     */
    private String mQuery;
    /**
     * Key value pair to put in the title bar of the search result activity
     */
    private SearchAliasKeyValuePair mAlias;

    /**
     * List of all the refinements that are returned for the current query
     */
    private List<Refinement> mAvailableRefinements;
    /**
     * List of sort options that are returned by the response for the current query
     */
    private List<ItemList.SortOption> mAvailableSortOptions;
    /**
     * Sort order the user has requested and applied
     */
    private ItemList.SortOption mRequestedSortOrder;
    /**
     * Current refinement selected
     */
    private HashMap<String, SelectedRefinement> mCurrentRefinements;
    /**
     * current department refinement
     */
    private String mCurrentDeptRefine;
    /**
     * parent of the current department refinement
     */
    private String mParentDeptRefine;

    /**
     * Constructor
     */
    public SearchResultsModel()
    {
        // Starts with empty collections, so the query builders and getters can iterate without
        // null checks on a fresh model.
        mAvailableRefinements = new ArrayList<Refinement>();
        mAvailableSortOptions = new ArrayList<ItemList.SortOption>();
        mCurrentRefinements = new HashMap<String, SearchResultsModel.SelectedRefinement>();
    }

    /**
     * Copy constructor
     * 
     * @param otherSearchResultModel
     */
    public SearchResultsModel(SearchResultsModel otherSearchResultModel)
    {
        // The alias and the refinement and sort option objects are shared with the source. Each
        // SelectedRefinement is rebuilt with its own value set, so selecting values on the copy
        // leaves the source's selections untouched. The source's lists must be non-null, because
        // the ArrayList copy constructor throws on null.
        mQuery = otherSearchResultModel.mQuery;
        mAlias = otherSearchResultModel.mAlias;
        mCurrentDeptRefine = otherSearchResultModel.mCurrentDeptRefine;
        mParentDeptRefine = otherSearchResultModel.mParentDeptRefine;
        mAvailableRefinements = new ArrayList<Refinement>(otherSearchResultModel.getAvailableRefinements());
        mAvailableSortOptions = new ArrayList<ItemList.SortOption>(otherSearchResultModel.getSortOptions());
        mRequestedSortOrder = otherSearchResultModel.mRequestedSortOrder;
        mCurrentRefinements = new HashMap<String, SearchResultsModel.SelectedRefinement>();
        for (Map.Entry<String, SelectedRefinement> refinement : otherSearchResultModel.getCurrentRefinements().entrySet()) {
            mCurrentRefinements.put(refinement.getKey(), new SelectedRefinement(refinement.getValue()));
        }
    }

    /**
     * Returns the string for one refinment
     * 
     * @param key
     * @param keyValues
     * @param valueDelimeter
     */
    private String getRefinementQuery(String key, SelectedRefinement keyValues, String valueDelimeter)
    {
        // Returns "" for a null or empty selection. Example: key "brand" with values {"a b", "c"}
        // and delimiter "%7c" gives "brand,a+b%7cc", or the values in the other order, since
        // HashSet order is not fixed. The trailing delimiter is cut off using its own length.
        String value = "";
        if (keyValues != null && keyValues.getCurrentRefinementValues() != null
                && keyValues.getCurrentRefinementValues().size() != 0) {
            for (String selectedRefinmentValue : keyValues.mCurrentRefinementValues) {
                value = value + URLEncoder.encode(selectedRefinmentValue) + valueDelimeter;
            }
            if (!Util.isEmpty(value)) {
                value = value.substring(0, value.length() - valueDelimeter.length());
            }
            value = key + "," + value;
        }
        return value;
    }

    /**
     * Returns the string representation of the refine model including all the refinements
     * 
     * @return {@link String} representation of the refinments
     */
    public String getAllRefinementQuery()
    {
        // Entries are joined with ";" and the last one is cut off. Example: alias key "k" plus
        // brand {"x"} gives "search-alias,k;brand,x". Refinement order follows HashMap iteration
        // and is not stable. With no alias and no refinements the result is "".
        String query = "";
        if (hasAlias()) {
            query = "search-alias" + "," + getAliasKey() + ";";
        }

        Set<String> refinementKeys = mCurrentRefinements.keySet();
        if (refinementKeys != null) {
            Iterator<String> refinementKeyItr = refinementKeys.iterator();
            while (refinementKeyItr.hasNext()) {
                String refinementKey = refinementKeyItr.next();
                // The delimiters are written already percent-encoded, because only the values go
                // through URLEncoder. MultiSelectAND refinements use a different delimiter from
                // all other selection types.
                String valueDelimeter = "%7c";
                if ("MultiSelectAND".equals(mCurrentRefinements.get(refinementKey).getSelectionType())) {
                    valueDelimeter = "%5e";
                }
                String refinementQuery = getRefinementQuery(refinementKey, mCurrentRefinements.get(refinementKey), valueDelimeter);
                if (!Util.isEmpty(refinementQuery))
                    query = query + refinementQuery + ";";
            }
        }
        if (!Util.isEmpty(query))
            query = query.substring(0, query.length() - ";".length());
        return query;
    }

    /**
     * Set the query
     * 
     * @param query
     */
    public void setQuery(String query)
    {
        mQuery = query;
    }

    /**
     * Returns the query
     * 
     * @return query
     */
    public String getQuery()
    {
        return mQuery;
    }

    /**
     * Set the key value pair
     * 
     * @param alias
     *            key value key value pair
     */
    public void setAlias(SearchAliasKeyValuePair alias)
    {
        mAlias = alias;
    }

    /**
     * Returns the aliaskey
     * 
     * @return aliaskey key part
     */
    public String getAliasKey()
    {
        return mAlias == null ? null : mAlias.getKey();
    }

    /**
     * Returns the alias name
     * 
     * @return alias name value part
     */
    public String getAliasName()
    {
        return mAlias == null ? null : mAlias.getValue();
    }

    /**
     * Returns true if the key value pair is set
     * 
     * @return true if the alias key value pair is set
     */
    public boolean hasAlias()
    {
        return mAlias != null;
    }

    /**
     * Returns the string of the department refinement
     * 
     * @return {@link String} - string of the department refinement
     */
    public String getDepartmentString()
    {
        // Example: parent "Books" and current "Fiction" give "Books:  Fiction", with two spaces.
        // Until a department refinement is chosen, the alias name is returned, and it may be null.
        return mCurrentDeptRefine == null ? getAliasName() : mParentDeptRefine + ":  " + mCurrentDeptRefine;
    }

    /**
     * Setter for the list of available refinements
     * 
     * @param availableRefinments
     *            list of available refinements that are returned from the search query
     */
    public void setAvailableRefinements(List<Refinement> availableRefinments)
    {
        mAvailableRefinements = availableRefinments;
    }

    /**
     * Returns available list of refinements for the query
     * 
     * @return mAvailableRefinements available refinements
     */
    public List<Refinement> getAvailableRefinements()
    {
        return mAvailableRefinements;
    }

    /**
     * Set Sort options
     * 
     * @param sortOptions
     */
    public void setSortOptions(List<ItemList.SortOption> sortOptions)
    {
        mAvailableSortOptions = sortOptions;
    }

    /**
     * Get Sort options
     */
    public List<ItemList.SortOption> getSortOptions()
    {
        return mAvailableSortOptions;
    }

    /**
     * Set the sort order requested by the user
     * 
     * @param sortOption
     * 
     */
    public void setSortOrder(ItemList.SortOption sortOption)
    {
        mRequestedSortOrder = sortOption;

    }

    /**
     * Returns the requested sort order, or the first available sort option if none was requested
     */

    public ItemList.SortOption getResultSortOrder()
    {
        // Falls back to the first sort option from the response. getSpecifiedSortOrder does not
        // fall back, so that only a user-chosen order is sent with a query.
        return mRequestedSortOrder != null ? mRequestedSortOrder
                : (getSortOptions().size() > 0 ? getSortOptions().get(0) : null);

    }

    /**
     * Returns sort order that was passed in as part of the query
     * 
     * @return sortKey sort order used by query
     */
    public ItemList.SortOption getSpecifiedSortOrder()
    {
        return mRequestedSortOrder;
    }

    /*
     * Adds a user selected refinement to the list of current refinements
     * 
     * @param refinementKey the key for the user selected refinement
     * 
     * @param refinementValueValue the value for the key for the refinement
     */
    public void addRefinement(String refinementKey, String refinementValueValue, String selectionType)
    {
        if (mCurrentRefinements.get(refinementKey) != null) {
            SelectedRefinement alreadySelectedRefinement = mCurrentRefinements.get(refinementKey);
            Set<String> alreadySelectedRefinementValues = alreadySelectedRefinement.getCurrentRefinementValues();
            if (alreadySelectedRefinementValues != null) {
                // MultiSelectAND and MultiSelectOR add the value to those already selected. Any
                // other type, null included, replaces them, leaving exactly one value. The stored
                // selection type is never updated here.
                if (selectionType != null
                        && (selectionType.equals("MultiSelectAND") || selectionType
                                .equals("MultiSelectOR"))) {
                    alreadySelectedRefinementValues.add(refinementValueValue);
                }
                else {
                    alreadySelectedRefinementValues.clear();
                    alreadySelectedRefinementValues.add(refinementValueValue);
                }
            }
            else {
                Set<String> newSelectedValues = new HashSet<String>();
                newSelectedValues.add(refinementValueValue);
            }

        }
        else {
            // The set is copied by the SelectedRefinement constructor, so this local set is not
            // kept by the model.
            Set<String> alreadySelectedRefinementValues = new HashSet<String>();
            alreadySelectedRefinementValues.add(refinementValueValue);
            SelectedRefinement alreadySelectedRefinement = new SelectedRefinement(alreadySelectedRefinementValues,
                    selectionType);
            mCurrentRefinements.put(refinementKey, alreadySelectedRefinement);
        }

    }

    /**
     * Select department refinement
     * 
     * @param dept
     */
    public void selectDepartmentRefine(String dept)
    {
        // Only one level of parent is kept. Example: alias "Books", then selecting "Fiction",
        // gives parent Books and current Fiction. Selecting "Mystery" next gives parent Fiction
        // and current Mystery.
        if (mCurrentDeptRefine == null) {
            mCurrentDeptRefine = dept;
            mParentDeptRefine = getAliasName();
        }
        else {
            mParentDeptRefine = mCurrentDeptRefine;
            mCurrentDeptRefine = dept;
        }
    }

    /**
     * get Currently selected refinement
     * 
     * @return Hashmap of currentrefinmentKey value
     */
    public HashMap<String, SelectedRefinement> getCurrentRefinements()
    {
        return mCurrentRefinements;
    }

    /**
     * Sets the current refinements
     * 
     * @param currentRefinements
     *            refinement key and various refinement values
     */
    public void setCurrentRefinements(HashMap<String, SelectedRefinement> currentRefinements)
    {
        mCurrentRefinements = currentRefinements;
    }

    /**
     * Returns the get top non fixed available refinements
     * 
     * @param maxRefinmentCount
     *            the number of refinements to return.
     */
    public List<Refinement> getTopNonFixedAvailableRefinements(int maxRefinmentCount)
    {
        // Refinements in the top five categories are skipped. The count is checked only after
        // adding, so a maxRefinmentCount of 0 or less still returns one refinement when any
        // non-fixed one exists.
        List<Refinement> nonFixedRefinements = new ArrayList<Refinement>();
        if (mAvailableRefinements != null && mAvailableRefinements.size() > 0) {

            for (Refinement availableRefinement : mAvailableRefinements) {

                if (!availableRefinement.isOneOfTopFiveRefinementCategories()) {
                    nonFixedRefinements.add(availableRefinement);
                    maxRefinmentCount--;
                    if (maxRefinmentCount <= 0)
                        break;
                }
            }

        }

        return nonFixedRefinements;
    }

    /**
     * Returns the available refinement from the list of available refinement by searching the key
     * 
     * @param refinementKey
     *            key for the refinement that needs to be searched in the list of avialable list of refinements
     */
    public Refinement getAvailableRefinementByKey(String refinementKey)
    {
        // Returns the first refinement whose key matches, or null. Every available refinement must
        // have a non-null key.
        Refinement matchedAvailableRefinements = null;
        if (mAvailableRefinements != null && mAvailableRefinements.size() > 0) {

            for (Refinement availableRefinement : mAvailableRefinements) {

                if (availableRefinement.getKey().equals(refinementKey)) {
                    matchedAvailableRefinements = availableRefinement;
                    break;
                }
            }

        }

        return matchedAvailableRefinements;
    }

    /**
     * Builds a comma separated string from the user currently selected refinements for a refinement key
     * 
     * @param refinementsKey
     *            the refinement key to evaluate the values for
     * @return String representing the multiple values selected for the refinment key
     */
    public String getCurrentSelectedRefinementValuesStringForRefinementKey(String refinementsKey)
    {
        // Names are listed in the available refinement's order, not in selection order. Example:
        // selected {"v1", "v2"}, available (v1, "Red") and (v2, "Blue") give "Red, Blue". Selected
        // values with no matching available value, or with an empty name, are dropped. If none
        // remain, the result is null.
        String selectedString = null;

        if (!Util.isEmpty(refinementsKey)) {
            SelectedRefinement selectedRefinemntValues = mCurrentRefinements.get(refinementsKey);
            if (selectedRefinemntValues != null) {
                Set<String> selectedRefinements = selectedRefinemntValues.getCurrentRefinementValues();
                if (selectedRefinements != null && selectedRefinements.size() != 0) {
                    selectedString = "";
                    Refinement availableRefinment = getAvailableRefinementByKey(refinementsKey);
                    if (!Refinement.isEmpty(availableRefinment)) {
                        List<RefinementValue> availableRefinmentValues = availableRefinment.getRefinementValues();
                        for (RefinementValue availabieRefinementValue : availableRefinmentValues) {
                            String value = availabieRefinementValue.getValue();
                            String name = availabieRefinementValue.getName();
                            if (selectedRefinements.contains(value) && !Util.isEmpty(name)) {
                                if (selectedString.length() > 0) {
                                    selectedString += ", ";
                                }

                                selectedString += name;
                            }
                        }

                    }

                    if (Util.isEmpty(selectedString))
                        selectedString = null;

                }
            }
        }

        return selectedString;
    }

    /**
     * Clears all the refinements for a refinement key in the list of user selected refinement
     * 
     * @param refinementsKey
     *            refinement key to clear from the user selected refinements
     */
    public void clearRefinement(String refinementsKey)
    {
        // An empty key is ignored. Removing the key drops all of its values from the generated
        // query.
        if (!Util.isEmpty(refinementsKey))
            mCurrentRefinements.remove(refinementsKey);
    }

    public boolean isRefinementValueSelected(String refinementsKey, String refinementValueKey)
    {
        boolean isSelected = false;
        SelectedRefinement selectedRefinement = mCurrentRefinements.get(refinementsKey);

        if (selectedRefinement != null) {
            Set<String> currentRefinementvalues = selectedRefinement.getCurrentRefinementValues();
            if (currentRefinementvalues != null)
                isSelected = currentRefinementvalues.contains(refinementValueKey);
        }

        return isSelected;
    }

    public void removeRefinementValue(String refinementsKey, String refinementValueKey)
    {
        SelectedRefinement selectedRefinement = mCurrentRefinements.get(refinementsKey);

        if (selectedRefinement != null) {
            Set<String> currentRefinementvalues = selectedRefinement.getCurrentRefinementValues();
            // The key stays in the map even when its last value is removed. getRefinementQuery
            // then yields "" for that key.
            currentRefinementvalues.remove(refinementValueKey);
        }

    }

    /**
     * The values selected for one refinement key, with the selection type fixed when the entry was
     * first added.
     */
    public static class SelectedRefinement implements Serializable
    {

        private static final long serialVersionUID = 1L;

        private Set<String> mCurrentRefinementValues;

        private final String mSelectionType;

        private SelectedRefinement(SelectedRefinement existingSelectedRefinement)
        {
            // Copies the value set, so a copied model and its source never share selections.
            mCurrentRefinementValues = new HashSet<String>(existingSelectedRefinement.mCurrentRefinementValues);
            mSelectionType = existingSelectedRefinement.mSelectionType;
        }

        private SelectedRefinement(Set<String> currentRefinementValues, String selectionType)
        {
            // Takes a copy of the caller's set. Later changes to that set do not reach this
            // refinement.
            mCurrentRefinementValues = new HashSet<String>(currentRefinementValues);
            mSelectionType = selectionType;
        }

        public Set<String> getCurrentRefinementValues()
        {
            return mCurrentRefinementValues;
        }

        public String getSelectionType()
        {
            return mSelectionType;
        }

    }

}
