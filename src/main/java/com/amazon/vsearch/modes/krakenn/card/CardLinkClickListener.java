package com.amazon.vsearch.modes.krakenn.card;

/**
 * Told when a link or an image of a result card is tapped, with the link or action it carries.
 */
public interface CardLinkClickListener {

    void onClicked(String url);
}
