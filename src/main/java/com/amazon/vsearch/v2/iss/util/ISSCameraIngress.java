/*
 * Describes one camera ingress entry parsed by Gson from the ingress config: a destination type,
 * an icon image and a raw displayText JSON element. getDisplayText converts that element into a
 * string-to-string map with Jackson each time it is called.
 */
package com.amazon.vsearch.v2.iss.util;

import com.amazon.org.codehaus.jackson.map.ObjectMapper;
import com.amazon.org.codehaus.jackson.type.TypeReference;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ISSCameraIngress {

    @SerializedName("destinationType")
    @Expose
    private String destinationType;

    @SerializedName("iconImage")
    @Expose
    private String iconImage;

    @SerializedName("displayText")
    @Expose
    private JsonElement displayText;
    /**
     * Not read by Gson. It is replaced by every getDisplayText call and holds only the most recent
     * conversion.
     */
    private Map<String, String> displayTextLocaleMap;

    /**
     * @return The displayText as a locale map
     */
    public Map<String, String> getDisplayText() {
        // Starts as an empty map, so any failure returns an empty map rather than null. A missing
        // displayText throws from toString and is caught the same way. An object such as {"a":"b"}
        // gives a one-entry map.
        displayTextLocaleMap = new HashMap<String, String>();
        ObjectMapper mapper = new ObjectMapper();
        try {
            displayTextLocaleMap = mapper.readValue(displayText.toString(), new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayTextLocaleMap;
    }

    /**
     * @param displayText The displayText
     */
    public void setDisplayText(JsonElement displayText) {
        this.displayText = displayText;
    }

    /**
     * @return The iconImage
     */
    public String getIconImage() {
        return iconImage;
    }

    /**
     * @param iconImage The iconImage
     */
    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    /**
     * @return The destinationType
     */
    public String getDestinationType() {
        return destinationType;
    }

    /**
     * @param destinationType The destinationType
     */
    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }


}
