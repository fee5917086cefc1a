package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A response to a keyword request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeywordResponse extends Action {
}
