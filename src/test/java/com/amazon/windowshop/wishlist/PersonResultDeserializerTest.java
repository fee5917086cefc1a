/*
 * A PersonResult goes through one Gson instance, toJson and then fromJson. The test checks that a
 * null field, the registries vector and the attribute pairs all come back.
 */
package com.amazon.windowshop.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Vector;

import org.junit.Test;

/**
 * A found person travels to the wish list screen as JSON, written and read by the same Gson as the screen's
 * (nulls written out, PersonResultDeserializer reading them back).
 */
public class PersonResultDeserializerTest {

    /**
     * serializeNulls writes null fields as JSON null instead of dropping them. The registered
     * PersonResultDeserializer is what fromJson uses to rebuild a PersonResult.
     */
    private final Gson mGson = new GsonBuilder().serializeNulls()
            .registerTypeAdapter(PersonResult.class, new PersonResultDeserializer()).create();

    @Test
    public void aPersonComesBackWithRegistriesAndAttributesAndMissingValuesStayMissing() {
        final PersonResult person = new PersonResult();
        // The full name and picture URL are left null, so the JSON carries explicit nulls for the
        // deserializer to read.
        person.setFullName(null);
        person.setSocialNetworkId("sn-7");
        person.setPictureUrl(null);
        final Vector<ListList> registries = new Vector<ListList>();
        final ListList registry = new ListList();
        registry.setListId("L1");
        registry.setIsPrivate(false);
        registries.add(registry);
        person.setRegistries(registries);
        final Vector<KeyValuePair> attributes = new Vector<KeyValuePair>();
        final KeyValuePair city = new KeyValuePair();
        city.setKey("city");
        city.setValue("Seattle");
        attributes.add(city);
        person.setAttributes(attributes);

        // The round trip starts from a person with one registry (L1) and one attribute (city,
        // Seattle).
        final PersonResult copy = mGson.fromJson(mGson.toJson(person), PersonResult.class);

        // An explicit JSON null comes back as a null field, not as text.
        assertNull(copy.getFullName());
        assertEquals(1, copy.getRegistries().size());
        assertEquals("L1", copy.getRegistries().get(0).getListId());
        assertEquals("Seattle", copy.getAttributes().get(0).getValue());
    }
}
