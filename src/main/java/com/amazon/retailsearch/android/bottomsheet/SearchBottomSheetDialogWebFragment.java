/*
 * Holds one field that Dagger fills through the generated
 * SearchBottomSheetDialogWebFragment_MembersInjector.
 */
package com.amazon.retailsearch.android.bottomsheet;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class SearchBottomSheetDialogWebFragment {
    @Inject
    UserInteractionListener userInteractionListener;
}
