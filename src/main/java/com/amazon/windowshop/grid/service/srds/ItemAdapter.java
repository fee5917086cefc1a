/*
 * Turns one search-result item object from a Gson JsonReader into an Item, and fills a SmartCard
 * builder from the same fields along the way. read creates fresh builders and walks the object's
 * keys. It hands each nested block to a private helper, and the helpers write straight into the
 * shared builder fields and into mBinding and mContributor instead of returning values. Once the
 * object closes, read joins contributor and binding into the grid byline, copies the author text
 * into other smart card fields and builds the Item. Per-item state lives in instance fields, so
 * calls to read on one instance must not overlap.
 */
package com.amazon.windowshop.grid.service.srds;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.sipflow.SipFlowIntegration;
import com.amazon.windowshop.sipflow.SmartCard;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends the raw TypeAdapter, so read hands back its Item typed as Object.
 */
public final class ItemAdapter extends TypeAdapter {
    /**
     * Both builders are replaced at the start of every read, and the private read helpers write
     * into them directly.
     */
    private Item.Builder mItemBuilder;
    private SmartCard.Builder mSmartCardBuilder;

    /**
     * Set by readBinding from a price link's text, or replaced in readPrices when the editions
     * type is digital video; read joins it with mContributor into the grid byline.
     */
    private String mBinding;
    /**
     * Used by readPrices, parseMoreBuyingChoices, appendFastTrackChunk and readPoints for format
     * strings and colors.
     */
    private final Resources mResources;
    /**
     * First name of the most recently read non-empty authors or actors array; directors never set
     * it.
     */
    private String mContributor;

    public ItemAdapter() {
        // Resolved once from the application context held by the platform singleton, so that
        // context must already exist when the adapter is constructed.
        mResources = AndroidPlatform.getInstance().getApplicationContext().getResources();
    }

