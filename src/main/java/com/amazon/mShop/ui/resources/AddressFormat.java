package com.amazon.mShop.ui.resources;

import android.text.TextUtils;

import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that holds address formatting logic: an address on one line (without the name, which
 * callers show above it), or as a block of lines with the name first.
 */
public final class AddressFormat
{
    /** One line: street, city, state and zip, country, separated by commas; no name. */
    public static final int ONE_LINE = 0;
    /** Lines: name, each street line, "city, state zip", country. */
    public static final int MULTI_LINE = 1;

    private AddressFormat()
    {
    }

    public static String formatAddress(final Address address, final int style)
    {
        final List<String> parts = new ArrayList<String>();
        if (style == MULTI_LINE) {
            add(parts, address.getName());
        }
        add(parts, address.getAddress1());
        add(parts, address.getAddress2());
        add(parts, address.getAddress3());
        final StringBuilder region = new StringBuilder();
        if (!TextUtils.isEmpty(address.getCity())) {
            region.append(address.getCity());
        }
        if (!TextUtils.isEmpty(address.getState())) {
            region.append(region.length() > 0 ? ", " : "").append(address.getState());
        }
        if (!TextUtils.isEmpty(address.getZip())) {
            region.append(region.length() > 0 ? " " : "").append(address.getZip());
        }
        add(parts, region.toString());
        add(parts, address.getCountry());
        return TextUtils.join(style == MULTI_LINE ? "\n" : ", ", parts);
    }

    /** The 1-Click address (name, then the address on one line) and, below it, its payment method. */
    public static String formatOneClickAddress(final Address address, final PaymentMethod paymentMethod)
    {
        final List<String> lines = new ArrayList<String>();
        add(lines, address.getName());
        add(lines, formatAddress(address, ONE_LINE));
        if (paymentMethod != null) {
            add(lines, PaymentFormat.formatPaymentMethod(paymentMethod));
        }
        return TextUtils.join("\n", lines);
    }

    private static void add(final List<String> parts, final String part)
    {
        if (!TextUtils.isEmpty(part)) {
            parts.add(part);
        }
    }
}
