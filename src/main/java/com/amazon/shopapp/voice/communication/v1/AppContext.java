package com.amazon.shopapp.voice.communication.v1;

import com.amazon.shopapp.voice.communication.SerializableContext;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Map;

/**
 * The app context sent with a request: its type (e.g. AddToList) and that type's values (e.g. ListType=CART).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppContext extends SerializableContext {
    private String type;
    private Map<String, String> values;

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(final Map<String, String> values) {
        this.values = values;
    }
}
