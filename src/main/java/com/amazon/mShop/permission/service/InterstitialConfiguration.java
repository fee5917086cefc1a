/*
 * Describes how an interstitial screen looks: its layout template, title, description,
 * allow-button title and image resource id. The class has no setters; its fields are filled only
 * through Builder or by reading a Parcel. As a Parcelable it can travel between Android
 * components, which requires writeToParcel and the Parcel constructor to handle the fields in one
 * shared order.
 */
package com.amazon.mShop.permission.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

/**
 * Interstitial configuration class to configure interstitial for displaying to a user.
 */
public final class InterstitialConfiguration implements Parcelable {

    public enum Template {
        FULLSCREEN,
        BOTTOM_SHEET,
    }

    /**
     * Android uses this creator to unmarshal instances. It delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<InterstitialConfiguration> CREATOR = new Parcelable.Creator<InterstitialConfiguration>() {

        @Override
        public InterstitialConfiguration createFromParcel(Parcel in) {
            return new InterstitialConfiguration(in);
        }

        @Override
        public InterstitialConfiguration[] newArray(int size) {
            return new InterstitialConfiguration[size];
        }
    };

    private Template mTemplate;
    private String mTitle;
    private String mDescription;
    private String mAllowButtonTitle;
    private int mImageResId;

    private InterstitialConfiguration() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them: template, title, description,
     * button title, image id. Reordering either side shifts every later field. The template
     * travels as a Serializable because it is an enum.
     */
    private InterstitialConfiguration(Parcel in) {
        mTemplate = (Template) in.readSerializable();
        mTitle = in.readString();
        mDescription = in.readString();
        mAllowButtonTitle = in.readString();
        mImageResId = in.readInt();
    }

    /**
     * Builder class for constructing {@link InterstitialConfiguration}.
     */
    public static class Builder {
        /**
         * The builder wraps one instance that every setter mutates. build() returns that same
         * object, not a copy, so setters called after build also change the returned
         * configuration.
         */
        private InterstitialConfiguration mInterstitialConfiguration = new InterstitialConfiguration();

        /**
         * Template, title and description are required, and checkArgument throws
         * IllegalArgumentException for the first one that is null. The allow-button title may be
         * null here.
         */
        public InterstitialConfiguration build() {
            Preconditions.checkArgument(mInterstitialConfiguration.getTemplate() != null, "Interstitial template cannot be null.");
            Preconditions.checkArgument(mInterstitialConfiguration.getTitle() != null, "Interstitial title cannot be null.");
            Preconditions.checkArgument(mInterstitialConfiguration.getDescription() != null, "Interstitial description cannot be null.");
            return mInterstitialConfiguration;
        }

        public Builder template(final Template template) {
            mInterstitialConfiguration.mTemplate = template;
            return this;
        }

        public Builder title(final String title) {
            mInterstitialConfiguration.mTitle = title;
            return this;
        }

        public Builder description(final String description) {
            mInterstitialConfiguration.mDescription = description;
            return this;
        }

        public Builder allowButtonTitle(final String allowButtonTitle) {
            mInterstitialConfiguration.mAllowButtonTitle = allowButtonTitle;
            return this;
        }
    }

    public Template getTemplate() {
        return mTemplate;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getAllowButtonTitle() {
        return mAllowButtonTitle;
    }

    public int getImageResourceId() {
        return mImageResId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeSerializable(mTemplate);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mAllowButtonTitle);
        dest.writeInt(mImageResId);
    }
}
