package com.amazon.vsearch.encrypted;

import com.amazon.vsearch.config.SecretData;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the build's encrypted table of visual search accounts and servers (per marketplace
 * domain, a default, and the international store's). The accounts are the service's and are not
 * had here, so the table ships none: no domain entries, and empty default and international
 * entries. A server is set through the visual search beta settings ("scan_it_beta_mode_url").
 */
public final class MarketplaceData {

    public static final Map<String, SecretData> data = new HashMap<String, SecretData>();

    public static final SecretData defaultValue = new SecretData("", "", "", "");

    public static final SecretData AISValue = new SecretData("", "", "", "");

    private MarketplaceData() {
    }
}
