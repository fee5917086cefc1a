package com.amazon.vsearch.modes.listeners;

import com.amazon.vsearch.modes.failure.TimerBasedFailurePresenter;
import com.amazon.vsearch.modes.krakenn.card.CardDrawerPresenter;
import com.amazon.vsearch.modes.model.A9VSResult;

/**
 * Turns a mode's search results into what the results view and card drawer show.
 */
public interface ResultsPresenter {

    void setCardPresenter(CardDrawerPresenter cardPresenter);

    void setFailurePresenter(TimerBasedFailurePresenter failurePresenter);

    void onSearchResultsAvailable(A9VSResult result);

    void onResetResultState();

    void enableResultsHandling();

    void updateSearchPageType(int searchPageType);
}
