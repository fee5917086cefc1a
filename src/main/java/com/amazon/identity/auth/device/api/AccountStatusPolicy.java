/*
 * Wraps one Policy value as a Parcelable, so that it can travel inside the sign-in options Bundle.
 * The policy is written as the constant's name and read back with valueOf, so renaming a constant
 * breaks reading parcels written under the old name.
 */
package com.amazon.identity.auth.device.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the sign-in treats accounts whose status needs attention; passed with the sign-in options.
 */
public class AccountStatusPolicy implements Parcelable {

    public enum Policy {
        DEFAULT
    }

    private final Policy mPolicy;

    public AccountStatusPolicy(final Policy policy) {
        mPolicy = policy;
    }

    public Policy getPolicy() {
        return mPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mPolicy.name());
    }

    public static final Creator<AccountStatusPolicy> CREATOR = new Creator<AccountStatusPolicy>() {
        @Override
        public AccountStatusPolicy createFromParcel(final Parcel source) {
            // valueOf throws IllegalArgumentException for a name that is not a Policy constant and
            // NullPointerException for a null string.
            return new AccountStatusPolicy(Policy.valueOf(source.readString()));
        }

        @Override
        public AccountStatusPolicy[] newArray(final int size) {
            return new AccountStatusPolicy[size];
        }
    };
}