    @Override
    public final Object read(final JsonReader json) throws IOException {
        mItemBuilder = new Item.Builder();
        mSmartCardBuilder = new SmartCard.Builder();

        // Reset so that a binding or contributor from the previous item cannot leak into this
        // item's byline.
        mBinding = null;
        mContributor = null;

        // Kept local because they only take effect after the whole object is read: the season ASIN
        // then replaces the Item's asin, and the byline becomes the smart card subtitle.
        String subTitle = null, tvSeasonASIN = null;

        json.beginObject();

        // These do not map directly to SmartCardItem fields, so we have to build separately
        List<String> authorList, actorList;

        while (json.hasNext()) {
            // Each branch also checks the token type, so a known key holding an unexpected type,
            // such as "asin" with a number, falls through to skipValue instead of failing.
            final String key = json.nextName();

            // String values
            if (key.equals("asin") && json.peek() == JsonToken.STRING) {
                mItemBuilder.asin = json.nextString();
                // The smart card keeps this asin even when a tvSeasonAsin later replaces the
                // Item's asin.
                mSmartCardBuilder.mAsin = mItemBuilder.asin;
            } else if (key.equals("tvSeasonAsin") && json.peek() == JsonToken.STRING) {
                tvSeasonASIN = json.nextString();
            } else if (key.equals("title") && json.peek() == JsonToken.STRING) {
                mItemBuilder.itemTitle = json.nextString();
                mSmartCardBuilder.mTitle = mItemBuilder.itemTitle;
            } else if (key.equals("byLine") && json.peek() == JsonToken.STRING) {
                subTitle = json.nextString();
            } else if (key.equals("group") && json.peek() == JsonToken.STRING) {
                mSmartCardBuilder.mProductGroupID = json.nextString();
            } else if (key.equals("brandName") && json.peek() == JsonToken.STRING) {
                mSmartCardBuilder.mManufacturer = json.nextString();
            } else if (key.equals("releaseDate") && json.peek() == JsonToken.STRING) {
                final String releaseDate = json.nextString();
                // Date and year both receive the full release date string unchanged.
                mSmartCardBuilder.mDate = releaseDate;
                mSmartCardBuilder.mYear = releaseDate;

                // {"link"{"url"}}
            } else if (key.equals("link") && json.peek() == JsonToken.BEGIN_OBJECT) {
                json.beginObject();

                while (json.hasNext()) {
                    final String subKey = json.nextName();

                    if (subKey.equals("url")) {
                        mItemBuilder.detailPageUrl = json.nextString();
                        // The smart card gets an absolute URL made from the app's base URL plus
                        // the relative path, while the Item keeps the path exactly as received.
                        mSmartCardBuilder.mUrl = WSAppUtils.getBaseUrl(
                                AndroidPlatform.getInstance().getApplicationContext())
                                + mItemBuilder.detailPageUrl;
                    } else {
                        // Skip any other keys
                        json.skipValue();
                    }
                }

                json.endObject();
                // {"image"{"url"}}
            } else if (key.equals("image") && json.peek() == JsonToken.BEGIN_OBJECT) {
                readImageUrl(json);

                // Contributors
            } else if (key.equals("authors") && json.peek() == JsonToken.BEGIN_ARRAY) {
                authorList = readContributors(json);

                // The grid byline uses the first author
                if (!authorList.isEmpty())
                    mContributor = authorList.get(0);

                // An empty authors array gives an empty string here rather than null.
                mSmartCardBuilder.mAuthor = namesListToString(authorList);

            } else if (key.equals("actors") && json.peek() == JsonToken.BEGIN_ARRAY) {
                // As with authors, a non-empty actors list replaces mContributor, so when both
                // arrays are present the one that appears later in the JSON decides the byline.
                actorList = readContributors(json);

                if (!actorList.isEmpty())
                    mContributor = actorList.get(0);
                mSmartCardBuilder.mStarring = namesListToString(actorList);

            } else if (key.equals("directors") && json.peek() == JsonToken.BEGIN_ARRAY) {
                final List<String> directorList = readContributors(json);
                // Directors feed only the smart card and never the grid byline.
                mSmartCardBuilder.mDirector = namesListToString(directorList);

                // Everything in the pricing block
            } else if (key.equals("prices") && json.peek() == JsonToken.BEGIN_OBJECT) {
                // Besides prices, this block can also set the binding and, through its editions,
                // the availability and shipping fields.
                readPrices(json);

            } else if (key.equals("shipping") && json.peek() == JsonToken.BEGIN_OBJECT) {
                readShipping(json);
            } else if (key.equals("ratings") && json.peek() == JsonToken.BEGIN_OBJECT) {
                readRatings(json);

            } else if (key.equals("availability") && json.peek() == JsonToken.BEGIN_OBJECT) {
                // readPrices can also call readAvailability and readShipping for an edition,
                // writing to the same Item fields, so whichever block comes later in the JSON
                // wins.
                readAvailability(json);

            } else if (key.equals("points") && json.peek() == JsonToken.BEGIN_OBJECT) {
                readPoints(json);
            } else if (key.equals("movie") && json.peek() == JsonToken.BEGIN_OBJECT) {
                readMovie(json);
            } else {
                // Skip anything we don't recognize
                json.skipValue();
            }
        }

        json.endObject();

        // Prefer the TV season ASIN when present
        if (tvSeasonASIN != null) {
            // Only the Item's asin changes here; the smart card's asin was already set from
            // "asin".
            mItemBuilder.asin = tvSeasonASIN;
        }

        // Update the grid byline
        if (mContributor != null && mBinding != null) {
            // Example: contributor "Author" and binding "Paperback" give "Author (Paperback)";
            // when neither value is known, gridByLine keeps whatever the builder holds by default.
            mItemBuilder.gridByLine = String.format(Locale.US, "%s (%s)",
                    mContributor, mBinding);
        } else if (mContributor != null) {
            mItemBuilder.gridByLine = mContributor;
        } else if (mBinding != null) {
            mItemBuilder.gridByLine = mBinding;
        }
        // Publisher and artist mirror the author string, which is null when no authors key
        // appeared and empty when the array was empty.
        mSmartCardBuilder.mPublisher = mSmartCardBuilder.mAuthor;
        mSmartCardBuilder.mArtist = mSmartCardBuilder.mAuthor;
        mSmartCardBuilder.mSubTitle = subTitle;
        // The smart card is built only when the integrator reports Nitro enabled; otherwise the
        // Item's smartCard is null.
        mItemBuilder.smartCard = (SipFlowIntegration.getIntegrator().isNitroEnabled()) ? SipFlowIntegration.getIntegrator()
                .buildSmartCard(mSmartCardBuilder) : null;
        return new Item(mItemBuilder);

    }

