/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.amazon.retailsearch.data;

public class PersonalizedSuggestionLoader {
}
