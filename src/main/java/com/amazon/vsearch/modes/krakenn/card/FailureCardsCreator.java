/*
 * Builds the server-shaped Card models shown when a search fails, filling their text from
 * localized resources. createCardsWithCTAImages returns a failure-CTA card followed by an
 * image-list card. createGenericCards returns a single failure-CTA card. Both take a flag that
 * swaps in an "another photo" action. Whether an upload-photo option is offered depends on the
 * construction-time flags and the current metrics mode key. The type strings used are keys in
 * CardInfo's type map, which turns them into view types.
 */
package com.amazon.vsearch.modes.krakenn.card;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.model.Card;
import com.amazon.vsearch.modes.model.CardAction;

import java.util.ArrayList;
import java.util.List;

public class FailureCardsCreator {

    /**
     * Compared with the current metrics mode key so that the barcode scanner mode never gets the
     * upload-photo option.
     */
    private static final String BARCODE_SCANNER = "BarcodeScanner";
    private final Context context;
    private final boolean isStyleEnabled;
    private final boolean isUploadPhotoModeEnabled;

    public FailureCardsCreator(final Context context, final boolean isStyleEnabled, final boolean isUploadPhotoModeEnabled) {
        this.context = context;
        this.isStyleEnabled = isStyleEnabled;
        this.isUploadPhotoModeEnabled = isUploadPhotoModeEnabled;
    }

    public List<Card> createCardsWithCTAImages(boolean shouldUseAnotherPhotoCard) {
        List<Card> cardList = new ArrayList<>();
        Resources res = context.getResources();

        // The CTA card always comes before the image-list card.
        cardList.add(createLegacyCTACard(res, shouldUseAnotherPhotoCard));
        cardList.add(createImageListCard(res));
        return cardList;
    }

    private Card createLegacyCTACard(Resources res, boolean shouldUseAnotherPhotoCard) {
        Card card = new Card();
        card.setType(CardInfo.CARD_TYPE_FAILURE_CTA);

        List<CardAction> cardActions = new ArrayList<>();

        CardAction cardActionSearch = new CardAction();
        cardActionSearch.setContent(res.getString(R.string.flp_type_your_search));
        cardActionSearch.setAction(CardInfo.ACTION_SEARCH);

        // This and the next action share UPLOAD_PHOTO and differ only in their text, so listeners
        // handle them the same way and CardInfo gives both the photo icon.
        final CardAction cardUploadPhoto = new CardAction();
        cardUploadPhoto.setContent(res.getString(R.string.flp_card_search_using_a_photo));
        cardUploadPhoto.setAction(CardInfo.ACTION_UPLOAD_PHOTO);

        CardAction cardActionTryAnotherPhoto = new CardAction();
        cardActionTryAnotherPhoto.setContent(res.getString(R.string.flp_card_search_using_another_photo));
        cardActionTryAnotherPhoto.setAction(CardInfo.ACTION_UPLOAD_PHOTO);

        // CardInfo gives this action the camera icon, the same as try-again.
        CardAction cardActionBackToProduct = new CardAction();
        cardActionBackToProduct.setContent(res.getString(R.string.flp_card_back_to_product_search));
        cardActionBackToProduct.setAction(CardInfo.ACTION_BACK_TO_PRODUCT_SEARCH);

        // When true, there are always three actions: another photo, back to product, search.
        // Otherwise search comes first, followed by upload photo only when supported, giving one
        // or two actions.
        if (shouldUseAnotherPhotoCard) {
            cardActions.add(cardActionTryAnotherPhoto);
            cardActions.add(cardActionBackToProduct);
            cardActions.add(cardActionSearch);
        } else {
            cardActions.add(cardActionSearch);
            if (supportsSearchUsingPhotoCard()) {
                cardActions.add(cardUploadPhoto);
            }
        }

        card.setActions(cardActions);
        return card;
    }

    public List<Card> createGenericCards(boolean shouldUseAnotherPhotoCard) {
        List<Card> cardList = new ArrayList<>();
        Resources res = context.getResources();

        Card card = new Card();
        card.setType(CardInfo.CARD_TYPE_FAILURE_CTA);

        List<CardAction> cardActions = new ArrayList<>();

        final CardAction cardRetry = new CardAction();
        cardRetry.setContent(res.getString(R.string.flp_try_again));
        cardRetry.setAction(CardInfo.ACTION_TRY_AGAIN);

        final CardAction cardActionSearch = new CardAction();
        cardActionSearch.setContent(res.getString(R.string.flp_type_to_search));
        cardActionSearch.setAction(CardInfo.ACTION_SEARCH);

        final CardAction cardActionUseAnotherPhoto = new CardAction();
        cardActionUseAnotherPhoto.setContent(res.getString(R.string.flp_card_use_another_photo));
        cardActionUseAnotherPhoto.setAction(CardInfo.ACTION_UPLOAD_PHOTO);

        // The card always ends up with exactly two actions: either use-another-photo or try-again,
        // then search.
        if (shouldUseAnotherPhotoCard) {
            cardActions.add(cardActionUseAnotherPhoto);
        } else {
            cardActions.add(cardRetry);
        }
        cardActions.add(cardActionSearch);

        card.setActions(cardActions);

        cardList.add(card);

        return cardList;
    }

    private Card createImageListCard(Resources res) {
        Card card = new Card();

        // No actions are set, because CardImageListViewHolder builds this card's tiles itself. The
        // link string set below is stored by CardInfo as mLink.
        card.setType(CardInfo.CARD_TYPE_IMAGE_LIST);
        card.setContent(res.getString(R.string.flp_card_image_list_title));
        card.setLink(CardInfo.ACTION_TRY_AGAIN);

        return card;
    }

    /**
     * All three must hold. For example, upload mode enabled while the barcode scanner is the
     * current mode gives false, and so does any case where style is enabled.
     */
    private boolean supportsSearchUsingPhotoCard() {
        return this.isUploadPhotoModeEnabled
            && !BARCODE_SCANNER.equals(ModesMetricsWrapper.getsCurrentModeMetricsKey())
            && !isStyleEnabled;
    }
}
