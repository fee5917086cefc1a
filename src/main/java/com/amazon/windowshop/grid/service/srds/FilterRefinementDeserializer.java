/*
 * Maps one filter JSON object to a FilterRefinement subtype, or to null when a single-toggle
 * filter has nothing usable. The ids "p_85" and "p_76" become single toggles built from their
 * first value, and "p_72" becomes a StarRatingFilterRefinement. Every other id becomes a
 * multi-value filter whose class follows the "type" string through createMultiFilterRefinement.
 * For multi-value filters an optional clear link is added first, then each value that has both
 * text and url.
 */
package com.amazon.windowshop.grid.service.srds;

import android.util.Log;

import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.MultiFilterRefinement;
import com.amazon.windowshop.grid.model.MultiManyFilterRefinement;
import com.amazon.windowshop.grid.model.MultiOneFilterRefinement;
import com.amazon.windowshop.grid.model.PrimeFilterRefinement;
import com.amazon.windowshop.grid.model.SingleFilterRefinement;
import com.amazon.windowshop.grid.model.StarRatingFilterRefinement;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Iterator;

public class FilterRefinementDeserializer implements JsonDeserializer
{

    private static final String TAG = FilterRefinementDeserializer.class.getSimpleName();
    /**
     * Constant names must match the "type" strings exactly, since they are looked up with valueOf;
     * any other string is treated as InsteadSelect.
     */
    private enum FilterSelectionType {InsteadSelect, SingleSelect, MultiSelectOR, MultiSelectAND}

    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject filter = json.getAsJsonObject();

        // "id", "label" and "type" are required, while "values" may be missing, in which case
        // getAsJsonArray yields null.
        String filterId = filter.get("id").getAsString();
        String name = filter.get("label").getAsString();
        String selectionType = filter.get("type").getAsString();
        JsonArray values = filter.getAsJsonArray("values");

        FilterRefinement filterRefinement = null;

        // Only the first element of "values" is read for these ids; any further values are
        // ignored.
        if (filterId.equals("p_85") || filterId.equals("p_76")) {
            if (values == null || values.size() == 0) {
                return null;
            }
            JsonObject firstValue = values.get(0).getAsJsonObject();
            JsonElement uriElement = firstValue.get("url");
            if (uriElement == null) {
                return null;
            }
            String uri = uriElement.getAsString();
            boolean isSelected = false;
            if (firstValue.has("selected")) {
                isSelected = firstValue.get("selected").getAsBoolean();
            }
            SingleFilterRefinement singleFilter;
            if (filterId.equals("p_85")) {
                // The p_85 toggle is built without a title, while p_76 requires "text" on its
                // first value.
                singleFilter = new PrimeFilterRefinement(filterId, uri, null);
            } else {
                String title = firstValue.get("text").getAsString();
                singleFilter = new SingleFilterRefinement(filterId, title, uri, null);
            }
            singleFilter.setIsSelected(isSelected);
            filterRefinement = singleFilter;
        } else {
            MultiFilterRefinement multiFilter;
            if (filterId.equals("p_72")) {
                // p_72 gets the star-rating class whatever its "type" says, though the type still
                // decides below whether a clear link is added.
                multiFilter = new StarRatingFilterRefinement(name);
                filterRefinement = multiFilter;
            } else {
                multiFilter = createMultiFilterRefinement(selectionType, filterId, name);
                filterRefinement = multiFilter;
            }

            // Repeats the lookup done in createMultiFilterRefinement. E.g. "MultiSelectAND" maps
            // to that constant, while "multiselectand" or any other unmatched string falls back to
            // InsteadSelect and so counts as single select.
            FilterSelectionType filterSelectionType = null;
            try {
                filterSelectionType = FilterSelectionType.valueOf(selectionType);
            } catch (IllegalArgumentException e) {
                filterSelectionType = FilterSelectionType.InsteadSelect;
            }

            boolean isSingleSelect = filterSelectionType == FilterSelectionType.InsteadSelect || filterSelectionType == FilterSelectionType.SingleSelect;

            // The clear link is added before any value, under the fixed id "clearLink" and never
            // selected; multi-select filters get none even when the JSON supplies one.
            if (filter.has("clearLink") && isSingleSelect) {
                JsonObject clearLink = filter.getAsJsonObject("clearLink");
                String text = clearLink.get("text").getAsString();
                String uri = clearLink.get("url").getAsString();
                multiFilter.addValue("clearLink", text, uri, false);
            }

            if (values == null) {
                Log.w(TAG, "missing filter values array: " + filter.toString());
            } else {
                Iterator<JsonElement> filterElements = values.iterator();
                while (filterElements.hasNext()) {
                    JsonElement subElement = filterElements.next();
                    JsonObject filterValue = subElement.getAsJsonObject();
                    JsonElement text = filterValue.get("text");
                    // Values without text are logged and dropped; values without url are dropped
                    // silently.
                    if (text == null) {
                        Log.w(TAG, "A filter value with no label: " + filter.toString());
                        continue;
                    }
                    JsonElement uriElement = filterValue.get("url");

                    if (uriElement == null) {
                        continue;
                    } else {
                        // The url serves as both the value's id and its link.
                        String uri = uriElement.getAsString();
                        boolean isSelected = false;
                        if (filterValue.has("selected")) {
                            isSelected = filterValue.get("selected").getAsBoolean();
                        }

                        // filterRefinement and multiFilter are the same StarRatingFilterRefinement
                        // here, cast back to reach addStarRatingValue.
                        if (filterId.equals("p_72")) {
                            StarRatingFilterRefinement rating = (StarRatingFilterRefinement) filterRefinement;
                            rating.addStarRatingValue(uri, text.getAsString(), uri, isSelected);
                        } else {
                            multiFilter.addValue(uri, text.getAsString(), uri, isSelected);
                        }

                    }
                }
            }
        }

        return filterRefinement;
    }

    /**
     * Picks the multi-value class from the type string. InsteadSelect and SingleSelect, unknown
     * strings included, give MultiOneFilterRefinement; MultiSelectOR and MultiSelectAND give
     * MultiManyFilterRefinement with the matching OR or AND type.
     */
    private static MultiFilterRefinement createMultiFilterRefinement(String type, String filterId, String displayName)
    {
        MultiFilterRefinement multiFilter;
        FilterSelectionType filterSelectionType;

        try {
            filterSelectionType = FilterSelectionType.valueOf(type);
        } catch (IllegalArgumentException e) {
            filterSelectionType = FilterSelectionType.InsteadSelect;
        }

        switch (filterSelectionType)
        {
            case InsteadSelect:
                multiFilter = new MultiOneFilterRefinement(filterId, displayName);
                break;
            case SingleSelect:
                multiFilter = new MultiOneFilterRefinement(filterId, displayName);
                break;
            case MultiSelectOR:
                multiFilter = new MultiManyFilterRefinement(MultiManyFilterRefinement.Type.OR, filterId, displayName);
                break;
            case MultiSelectAND:
                multiFilter = new MultiManyFilterRefinement(MultiManyFilterRefinement.Type.AND, filterId, displayName);
                break;
            default:
                throw new IllegalStateException("Unhandled enum value: " + filterSelectionType.toString());
        }
        return multiFilter;
    }
}
