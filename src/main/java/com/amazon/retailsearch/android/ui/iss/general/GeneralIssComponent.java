package com.amazon.retailsearch.android.ui.iss.general;

public class GeneralIssComponent {
}
