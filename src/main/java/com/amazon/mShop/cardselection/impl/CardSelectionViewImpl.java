package com.amazon.mShop.cardselection.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.mShop.cardselection.api.CardAdapter;
import com.amazon.mShop.cardselection.api.CardSelectionHandler;
import com.amazon.mShop.cardselection.api.CardSelectionView;
import com.amazon.mShop.cardselection.api.metrics.Logger;
import com.amazon.mShop.cardselection.api.models.CardModel;
import com.amazon.mShop.cardselection.api.models.CardSelectionModel;

import java.util.List;
import java.util.Map;

/**
 * Class that holds the list of cards the user can choose from.
 *
 * The CardSelectionViewImpl class defines a View that acts a placeholder for a variable number
 * of cards, shown in a horizontally scrolling list with an optional header.
 * Each card shows either an image with a caption or plain text.
 */
public class CardSelectionViewImpl extends RelativeLayout implements CardSelectionHandler, CardSelectionView {

    /**
     * Activity that is creating the views
     */
    private Activity activity;

    /**
     * Context used to create the views
     */
    private Context context;

    /**
     * The root main view, needs to keep a reference to inflate the header view
     */
    private View mainView;

    private TextView headerView;

    /**
     * Adapter to be used to display data.
     */
    private CardAdapter adapter;

    /**
     * Instance of {@link LinearLayoutManager} that is used to reference the
     * layout position manager.
     */
    private LinearLayoutManager listLayoutManager;

    /**
     * CardSelectionHandler implementation that deals with a card selection
     */
    private CardSelectionHandler handler;

    /**
     * Current models of cards to display
     */
    private List<CardModel> cards;

    /**
     * The {@link ResourceProvider} that provides images to cards
     */
    private ResourceProvider resourceProvider;

    /**
     * {@link Logger} used to log errors and events
     */
    private Logger logger;

    /**
     * Saved widget id from CARDS
     */
    private String widgetId;

    /**
     * Max number of items to display, or null when no limit has been set
     */
    private Integer maxItemsToDisplay;

    /**
     * Public constructor for this CardSelectionViewImpl.
     *
     * @param ctxt The Context the View is running in, through which it can access the current
     *             theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public CardSelectionViewImpl(final Context ctxt, final AttributeSet attrs) {
        super(ctxt, attrs);
        this.context = ctxt;
        inflateView();
    }

    /**
     * Initialize the root view, add the proper layout and set up the resource provider
     * @return the inflated root view
     */
    protected View inflateView() {
        mainView = View.inflate(context, R.layout.card_based_selection_android_card_selection_widget, this);
        // A ViewGroup skips its own drawing by default. This makes the layout draw.
        setWillNotDraw(false);

        headerView = (TextView)mainView.findViewById(R.id.card_based_selection_android_card_selection_header);

        LoaderContext loaderContext = new LoaderContext.Builder(context)
                .setUseWeakResourceListeners(true).build();
        // This one provider is passed to every adapter later built in buildCards.
        resourceProvider = new ResourceProvider(loaderContext);
        return mainView;
    }

    /**
     * Handles the population of the set of cards onto the view to display to the user
     */
    @Override
    public void populateView(final CardSelectionModel model) {
        populateFromViewModel(model);
    }

     /**
     * Set the max number of items to be displayed in a carousel
     */
    public void setMaxItemsToDisplay(int items) {
        // The limit is kept and applied to each adapter that buildCards creates later.
        maxItemsToDisplay = items;
        if (adapter != null) {
            adapter.setMaxItemsToDisplay(items);
        }
    }

    /**
     * Handles the selection of a card and forwards it to the registered handler.
     *
     * @param cardType The text of the card that was selected.
     * @param data The data attached to the selected card.
     */
    @Override
    public void cardSelected(final String cardType, final String clickUrl, final Map<String, Object> data, final int position, final String cardId) {
        if (handler != null) {
            if (data != null) {
                // When the card has no id, the widget id from the model is passed instead. A null
                // handler or null data drops the click, and no click is logged.
                handler.cardSelected(cardType, clickUrl, data, position, cardId == null ? widgetId : cardId);

                // If the user has also passed a logger
                if (logger != null) {
                    logger.logCardClicked(position);
                }
            }
        }
    }

    /**
     * Populates the view using the data passed in the model
     *
     * @param model Holds the header text that appears above the cards and the data for each card.
     */
    public void populateFromViewModel(CardSelectionModel model) {

        // The header is set before the cards are checked. A model with a header but no cards still
        // hides the whole view.
        if (model != null) {
            // Save the widget id from CARDS
            widgetId = model.getId();

            // Set the header if there is one
            setTextOnTextView(headerView, model.getHeader(), model.getHeaderSpan());

            List<CardModel> cards = model.getCards();

            if (cards != null && cards.size() > 0) {
                buildCards(cards);
            } else {
                setVisibility(GONE);

                // Error handling
                if (logger != null) {
                    logger.logNoCardError("noCards");
                }
            }
        } else {
            setVisibility(GONE);

            // Error handling
            if (logger != null) {
                logger.logNullResponseError("null");
            }
        }
    }

    /**
     * Populate the cards in the carousel
     * @param cardsToSet
     */
    private void buildCards(List<CardModel> cardsToSet) {
        if (logger != null) {
            logger.widgetLoading();
        }

        // The list is kept even if the carousel view is missing. In that case no adapter is made,
        // and widgetLoading is logged without a later impression.
        cards = cardsToSet;

        RecyclerView carouselView = (RecyclerView) mainView.findViewById(R.id.card_list);
        if (carouselView == null) {
            return;
        }

        // Set up the carousel
        listLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        carouselView.setLayoutManager(listLayoutManager);

        // Get an instance of the card adapter
        CardAdapterImpl cardAdapter = new CardAdapterImpl(cards, getActivity(), this, resourceProvider, logger);
        adapter = cardAdapter;
        if (maxItemsToDisplay != null) {
            adapter.setMaxItemsToDisplay(maxItemsToDisplay);
        }
        carouselView.setAdapter(cardAdapter);
        // Restores visibility if an earlier populate hid the view.
        setVisibility(View.VISIBLE);

        if (logger != null) {
            logger.logImpression();
        }
    }

    private void setTextOnTextView(final TextView textView,
                                   final String textString,
                                   final SpannableString spannableString) {

        // we don't operate on a null textView.
        if (textView == null) {
            return;
        }

        // A span takes precedence over the plain string. With neither, the header is hidden.
        if (spannableString != null) {
            textView.setText(spannableString);
            textView.setVisibility(VISIBLE);
        } else if (!TextUtils.isEmpty(textString)) {
            textView.setText(textString);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * Returns the hosting Activity of this view.
     * @return the activity containing this view.
     */
    protected Activity getActivity() {
        // Cached after the first Activity is found. If none is found, null is returned and the
        // walk runs again on the next call.
        if (activity == null) {
            Context context = getContext();
            // Unwraps base contexts until an Activity appears. A context that is not a
            // ContextWrapper ends the walk.
            while (context instanceof ContextWrapper && context != null) {
                if (context instanceof Activity) {
                    activity = (Activity)context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return activity;
    }

    @Override
    public void setSelectionHandler(CardSelectionHandler handler) {
        this.handler = handler;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }
}
