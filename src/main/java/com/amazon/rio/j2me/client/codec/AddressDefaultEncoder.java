/*
 * Writes an Address as the mirror of AddressDefaultDecoder. For each of the fifteen fields, in the
 * same order, it writes a boolean that is true when the field is null, then the value only when it
 * is non-null. Strings go through DefaultEncoder's string encoder, and the location goes through
 * CoordinatesDefaultEncoder. Adding, removing or reordering a field here needs the same change in
 * the decoder, or every later field is read from the wrong bytes. AddAddressRequestDefaultEncoder
 * uses it for the address it sends.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Address;

import java.io.DataOutputStream;

/**
 * This class implements the Encoder interface for Address.
 */
public final class AddressDefaultEncoder implements Encoder {

    /**
     * {@inheritDoc}
     */
    public void encode(Object in, DataOutputStream out) throws java.io.IOException {
        // The cast throws ClassCastException if the object passed is not an Address.
        encode((Address) in, out);
    }

    /**
     * This method encodes the given Address instance into the specified ouput stream.
     */
    public static void encode(Address bean, DataOutputStream out) throws java.io.IOException {
        // Optional field type.
        out.writeBoolean((bean.type == null));
        // The flag written just above is the negation of this test, so each field yields either a
        // lone true byte or a false byte followed by the value.
        if (bean.type != null) {
            final Encoder typeEncoder = DefaultEncoder.getStringInstance();
            typeEncoder.encode(bean.type, out);
        }

        // Optional field addressId.
        out.writeBoolean((bean.addressId == null));
        if (bean.addressId != null) {
            final Encoder addressIdEncoder = DefaultEncoder.getStringInstance();
            addressIdEncoder.encode(bean.addressId, out);
        }

        // Optional field name.
        out.writeBoolean((bean.name == null));
        if (bean.name != null) {
            final Encoder nameEncoder = DefaultEncoder.getStringInstance();
            nameEncoder.encode(bean.name, out);
        }

        // Optional field address1.
        out.writeBoolean((bean.address1 == null));
        // An empty string is not null, so it gets a false flag and is sent as a value; only null
        // is sent as absent.
        if (bean.address1 != null) {
            final Encoder address1Encoder = DefaultEncoder.getStringInstance();
            address1Encoder.encode(bean.address1, out);
        }

        // Optional field address2.
        out.writeBoolean((bean.address2 == null));
        if (bean.address2 != null) {
            final Encoder address2Encoder = DefaultEncoder.getStringInstance();
            address2Encoder.encode(bean.address2, out);
        }

        // Optional field address3.
        out.writeBoolean((bean.address3 == null));
        if (bean.address3 != null) {
            final Encoder address3Encoder = DefaultEncoder.getStringInstance();
            address3Encoder.encode(bean.address3, out);
        }

        // Optional field county.
        out.writeBoolean((bean.county == null));
        if (bean.county != null) {
            final Encoder countyEncoder = DefaultEncoder.getStringInstance();
            countyEncoder.encode(bean.county, out);
        }

        // Optional field city.
        out.writeBoolean((bean.city == null));
        // city, state and zip are written in that order after county, the same order the decoder
        // reads them.
        if (bean.city != null) {
            final Encoder cityEncoder = DefaultEncoder.getStringInstance();
            cityEncoder.encode(bean.city, out);
        }

        // Optional field state.
        out.writeBoolean((bean.state == null));
        if (bean.state != null) {
            final Encoder stateEncoder = DefaultEncoder.getStringInstance();
            stateEncoder.encode(bean.state, out);
        }

        // Optional field zip.
        out.writeBoolean((bean.zip == null));
        if (bean.zip != null) {
            final Encoder zipEncoder = DefaultEncoder.getStringInstance();
            zipEncoder.encode(bean.zip, out);
        }

        // Optional field country.
        out.writeBoolean((bean.country == null));
        if (bean.country != null) {
            final Encoder countryEncoder = DefaultEncoder.getStringInstance();
            countryEncoder.encode(bean.country, out);
        }

        // Optional field countryCode.
        out.writeBoolean((bean.countryCode == null));
        // countryCode is flagged on its own, independently of country.
        if (bean.countryCode != null) {
            final Encoder countryCodeEncoder = DefaultEncoder.getStringInstance();
            countryCodeEncoder.encode(bean.countryCode, out);
        }

        // Optional field phone.
        out.writeBoolean((bean.phone == null));
        if (bean.phone != null) {
            final Encoder phoneEncoder = DefaultEncoder.getStringInstance();
            phoneEncoder.encode(bean.phone, out);
        }

        // Optional field information.
        out.writeBoolean((bean.information == null));
        if (bean.information != null) {
            final Encoder informationEncoder = DefaultEncoder.getStringInstance();
            informationEncoder.encode(bean.information, out);
        }

        // Optional field location.
        out.writeBoolean((bean.location == null));
        // Only a non-null location is handed to the nested encoder. An Address with every field
        // null encodes as fifteen true bytes and nothing else.
        if (bean.location != null) {
            final Encoder locationEncoder = new CoordinatesDefaultEncoder();
            locationEncoder.encode(bean.location, out);
        }

    }
    
}
