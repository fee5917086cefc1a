/*
 * Context header that stores the given namespace and name in fields inherited from Header, without
 * any checks.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.contexts;

import com.amazon.alexa.sdk.primitives.common.Header;

/**
 * Header for the specific ClientContext.
 */

public class ClientContextHeader extends Header {

    public ClientContextHeader(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }
}
