/*
 * Holds one widget card in final fields and moves it through a parcel. The parcel constructor
 * reads the ten fields in exactly the order writeToParcel writes them, with the two booleans
 * carried as ints. Adding or reordering a field therefore means changing both methods together.
 * The getters return the fields as stored, with no defaults for missing values.
 */
package com.amazon.appunique.appwidget.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card of the discover widget: a recommended product, with the mission (title) it was
 * recommended under, its price and where a tap leads. Kept in the widget cache as JSON and handed
 * to the widget's views as a Parcelable.
 */
public class DiscoverWidgetData implements Parcelable {
    private final String asin;
    private final String title;
    /**
     * Kept as a float and paired with currencyCode; this class does no rounding or formatting.
     */
    private final float price;
    private final String currencyCode;
    private final String discount;
    private final String destination;
    private final String missionUrl;
    private final String cardType;
    private final boolean deal;
    /**
     * deal and mission are independent flags; nothing in this class ties them to cardType.
     */
    private final boolean mission;

    public DiscoverWidgetData(final String asin, final String title, final float price, final String currencyCode,
                              final String discount, final String destination, final String missionUrl,
                              final String cardType, final boolean deal, final boolean mission) {
        this.asin = asin;
        this.title = title;
        this.price = price;
        this.currencyCode = currencyCode;
        this.discount = discount;
        this.destination = destination;
        this.missionUrl = missionUrl;
        this.cardType = cardType;
        this.deal = deal;
        this.mission = mission;
    }

    protected DiscoverWidgetData(final Parcel in) {
        // Must match writeToParcel field by field. Each boolean comes back true for any non-zero
        // int, so a written 1 reads as true and 0 as false.
        this(in.readString(), in.readString(), in.readFloat(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0);
    }

    public static final Creator<DiscoverWidgetData> CREATOR = new Creator<DiscoverWidgetData>() {
        @Override
        public DiscoverWidgetData createFromParcel(final Parcel in) {
            return new DiscoverWidgetData(in);
        }

        @Override
        public DiscoverWidgetData[] newArray(final int size) {
            return new DiscoverWidgetData[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(asin);
        dest.writeString(title);
        // The float goes in as is, so the price read back from the parcel is the same value.
        dest.writeFloat(price);
        dest.writeString(currencyCode);
        dest.writeString(discount);
        dest.writeString(destination);
        dest.writeString(missionUrl);
        dest.writeString(cardType);
        // Booleans travel as 1 or 0, which the parcel constructor turns back with != 0.
        dest.writeInt(deal ? 1 : 0);
        dest.writeInt(mission ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public String getAsin() {
        return asin;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * The discount as the store shows it (e.g. "20%"), or null.
     */
    public String getDiscount() {
        return discount;
    }

    public String getDestination() {
        return destination;
    }

    public String getMissionUrl() {
        return missionUrl;
    }

    /**
     * The recommendation widget the card came from, e.g. "TopDeals" or "RecommendedMissions".
     */
    public String getCardType() {
        return cardType;
    }

    public boolean isDeal() {
        return deal;
    }

    public boolean isMission() {
        return mission;
    }

    @Override
    public String toString() {
        // Leaves out price, links and flags, so a log line names the card without its links.
        return "DiscoverWidgetData{asin=" + asin + ", cardType=" + cardType + ", title=" + title + "}";
    }
}
