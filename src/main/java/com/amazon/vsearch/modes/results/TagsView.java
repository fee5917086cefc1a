package com.amazon.vsearch.modes.results;

import java.util.Set;

/**
 * The tags a result can be narrowed by, which the user selects.
 */
public interface TagsView {

    /**
     * Hears the selected tags change.
     */
    interface SelectedTagsUpdateListener {

        void onUpdate(Set<String> selectedTags);
    }
}
