package com.amazon.android.address.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

/**
 * Helper builder class to pass the init parameters to {@link android.support.v4.app.Fragment} and {@link
 * android.os.Bundle}
 */
public final class InterstitialConfiguration implements Parcelable {

    /** Title of interstitial */
    private String mTitle;

    /** Description of interstitial */
    private String mDescription;

    /** Allow button text */
    private String mAllowButtonText;

    /** Deny button text */
    private String mDenyButtonText;

    private InterstitialConfiguration() {
        // This constructor has private modifier, in order to control the object
        // creation and change the configuration via builder class only.
    }

    /**
     * Fields must be read in the same order writeToParcel writes them; reordering either side
     * silently swaps texts.
     */
    private InterstitialConfiguration(Parcel in) {
        mTitle = in.readString();
        mDescription = in.readString();
        mAllowButtonText = in.readString();
        mDenyButtonText = in.readString();
    }

    /**
     * Returns the interstitial title text.
     */
    String getTitle() {
        return mTitle;
    }

    /**
     * Returns the interstitial description text.
     */
    String getDescription() {
        return mDescription;
    }

    /**
     * Returns the allow button text.
     */
    String getAllowButtonText() {
        return mAllowButtonText;
    }

    /**
     * Returns the deny button text.
     */
    String getDenyButtonText() {
        return mDenyButtonText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format read back by the Parcel constructor; keep both in step.
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mAllowButtonText);
        dest.writeString(mDenyButtonText);
    }

    /**
     * Android finds the Parcelable factory through a public static field named CREATOR, so the
     * name must stay.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public InterstitialConfiguration createFromParcel(Parcel in) {
            return new InterstitialConfiguration(in);
        }

        @Override
        public InterstitialConfiguration[] newArray(int size) {
            return new InterstitialConfiguration[size];
        }
    };

    /**
     * The builder fills a single instance in place, and build() returns that same object, so
     * setters called after build() change the returned configuration.
     */
    public static class Builder {

        private final InterstitialConfiguration mInterstitialConfiguration;

        public Builder() {
            mInterstitialConfiguration = new InterstitialConfiguration();
        }

        /**
         * Sets the title text for this interstitial(Mandatory).
         *
         * @param title Title text for interstitial
         */
        public Builder interstitialTitle(final String title) {
            mInterstitialConfiguration.mTitle = title;
            return this;
        }

        /**
         * Description text for this interstitial(Mandatory).
         *
         * @param description Description text for interstitial
         */
        public Builder interstitialDescription(final String description) {
            mInterstitialConfiguration.mDescription = description;
            return this;
        }

        /**
         * Sets the Allow button's text for this interstitial(Mandatory).
         *
         * @param allowButtonText Text for allow button
         */
        public Builder interstitialAllowButtonText(final String allowButtonText) {
            mInterstitialConfiguration.mAllowButtonText = allowButtonText;
            return this;
        }

        /**
         * Sets the Deny button's text for this interstitial(Mandatory).
         *
         * @param denyButtonText Text for deny button
         */
        public Builder interstitialDenyButtonText(final String denyButtonText) {
            mInterstitialConfiguration.mDenyButtonText = denyButtonText;
            return this;
        }

        /**
         * Returns the {@link InterstitialConfiguration} object.
         */
        public InterstitialConfiguration build() {

            // checkState throws IllegalStateException when any of the four texts is null or empty;
            // all of them are mandatory.
            Preconditions.checkState(!TextUtils.isEmpty(mInterstitialConfiguration.mTitle),
                    "Title can not be null or empty");
            Preconditions.checkState(!TextUtils.isEmpty(mInterstitialConfiguration.mDescription),
                    "Description can not be null or empty");
            Preconditions.checkState(!TextUtils.isEmpty(mInterstitialConfiguration.mAllowButtonText),
                    "Allow button's text can not be null or empty");
            Preconditions.checkState(!TextUtils.isEmpty(mInterstitialConfiguration.mDenyButtonText),
                    "Deny button's text can not be null or empty");

            return mInterstitialConfiguration;
        }

    }

}
