/*
 * Callbacks for when the card drawer shows, hides or goes back.
 */
package com.amazon.vsearch.modes.krakenn.card;

public interface CardDrawerCallBack {

    void onShow();

    void onHide();

    void onBack();
}
