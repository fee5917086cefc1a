package com.amazon.mShop.searchsuggestions.templates.cards;

import android.text.TextUtils;

import com.amazon.mShop.cardselection.api.models.CardModel;
import com.amazon.mShop.cardselection.api.models.CardSelectionModel;
import com.amazon.mShop.cardselection.api.models.ImageModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps an ISS widget of the "cards" template onto the card selection view's model: the widget's
 * "header" metadata heads the list, and each item becomes a card showing its "text", with its
 * "image_url" image if it has one, linking to its "link_url" and carrying its metadata as data.
 */
public final class CardsTemplateModelMapper {

    private CardsTemplateModelMapper() {
    }

    public static CardSelectionModel map(final ISSWidgetModel widgetModel) {
        final CardSelectionModel model = new CardSelectionModel();
        model.setId(widgetModel.getId());
        if (widgetModel.getMetadata() != null) {
            model.setHeader(widgetModel.getMetadata().get("header"));
        }

        final List<CardModel> cards = new ArrayList<>();
        if (widgetModel.getWidgetItems() != null) {
            for (ISSWidgetItemModel item : widgetModel.getWidgetItems()) {
                final CardModel card = new CardModel();
                card.setId(item.getId());
                final Map<String, String> metadata = item.getMetadata();
                if (metadata != null) {
                    card.setText(metadata.get("text"));
                    card.setLinkUrl(metadata.get("link_url"));
                    final String imageUrl = metadata.get("image_url");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        card.setImage(new ImageModel(imageUrl));
                    }
                    card.setData(new HashMap<String, Object>(metadata));
                }
                cards.add(card);
            }
        }
        model.setCards(cards);
        return model;
    }
}
