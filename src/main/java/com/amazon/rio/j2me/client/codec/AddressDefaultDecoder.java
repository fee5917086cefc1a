/*
 * Decodes an Address whose fifteen fields are all optional: fourteen strings (type, addressId,
 * name, three address lines, county, city, state, zip, country, countryCode, phone, information)
 * followed by a location read by CoordinatesDefaultDecoder. Each field is preceded by a boolean
 * read from the stream. False means the value follows; true means nothing follows and the bean
 * field is left as constructed. The order is the one AddressDefaultEncoder writes, and it alone
 * ties each value to its field. AccountOrderDefaultDecoder uses it for shipping and billing
 * addresses.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.Coordinates;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for Address.
 */
public final class AddressDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        // Delegates so that typed callers can use decode_2 directly.
        return decode_2(in, listener);
    }

    /**
     * This method returns a instance of Address.
     */
    public static Address decode_2(DataInputStream in,
            StreamedResponseListener listener)
            throws java.io.IOException {
        // Example: an address with only city set arrives as seven true bytes, then a false byte
        // followed by the city string, then seven more true bytes. Every other field stays as
        // constructed.
        final Address bean = new Address();
        
        // Optional field: type
        if (!in.readBoolean()) {
            final Decoder typeDecoder = DefaultDecoder.getStringInstance();
            final String type = (String) typeDecoder.decode(in, null);
            bean.type = type;
        }
        
        // Optional field: addressId
        if (!in.readBoolean()) {
            final Decoder addressIdDecoder = DefaultDecoder.getStringInstance();
            final String addressId = (String) addressIdDecoder.decode(in, null);
            bean.addressId = addressId;
        }
        
        // Optional field: name
        if (!in.readBoolean()) {
            final Decoder nameDecoder = DefaultDecoder.getStringInstance();
            final String name = (String) nameDecoder.decode(in, null);
            bean.name = name;
        }
        
        // Optional field: address1
        if (!in.readBoolean()) {
            // The three address lines each have their own flag, so address2 or address3 can be
            // present while address1 is absent.
            final Decoder address1Decoder = DefaultDecoder.getStringInstance();
            final String address1 = (String) address1Decoder.decode(in, null);
            bean.address1 = address1;
        }
        
        // Optional field: address2
        if (!in.readBoolean()) {
            final Decoder address2Decoder = DefaultDecoder.getStringInstance();
            final String address2 = (String) address2Decoder.decode(in, null);
            bean.address2 = address2;
        }
        
        // Optional field: address3
        if (!in.readBoolean()) {
            final Decoder address3Decoder = DefaultDecoder.getStringInstance();
            final String address3 = (String) address3Decoder.decode(in, null);
            bean.address3 = address3;
        }
        
        // Optional field: county
        if (!in.readBoolean()) {
            // county is read before city and state, matching the encoder; moving it would shift
            // every later field.
            final Decoder countyDecoder = DefaultDecoder.getStringInstance();
            final String county = (String) countyDecoder.decode(in, null);
            bean.county = county;
        }
        
        // Optional field: city
        if (!in.readBoolean()) {
            final Decoder cityDecoder = DefaultDecoder.getStringInstance();
            final String city = (String) cityDecoder.decode(in, null);
            bean.city = city;
        }
        
        // Optional field: state
        if (!in.readBoolean()) {
            final Decoder stateDecoder = DefaultDecoder.getStringInstance();
            final String state = (String) stateDecoder.decode(in, null);
            bean.state = state;
        }
        
        // Optional field: zip
        if (!in.readBoolean()) {
            final Decoder zipDecoder = DefaultDecoder.getStringInstance();
            final String zip = (String) zipDecoder.decode(in, null);
            bean.zip = zip;
        }
        
        // Optional field: country
        if (!in.readBoolean()) {
            final Decoder countryDecoder = DefaultDecoder.getStringInstance();
            final String country = (String) countryDecoder.decode(in, null);
            bean.country = country;
        }
        
        // Optional field: countryCode
        if (!in.readBoolean()) {
            // country and countryCode are separate fields with separate flags, so either can
            // arrive without the other.
            final Decoder countryCodeDecoder = DefaultDecoder.getStringInstance();
            final String countryCode = (String) countryCodeDecoder.decode(in, null);
            bean.countryCode = countryCode;
        }
        
        // Optional field: phone
        if (!in.readBoolean()) {
            // phone and information follow the same pattern: one flag byte, then a string only
            // when the flag is false.
            final Decoder phoneDecoder = DefaultDecoder.getStringInstance();
            final String phone = (String) phoneDecoder.decode(in, null);
            bean.phone = phone;
        }
        
        // Optional field: information
        if (!in.readBoolean()) {
            final Decoder informationDecoder = DefaultDecoder.getStringInstance();
            final String information = (String) informationDecoder.decode(in, null);
            bean.information = information;
        }
        
        // Optional field: location
        if (!in.readBoolean()) {
            // location is the only non-string field and is read by a nested decoder given null as
            // its listener. As the last field, its end marks the end of the Address in the stream.
            final Decoder locationDecoder = new CoordinatesDefaultDecoder();
            final Coordinates location = (Coordinates) locationDecoder.decode(in, null);
            bean.location = location;
        }
        
        return bean;
    }
    
}
