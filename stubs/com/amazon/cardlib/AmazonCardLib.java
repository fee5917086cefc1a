/*
 * Stand-in for the device's card library (com.amazon.cardlib: the "smart cards" that products are shared as), which
 * no registry serves: each card is a JSON object of its type and fields, and its front is plain HTML of its cover
 * and title.
 */
package com.amazon.cardlib;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonCardLib {

    private static JSONObject card(String type, String... namesAndValues) {
        final JSONObject card = new JSONObject();
        try {
            card.put("type", type);
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                if (namesAndValues[i + 1] != null) {
                    card.put(namesAndValues[i], namesAndValues[i + 1]);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return card;
    }

    public JSONObject buildMovieCard(String asin, String coverImage, String director, String starring, String title,
            String subTitle, String url, String year, String rating, String runtime, String mpaaRating,
            String description) {
        return card("movie", "asin", asin, "coverImage", coverImage, "director", director, "starring", starring,
                "title", title, "subTitle", subTitle, "url", url, "year", year, "rating", rating, "runtime", runtime,
                "mpaaRating", mpaaRating, "description", description);
    }

    public JSONObject buildTVSeasonCard(String asin, String coverImage, String director, String starring, String title,
            String subTitle, String url, String year, String rating, String episodes, String mpaaRating,
            String description) {
        return card("tvSeason", "asin", asin, "coverImage", coverImage, "director", director, "starring", starring,
                "title", title, "subTitle", subTitle, "url", url, "year", year, "rating", rating, "episodes", episodes,
                "mpaaRating", mpaaRating, "description", description);
    }

    public JSONObject buildAppCard(String asin, String coverImage, String publisher, String title, String price,
            String rating, String url) {
        return card("app", "asin", asin, "coverImage", coverImage, "publisher", publisher, "title", title,
                "price", price, "rating", rating, "url", url);
    }

    public JSONObject buildBookCard(String asin, String author, String coverImage, String title, String subTitle,
            String rating, String url) {
        return card("book", "asin", asin, "author", author, "coverImage", coverImage, "title", title,
                "subTitle", subTitle, "rating", rating, "url", url);
    }

    public JSONObject buildAlbumCard(String asin, String coverImage, String title, String artist, String description,
            String url) {
        return card("album", "asin", asin, "coverImage", coverImage, "title", title, "artist", artist,
                "description", description, "url", url);
    }

    public JSONObject buildSongCard(String artist, String asin, String coverImage, String title, String url) {
        return card("song", "artist", artist, "asin", asin, "coverImage", coverImage, "title", title, "url", url);
    }

    public JSONObject buildMagazineCard(String asin, String coverImage, String date, String subTitle, String title,
            String url, String issue) {
        return card("magazine", "asin", asin, "coverImage", coverImage, "date", date, "subTitle", subTitle,
                "title", title, "url", url, "issue", issue);
    }

    public JSONObject buildAudiobookCard(String asin, String coverImage, String title, String subTitle,
            String description, String author, String narrator, String length, String releaseDate, String publisher,
            String price, String url) {
        return card("audiobook", "asin", asin, "coverImage", coverImage, "title", title, "subTitle", subTitle,
                "description", description, "author", author, "narrator", narrator, "length", length,
                "releaseDate", releaseDate, "publisher", publisher, "price", price, "url", url);
    }

    public JSONObject buildProductCard(String asin, String coverImage, String manufacturer, String title, String url,
            String price, String rating, String availability) {
        return card("product", "asin", asin, "coverImage", coverImage, "manufacturer", manufacturer, "title", title,
                "url", url, "price", price, "rating", rating, "availability", availability);
    }

    public JSONObject buildWebpageCard(String coverImage, String description, String domain, String title,
            String url) {
        return card("webpage", "coverImage", coverImage, "description", description, "domain", domain,
                "title", title, "url", url);
    }

    /** The card's front: its cover image and its title, as HTML. */
    public String getFrontHTML(JSONObject card) {
        final StringBuilder html = new StringBuilder("<div class=\"card ").append(card.optString("type")).append("\">");
        final String cover = card.optString("coverImage", "");
        if (!cover.isEmpty()) {
            html.append("<img src=\"").append(Html.escapeHtml(cover)).append("\"/>");
        }
        html.append("<p>").append(Html.escapeHtml(card.optString("title", ""))).append("</p></div>");
        return html.toString();
    }
}
