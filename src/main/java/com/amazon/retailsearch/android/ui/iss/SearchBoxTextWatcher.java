package com.amazon.retailsearch.android.ui.iss;

public class SearchBoxTextWatcher {
}
