package com.amazon.retailsearch.android.ui.refinements;

public class DepartmentAdapter {
}
