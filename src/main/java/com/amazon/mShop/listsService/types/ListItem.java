/*
 * Holds one list entry's display text, links, identifiers, prices and Prime flag; Lombok's @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.amazon.mShop.listsService.types;

import lombok.Data;

@Data
public class ListItem {

    private String title;
    private String link;
    private String imageUrl;
    private String itemId;
    private String itemExternalId;
    private String asin;
    private String reviewStars;
    private String byLine;
    private String priceAtAdd;
    private String currentPrice;
    private boolean prime;
    private ItemType itemType;
}
