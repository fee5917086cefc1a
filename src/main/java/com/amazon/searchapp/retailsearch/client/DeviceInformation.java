/*
 * Holds fifteen string values describing a device and its OS build in an immutable object, made
 * either by the fifteen-argument constructor or by the nested Builder. The Builder keeps the same
 * fields in mutable form. Its no-argument constructor starts with every field null, and its copy
 * constructor loads every value from an existing instance. build() then passes all values, in the
 * constructor's order, to create a new object. Neither class checks for null or empty values, so
 * any getter may return null.
 */
package com.amazon.searchapp.retailsearch.client;

public class DeviceInformation {
    /**
     * Each field is final and assigned once in the constructor; the getters return it unchanged,
     * with no default applied.
     */
    private final String carrier;
    private final String manufacturer;
    private final String model;
    private final String deviceType;
    private final String deviceDescriptorId;
    private final String osVersion;
    private final String ref;
    private final String deviceDensityClassification;
    private final String deviceScreenLayout;
    private final String serial;
    private final String buildProduct;
    private final String buildFingerprint;
    private final String simOperator;
    private final String phoneType;
    private final String banjoCapabilityVersion;

    /**
     * All arguments are positional Strings, so swapping two of them, such as model and
     * manufacturer, still compiles; build() calls this with the same order and must be kept in
     * step with it.
     */
    public DeviceInformation(String carrier, String manufacturer, String model, String deviceType, 
    		String deviceDescriptorId, String osVersion, String ref, String deviceDensityClassification, 
            String deviceScreenLayout, String serial, String buildProduct, String buildFingerprint,
            String simOperator, String phoneType, String banjoCapabilityVersion) {
        this.carrier = carrier;
        this.manufacturer = manufacturer;
        this.model = model;
        this.deviceType = deviceType;
        this.deviceDescriptorId = deviceDescriptorId;
        this.osVersion = osVersion;
        this.ref = ref;
        this.deviceDensityClassification = deviceDensityClassification;
        this.deviceScreenLayout = deviceScreenLayout;    
        this.serial = serial;
        this.buildProduct = buildProduct;
        this.buildFingerprint = buildFingerprint;
        this.simOperator = simOperator;
        this.phoneType = phoneType;
        this.banjoCapabilityVersion = banjoCapabilityVersion;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceDescriptorId() {
        return deviceDescriptorId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getRef() {
        return ref;
    }

    public String getDeviceDensityClassification() {
        return deviceDensityClassification;
    }

    public String getDeviceScreenLayout() {
        return deviceScreenLayout;
    }

    public String getSerial() {
        return serial;
    }

    public String getBuildProduct() {
        return buildProduct;
    }

    public String getBuildFingerprint() {
        return buildFingerprint;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getBanjoCapabilityVersion() {
        return banjoCapabilityVersion;
    }

    /**
     * Each setter except the last one writes one field and returns this so calls chain, for
     * example new Builder().setModel(m).setOsVersion(v).build().
     */
    public static class Builder {
        private String carrier;
        private String manufacturer;
        private String model;
        private String deviceType;
        private String deviceDescriptorId;
        private String osVersion;
        private String ref;
        private String deviceDensityClassification;
        private String deviceScreenLayout;
        /**
         * This Builder has no setter for serial, so it is non-null only when the copy constructor
         * brings it over from a source object.
         */
        private String serial;
        private String buildProduct;
        private String buildFingerprint;
        private String simOperator;
        private String phoneType;
        private String banjoCapabilityVersion;
        
        /**
         * Every field starts null, and any field that is never set stays null in the built object.
         */
        public Builder() {
        }
        
        /**
         * Copies all fifteen values, serial included, so a variant can be made by changing a few
         * fields and calling build(); the source is left as it was because its fields are final,
         * and a null source throws NullPointerException at the first getter call.
         */
        public Builder(DeviceInformation source) {
            this.carrier = source.getCarrier();
            this.manufacturer = source.getManufacturer();
            this.model = source.getModel();
            this.deviceType = source.getDeviceType();
            this.deviceDescriptorId = source.getDeviceDescriptorId();
            this.osVersion = source.getOsVersion();
            this.ref = source.getRef();
            this.deviceDensityClassification = source.getDeviceDensityClassification();
            this.deviceScreenLayout = source.getDeviceScreenLayout();
            this.serial = source.getSerial();
            this.buildProduct = source.getBuildProduct();
            this.buildFingerprint = source.getBuildFingerprint();
            this.simOperator = source.getSimOperator();
            this.phoneType = source.getPhoneType();
            this.banjoCapabilityVersion = source.getBanjoCapabilityVersion();
        }

        public Builder setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }


        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setDeviceDescriptorId(String deviceDescriptorId) {
            this.deviceDescriptorId = deviceDescriptorId;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }


        public Builder setRef(String ref) {
            this.ref = ref;
            return this;
        }

        public Builder setDeviceDensityClassification(String deviceDensityClassification) {
            this.deviceDensityClassification = deviceDensityClassification;
            return this;
        }


        public Builder setDeviceScreenLayout(String deviceScreenLayout) {
            this.deviceScreenLayout = deviceScreenLayout;
            return this;
        }


        public Builder setBuildProduct(String buildProduct) {
            this.buildProduct = buildProduct;
            return this;
        }

        public Builder setBuildFingerprint(String buildFingerprint) {
            this.buildFingerprint = buildFingerprint;
            return this;
        }

        public Builder setSimOperator(String simOperator) {
            this.simOperator = simOperator;
            return this;
        }

        public Builder setPhoneType(String phoneType) {
            this.phoneType = phoneType;
            return this;
        }
        
        /**
         * Returns void, unlike the other setters, so it cannot sit in the middle of a chain and
         * has to be called as its own statement before build().
         */
        public void setBanjoCapabilityVersion(String capabilityVersion) {
            this.banjoCapabilityVersion = capabilityVersion;
        }

        /**
         * Each call creates a new instance from the current values, so the Builder can be reused,
         * and setter calls made later leave objects that were already built unchanged.
         */
        public DeviceInformation build() {
            return new DeviceInformation(carrier, manufacturer, model, deviceType, deviceDescriptorId, osVersion,
                    ref, deviceDensityClassification, deviceScreenLayout, serial, buildProduct, buildFingerprint,
                    simOperator, phoneType, banjoCapabilityVersion);
        }
    }
}