    @Override
    public final void write(final JsonWriter out, final Object value) throws IOException {
        // The adapter only reads; serializing an item always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Reads movie block of the JSON search response.
     */
    private void readMovie(final JsonReader json) throws IOException {
        json.beginObject();

        while (json.hasNext()) {
            final String key = json.nextName();
            if (key.equals("synopsis")) {
                // The synopsis becomes the smart card description, and every other movie key is
                // skipped.
                mSmartCardBuilder.mDescription = json.nextString();
            } else {
                json.skipValue();
            }

        }

        json.endObject();
    }

    /**
     * Reads image URL from JSON response.
     */
    private void readImageUrl(final JsonReader json) throws IOException {
        json.beginObject();
        while (json.hasNext()) {
            final String key2 = json.nextName();
            if (key2.equals("url") && json.peek() == JsonToken.STRING) {
                // One URL serves both as the Item's medium image and as the smart card cover
                // image.
                mItemBuilder.mediumImageURL = json.nextString();
                mSmartCardBuilder.mCoverImage = mItemBuilder.mediumImageURL;
            } else {
                // Skip anything we don't recognize
                json.skipValue();
            }
        }
        json.endObject();
    }

    /**
     * Reads contributor info from JSON response.
     * @return A list of all the names of all contributors of a given type
     */
    private static List<String> readContributors(final JsonReader json) throws IOException {
        // An empty array gives an empty list, never null. Every array element must be an object,
        // and an element without a string "name" adds nothing.
        final List<String> names = new ArrayList<String>(3);

        json.beginArray();
        while (json.hasNext()) {
            json.beginObject();
            while (json.hasNext()) {
                final String key = json.nextName();
                if (key.equals("name") && json.peek() == JsonToken.STRING) {
                    names.add(json.nextString());
                } else {
                    // Skip anything we don't recognize
                    json.skipValue();
                }
            }
            json.endObject();

        }
        json.endArray();

        return names;
    }

    /**
     * Reads prices from JSON response.
     */
    private void readPrices(final JsonReader json) throws IOException {
        json.beginObject();

        // Each offer kind is formatted into its own local, and the preference between them is
        // applied only after the whole object is read, so key order does not matter.
        String newOffers = null;
        String usedOffers = null;
        String usedAndNewOffers = null;
        String editionsType = null;

        while (json.hasNext()) {
            final String key = json.nextName();
            if (key.equals("buy") && json.peek() == JsonToken.BEGIN_OBJECT) {
                json.beginObject();
                while (json.hasNext()) {
                    final String key2 = json.nextName();
                    if (key2.equals("price") && json.peek() == JsonToken.STRING) {

                        mItemBuilder.formattedPrice = json.nextString();
                    } else if (key2.equals("listPrice") && json.peek() == JsonToken.STRING) {

                        mItemBuilder.formattedListPrice = json.nextString();
                    } else if (key2.equals("map")) {
                        // map violation
                        mItemBuilder.priceViolatesMap = true;
                        // Any "map" key marks the price as a MAP violation, whatever its value,
                        // and that value is then skipped.
                        json.skipValue();
                    } else if (key2.equals("link") && json.peek() == JsonToken.BEGIN_OBJECT) {
                        // Reads the binding text from the buy link into mBinding.
                        readBinding(json);
                    } else {
                        json.skipValue();
                    }
                }
                json.endObject();
            } else if (key.equals("newOffers") && json.peek() == JsonToken.BEGIN_OBJECT) {
                newOffers = parseMoreBuyingChoices(json, key);
            } else if (key.equals("usedOffers") && json.peek() == JsonToken.BEGIN_OBJECT) {
                usedOffers = parseMoreBuyingChoices(json,key);
            } else if (key.equals("usedAndNewOffers") && json.peek() == JsonToken.BEGIN_OBJECT){
                usedAndNewOffers = parseMoreBuyingChoices(json,key);
            } else if (key.equals("editionsType")) {
                editionsType = json.nextString();
            } else if (key.equals("editions") && json.peek() == JsonToken.BEGIN_ARRAY) {
                json.beginArray();
                while (json.hasNext()) {
                    // Only the first edition is read while no price is known yet
                    if (mItemBuilder.formattedPrice == null) {
                        // Each edition is read only while formattedPrice is still null. If the buy
                        // block already set a price, all editions are skipped. An edition without
                        // a price lets the next edition be read too.
                        json.beginObject();
                        while (json.hasNext()) {
                            final String key2 = json.nextName();
                            if (key2.equals("price") && json.peek() == JsonToken.STRING) {
                                mItemBuilder.formattedPrice = json.nextString();
                            } else if (key2.equals("listPrice") && json.peek() == JsonToken.STRING) {
                                mItemBuilder.formattedListPrice = json.nextString();
                            } else if (key2.equals("map")) {
                                // map violation
                                mItemBuilder.priceViolatesMap = true;
                                json.skipValue();
                            } else if (key2.equals("link") && json.peek() == JsonToken.BEGIN_OBJECT) {
                                readBinding(json);
                            } else if (key2.equals("availability") && json.peek() == JsonToken.BEGIN_OBJECT) {
                                // Nested availability and shipping write into the same Item fields
                                // as the top-level blocks, so whichever appears later in the JSON
                                // wins.
                                readAvailability(json);
                            } else if (key2.equals("shipping") && json.peek() == JsonToken.BEGIN_OBJECT) {
                                readShipping(json);
                            } else {
                                json.skipValue();
                            }
                        }
                        json.endObject();
                    } else {
                        json.skipValue();
                    }
                }
                json.endArray();
            } else {
                // Skip any other keys
                json.skipValue();
            }
        }
        json.endObject();

        // Prefer combined offers, then new offers, then used offers
        if (usedAndNewOffers != null) {
            // Example: with no combined offers but with new offers, the new-offers text is used
            // and the used-offers text is dropped.
            mItemBuilder.formattedUsedAndNew = usedAndNewOffers;
        } else if (newOffers != null) {
            mItemBuilder.formattedUsedAndNew = newOffers;
        } else if (usedOffers != null) {
            mItemBuilder.formattedUsedAndNew = usedOffers;
        }

        if ("digital_video".equals(editionsType)) {
            // Applied after the loop, so for digital video this replaces any binding readBinding
            // set from a link in this same prices block.
            mBinding = mResources.getString(R.string.amazon_instant_video);
        }

    }

    private String parseMoreBuyingChoices(final JsonReader json, final String key) throws IOException{
        int newOfferCount = -1;
        String buyNewPriceFormatted = null;

        // The key picks the format: "newOffers" gives the new format, "usedOffers" the used one,
        // and any other key the combined one.
        final int id = (key.equals("newOffers")) ?
                R.string.item_row_x_new_from_y_format
                : (key.equals("usedOffers")) ?
                R.string.item_row_x_used_from_y_format
                : R.string.item_row_x_new_and_used_from_y_format ;
        json.beginObject();
        while (json.hasNext()) {
            final String key2 = json.nextName();
            if (key2.equals("price")) {
                buyNewPriceFormatted = json.nextString();
            } else if (key2.equals("offerCount")) {
                // offerCount starts at -1, which means it was not seen; a received -1 is treated
                // the same way.
                newOfferCount = json.nextInt();
            } else {
                json.skipValue();
            }
        }
        json.endObject();
        // Returns null unless both price and count were seen. Example: count 3 and price "$5.00"
        // are passed to the chosen format string as its two arguments.
        if (buyNewPriceFormatted != null && newOfferCount != -1) {
            return mResources.getString(
                    id,
                    newOfferCount,
                    buyNewPriceFormatted);
        }

        return null;
    }
    /**
     * Reads binding from JSON response.
     */
    private void readBinding(final JsonReader json) throws IOException {
        String bindingQuery = null;

        json.beginObject();
        while (json.hasNext()) {
            final String key = json.nextName();
            if (key.equals("text") && json.peek() == JsonToken.STRING) {
                bindingQuery = json.nextString();
            } else {
                // Skip any other keys
                json.skipValue();
            }
        }
        json.endObject();

        if (bindingQuery != null) {
            // Example: "MP3 Music" becomes "MP3" and "audio cd" becomes "CD", since the CD check
            // is a case-insensitive equality test; other text is kept as is. A link without text
            // leaves mBinding unchanged.
            if (bindingQuery.contains("MP3")) {
                bindingQuery = "MP3";
            } else if (bindingQuery.equalsIgnoreCase("Audio CD")) {
                bindingQuery = "CD";
            }
            mBinding = bindingQuery;
        }
    }

    /**
     * Reads shipping info from JSON response.
     */
    private void readShipping(final JsonReader json) throws IOException {
        json.beginObject();
        while (json.hasNext()) {
            final String key = json.nextName();
            if (key.equals("prime") && json.peek() == JsonToken.BEGIN_OBJECT) {
                // parseBadge gives false when the badge object has no hasBadge key.
                mItemBuilder.isEligibleForPrimeShipping = parseBadge(json);
            } else if (key.equals("addOn") && json.peek() == JsonToken.BEGIN_OBJECT) {
                mItemBuilder.isAddOnItem = parseBadge(json);
            } else if (key.equals("preOrder") && json.peek() == JsonToken.BOOLEAN) {
                mItemBuilder.isPreorder = json.nextBoolean();
            } else if (key.equals("additionalStatus") && json.peek() == JsonToken.BEGIN_ARRAY) {
                json.beginArray();
                while (json.hasNext()) {
                    json.beginObject();
                    while (json.hasNext()) {
                        final String key2 = json.nextName();
                        if (key2.equals("badgeAssetId") && json.peek() == JsonToken.STRING) {
                            final String badge  = json.nextString();
                            // The fresh and pantry flags are only ever set to true here; within
                            // one read nothing clears them.
                            if  (badge.equals("primeFreshBadge")) {
                                mItemBuilder.isEligibleForPrimeFreshShipping = true;
                            } else if (badge.equals("primePantryBadge")) {
                                mItemBuilder.isEligibleForPrimePantryShipping = true;
                            }
                        } else {
                            json.skipValue();
                        }
                    }
                    json.endObject();
                }
                json.endArray();
            } else {
                json.skipValue();
            }
        }
        json.endObject();
    }

    /**
     * Parses boolean hasBadge from JSON response.
     */
    private static boolean parseBadge(final JsonReader json) throws IOException {
        boolean hasBadge = false;
        json.beginObject();
        while (json.hasNext()) {
            final String key2 = json.nextName();
            if (key2.equals("hasBadge")) {
                hasBadge = json.nextBoolean();
            } else {
                // Skip any other keys
                json.skipValue();
            }
        }
        json.endObject();

        return hasBadge;
    }

    /**
     * Reads review info from JSON response.
     */
    private void readRatings(final JsonReader json) throws IOException {
        json.beginObject();
        while (json.hasNext()) {
            final String key = json.nextName();
            if (key.equals("rating") && json.peek() == JsonToken.NUMBER) {
                mItemBuilder.averageOverallRating = json.nextDouble();
                // Example: a rating of 4.5 is stored as the double 4.5 on the Item and as the text
                // "4.5" on the smart card; the review count goes only to the Item.
                mSmartCardBuilder.mRating = String.valueOf(mItemBuilder.averageOverallRating);
            } else if (key.equals("count") && json.peek() == JsonToken.NUMBER) {
                mItemBuilder.reviewCount = json.nextInt();
            } else {
                // Skip any other keys
                json.skipValue();
            }
        }
        json.endObject();
    }

    /**
     * Reads availability info from JSON response.
     */
    private void readAvailability(final JsonReader json) throws IOException {
        json.beginObject();
        while (json.hasNext()) {
            final String key = json.nextName();
            if (key.equals("lowStockMessage") && json.peek() == JsonToken.STRING) {
                mItemBuilder.scarcityMessage = json.nextString();
            } else if (key.equals("fastTrack") && json.peek() == JsonToken.BEGIN_ARRAY) {
                // One SpannableStringBuilder holds an arbitrary number of Strings/Spans
                final SpannableStringBuilder sb = new SpannableStringBuilder();

                json.beginArray();
                while (json.hasNext()) {
                    // text and style are reset for each chunk, and a chunk missing either one is
                    // dropped.
                    String text = null;
                    String style = null;
                    json.beginObject();
                    while (json.hasNext()) {
                        final String key2 = json.nextName();
                        if (key2.equals("text")) {
                            text = json.nextString();
                        } else if (key2.equals("style")) {
                            style = json.nextString();
                        } else {
                            // Skip any other keys
                            json.skipValue();
                        }
                    }
                    json.endObject();

                    if (text != null && style != null) {
                        appendFastTrackChunk(sb, text, style);
                    }
                }
                json.endArray();

                // Replaces any earlier fast track message; an empty array stores an empty builder,
                // not null.
                mItemBuilder.fasttrackMessage = sb;
            } else {
                // Skip any other keys
                json.skipValue();
            }
        }
        json.endObject();
    }

    /**
     * Appends one text chunk of a Fast Track message to SpannableStringBuilder
     * @param builder Resulting Fast Track message
     * @param textChunk Substring to be appended to the resulting message
     * @param chunkStyle Style of the substring (either "DATE_BY" or "TIME_LEFT")
     */
    private void appendFastTrackChunk(final SpannableStringBuilder builder,
                                             final String textChunk,
                                            final String chunkStyle) {
        // The spans cover exactly the appended chunk. Example: with the builder at length 10,
        // appending "Tomorrow" gives spans 10 to 18, and exclusive-exclusive spans do not stretch
        // over text appended later.
        final int startingLength = builder.length();
        builder.append(textChunk);

        final List<Object> spans = new ArrayList<Object>(2);
        // A style other than TIME_LEFT or DATE_BY appends the text with no spans.
        if (chunkStyle.equals("TIME_LEFT")) {
            spans.add(new ForegroundColorSpan(mResources.getColor(R.color.fasttrack_time_left)));
            spans.add(new StyleSpan(Typeface.BOLD));
        } else if (chunkStyle.equals("DATE_BY")) {
            spans.add(new StyleSpan(Typeface.BOLD));
        }

        for (Object span : spans) {
            builder.setSpan(span, startingLength, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Reads point value from JSON response.
     */
    private void readPoints(final JsonReader json) throws IOException {
        // A missing points or percentage value defaults to 0, and pointValue is always set once a
        // points object is seen.
        int points = 0;
        int percentage = 0;
        json.beginObject();
        while (json.hasNext()) {
            final String key = json.nextName();
            if (key.equals("points")) {
                points = json.nextInt();
            } else if (key.equals("percentage")) {
                percentage = json.nextInt();
            } else {
                // Skip any other keys
                json.skipValue();
            }
        }
        json.endObject();

        // Example: points 120 and percentage 1 are passed as the two arguments of the points_value
        // format.
        mItemBuilder.pointValue = mResources.getString(R.string.points_value, points, percentage);
    }


    /**
     * Converts that list of names like it is given from the Search Service JSON datafile to
     * a string for presentation.
     *
     * @param names Authors, Actors, or Directors in a list, or possibly an empty list.
     * @return A string of contributor names
     */
    private static String namesListToString(final List<String> names) {
            // Pre-calculate StringBuilder capacity to avoid re-sizing
            final StringBuilder sb = new StringBuilder(names.size() * 15);
            // Example: ["A", "B", "C"] becomes "A, B, C", and a single name comes back unchanged.
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(names.get(i));
            }
            return sb.toString();
    }

}
