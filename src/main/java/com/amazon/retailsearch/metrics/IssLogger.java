package com.amazon.retailsearch.metrics;

public class IssLogger {
}
