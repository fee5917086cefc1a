package com.amazon.traffic.automation.notification.geofence;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * A geofence notification's "d.geoData": the place (latitude, longitude, radius in meters), how long the geofence
 * lasts (expiry, ms) and how long the device stays in it (dwellTime, ms), and the callback it then runs (type, action)
 * with the template changes (geoTemplate, newTemplate, override, remove) and the validation (validate) it carries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeofenceParameterData {
    private String latitude;
    private String longitude;
    private String radius;
    private String expiry;
    private String dwellTime;
    private String type;
    private String action;
    private String geoTemplate;
    private String newTemplate;
    private JsonNode validate;
    private JsonNode override;
    private JsonNode remove;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRadius() {
        return radius;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getDwellTime() {
        return dwellTime;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getGeoTemplate() {
        return geoTemplate;
    }

    public String getNewTemplate() {
        return newTemplate;
    }

    public JsonNode getValidate() {
        return validate;
    }

    public JsonNode getOverride() {
        return override;
    }

    public JsonNode getRemove() {
        return remove;
    }
}
