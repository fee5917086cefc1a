package com.amazon.identity.auth.device.reactnative;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest;
import com.amazon.identity.auth.device.utils.MAPLog;

import java.util.Arrays;

/**
 * Stand-in for the sign-in service's (MAP) accessor for React Native code: an account's sign-in
 * hosts from the domain it signed in at (the default sign-in domain when none is kept), and
 * metrics, which go to the log since the metrics service is not rebuilt.
 */
public class MAPAccessor {
    private static final String TAG = MAPAccessor.class.getName();
    static final String KEY_DOMAIN = "com.amazon.identity.ap.domain";

    private final Context mContext;

    public MAPAccessor(final Context context) {
        mContext = context;
    }

    /** The auth portal host of the account, e.g. www.amazon.com. */
    public String getAuthPortalHost(final String directedId) {
        final String domain = CustomerAttributeStore.getValueOrAttributeDefault(
                CustomerAttributeStore.getInstance(mContext).peekAttribute(directedId, KEY_DOMAIN));
        return TextUtils.isEmpty(domain) ? OpenIdRequest.DEFAULT_DOMAIN : domain;
    }

    /** The account service (Panda) host of the account: the auth portal domain under "api.". */
    public String getPandaHost(final String directedId) {
        final String host = getAuthPortalHost(directedId);
        return "api." + (host.startsWith("www.") ? host.substring("www.".length()) : host);
    }

    public void incrementCounterAndRecord(final String name, final String[] values) {
        MAPLog.pii(TAG, "Metric " + name, Arrays.toString(values));
    }
}
