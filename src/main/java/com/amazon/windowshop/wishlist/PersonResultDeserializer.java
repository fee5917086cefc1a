/*
 * Builds a PersonResult from a JSON object field by field. It reads three string fields, then
 * turns each element of the "registries" and "attributes" arrays into a ListList or KeyValuePair
 * with a plain Gson, and collects each kind into a Vector. The wish list activity registers it for
 * PersonResult, because a person is passed between screens as JSON.
 */
package com.amazon.windowshop.wishlist;

import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Vector;

final public class PersonResultDeserializer implements JsonDeserializer {
    
    @SuppressWarnings("unchecked")
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // This fresh Gson has no deserializer registered, so nested elements are converted by
        // field reflection and never come back here.
        Gson gson = new Gson();
        PersonResult person = new PersonResult();
        JsonObject response = json.getAsJsonObject();
        // All five keys must be present in the object. A string field holding JSON null becomes a
        // Java null.
        JsonElement fullName = response.get("fullName");
        person.setFullName(fullName.isJsonNull() ? null : fullName.getAsString());
        JsonElement id = response.get("socialNetworkId");
        person.setSocialNetworkId(id.isJsonNull() ? null : id.getAsString());
        JsonElement pictureUrl = response.get("pictureUrl");
        person.setPictureUrl(pictureUrl.isJsonNull() ? null : pictureUrl.getAsString());
        Vector<ListList> listList = new Vector<ListList>();
        // Registries and attributes keep the order of their JSON arrays.
        for (JsonElement list : response.get("registries").getAsJsonArray()) {
            listList.add(gson.fromJson(list, ListList.class));
        }
        person.setRegistries(listList);
        Vector<KeyValuePair> attrs = new Vector<KeyValuePair>();
        for (JsonElement attr : response.get("attributes").getAsJsonArray()) {
            attrs.add(gson.fromJson(attr, KeyValuePair.class));
        }
        person.setAttributes(attrs);
        return person;
    }

}
