package com.amazon.retailsearch.data;


import javax.inject.Inject;

public class SuggestionDataProvider {
    @Inject
    IRetailSearchDataProvider dataProvider;
}
