/*
 * Plain holder of a card selection widget's content, filled through setters and read through
 * getters.
 */
package com.amazon.mShop.cardselection.api.models;

import android.text.SpannableString;

import java.util.List;

/**
 * Content of one card selection widget: its id, optional header and the cards in display order.
 */
public class CardSelectionModel {
    private String id;
    private String header;
    /**
     * A styled form of the header, kept apart from header: setting one never changes the other.
     */
    private SpannableString headerSpan;
    private List<CardModel> cards;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public SpannableString getHeaderSpan() {
        return headerSpan;
    }

    public void setHeaderSpan(final SpannableString headerSpan) {
        this.headerSpan = headerSpan;
    }

    public List<CardModel> getCards() {
        return cards;
    }

    public void setCards(final List<CardModel> cards) {
        // Stores the caller's list itself, so later changes to that list show in getCards.
        this.cards = cards;
    }
}
