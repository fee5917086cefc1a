package com.amazon.android.address.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's answer to one of the library's prompts, handed from the prompt's screen to the waiting
 * request: the kind of request (1 location permission, 2 location setting) and the action taken.
 */
public class UserActionItem implements Parcelable {
    private final int mRequestType;
    private final int mAction;

    public UserActionItem(int requestType, int action) {
        mRequestType = requestType;
        mAction = action;
    }

    protected UserActionItem(Parcel in) {
        mRequestType = in.readInt();
        mAction = in.readInt();
    }

    public int getRequestType() {
        return mRequestType;
    }

    public int getAction() {
        return mAction;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRequestType);
        dest.writeInt(mAction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserActionItem> CREATOR = new Creator<UserActionItem>() {
        @Override
        public UserActionItem createFromParcel(Parcel in) {
            return new UserActionItem(in);
        }

        @Override
        public UserActionItem[] newArray(int size) {
            return new UserActionItem[size];
        }
    };
}
