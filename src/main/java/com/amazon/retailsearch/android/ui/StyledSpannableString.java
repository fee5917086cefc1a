package com.amazon.retailsearch.android.ui;

import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class StyledSpannableString {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    IRetailSearchDataProvider dataProvider;
}
