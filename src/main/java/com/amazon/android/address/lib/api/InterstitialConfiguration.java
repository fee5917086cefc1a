package com.amazon.android.address.lib.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

/**
 * Configuration for Interstitial. This class defines all the strings to show up on screen.
 */
public final class InterstitialConfiguration implements Parcelable {

    private String mTitle;
    private String mDescription;
    private String mAllowButtonText;
    private String mDenyButtonText;

    /**
     * Parcelable recreates instances through this creator, which calls the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public InterstitialConfiguration createFromParcel(Parcel parcel) {
            return new InterstitialConfiguration(parcel);
        }

        @Override
        public InterstitialConfiguration[] newArray(int size) {
            return new InterstitialConfiguration[size];
        }
    };

    /**
     * Private, so instances come only from Builder.build() or from a Parcel.
     */
    private InterstitialConfiguration() {

    }

    /**
     * Fields are read in the order writeToParcel writes them: title, description, allow text, deny
     * text. Changing one order without the other swaps the texts shown. Instances read from a
     * Parcel skip the build() checks.
     */
    private InterstitialConfiguration(Parcel parcel) {
        mTitle = parcel.readString();
        mDescription = parcel.readString();
        mAllowButtonText = parcel.readString();
        mDenyButtonText = parcel.readString();
    }

    String getTitle() {
        return mTitle;
    }

    String getDescription() {
        return mDescription;
    }

    String getAllowButtonText() {
        return mAllowButtonText;
    }

    String getDenyButtonText() {
        return mDenyButtonText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mTitle);
        parcel.writeString(mDescription);
        parcel.writeString(mAllowButtonText);
        parcel.writeString(mDenyButtonText);
    }

    public static class Builder {

        /**
         * The setters store values without checking them; all validation happens in build().
         * build() returns this same instance, so later setter calls change it as well.
         */
        private final InterstitialConfiguration mInterstitialConfiguration;

        public Builder() {
            mInterstitialConfiguration = new InterstitialConfiguration();
        }

        /**
         * Sets the title of interstitial dialog to be shown to user on screen. Title is required and can not be null.
         *
         * @param title title of the dialog, should not be null or empty.
         * @return Builder
         */
        public Builder interstitialTitle(String title) {
            mInterstitialConfiguration.mTitle = title;
            return this;
        }

        /**
         * Sets the description of interstitial dialog to be shown to user on screen. Description is required and can not be null.
         *
         * @param description description to be shown on screen about why location access is needed by the app, should not be null or empty.
         * @return Builder
         */
        public Builder interstitialDescription(String description) {
            mInterstitialConfiguration.mDescription = description;
            return this;
        }

        /**
         * Sets allow button's text to be shown to user on screen. The allow button's text is required and can not be null.
         *
         * @param allowButtonText Allow button's text should not be null or empty.
         * @return Builder
         */
        public Builder interstitialAllowButtonText(String allowButtonText) {
            mInterstitialConfiguration.mAllowButtonText = allowButtonText;
            return this;
        }

        /**
         * Sets deny button's text to be shown to user on screen. The deny button's text is required and can not be null.
         *
         * @param denyButtonText Deny button's text should not be null or empty.
         * @return Builder
         */
        public Builder interstitialDenyButtonText(String denyButtonText) {
            mInterstitialConfiguration.mDenyButtonText = denyButtonText;
            return this;
        }

        /**
         * Build the {@link InterstitialConfiguration} with provided data.
         *
         * @return InterstitialConfiguration
         * @throws IllegalStateException If any required field (Dialog title, description etc.) is not present, then this exception will be thrown.
         */
        public InterstitialConfiguration build() {
            // TextUtils.isEmpty covers both null and "", so each field must hold at least one
            // character. The first field that fails throws IllegalStateException, and no
            // configuration is returned.
            Preconditions.checkState(!TextUtils.isEmpty(mInterstitialConfiguration.mTitle), "Title can not be null or empty");
            Preconditions.checkState(!TextUtils.isEmpty(mInterstitialConfiguration.mDescription), "Description can not be null or empty");
            Preconditions.checkState(!TextUtils.isEmpty(mInterstitialConfiguration.mAllowButtonText), "Allow button's text can not be null or empty");
            Preconditions.checkState(!TextUtils.isEmpty(mInterstitialConfiguration.mDenyButtonText), "Deny button's text can not be null or empty");
            return mInterstitialConfiguration;
        }
    }
}
