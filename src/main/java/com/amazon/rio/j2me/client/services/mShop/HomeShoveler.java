/*
 * Public-field record of a shoveler: titles, subtitles, raw Lists of seed items and items, a more
 * link, slotToken, clickStreamOrigin and an Integer displayType.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class HomeShoveler {
    public String title;
    public String seedSubtitle;
    public String itemsSubtitle;
    public List seedItems;
    public List items;
    public String moreLinkText;
    public UniversalLink moreLink;
    public String slotToken;
    public String clickStreamOrigin;
    public Integer displayType;
}
