/*
 * Carries the choices the service offers when a spoken request has several readings; Jackson fills
 * the list from JSON and skips unknown fields.
 */
package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.common.DisambiguationItem;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Lets the customer choose among several readings of the request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenDisambiguation extends Action {
    /**
     * Each item pairs its shown text with its own action; this stays null when the JSON has no
     * choices field.
     */
    private List<DisambiguationItem> choices;

    public List<DisambiguationItem> getChoices() {
        return choices;
    }

    public void setChoices(final List<DisambiguationItem> choices) {
        this.choices = choices;
    }
}
