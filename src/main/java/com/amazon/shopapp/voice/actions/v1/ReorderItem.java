package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reorders an item the customer bought before.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReorderItem extends Action {
}
