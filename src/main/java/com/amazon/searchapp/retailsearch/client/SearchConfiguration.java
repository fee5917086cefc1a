/*
 * Holds one immutable set of search settings, plus a process-wide current instance that search
 * calls such as the personalized suggestions call read when they build a request. Instances come
 * only from Builder. To change one setting, copy the current configuration with Builder(source),
 * change it, build, and pass the result to setConfiguration.
 */
package com.amazon.searchapp.retailsearch.client;

/**
 * The search clients' configuration: the realm (endpoints) of the current marketplace, the default
 * realm to fall back on, and the locale, user agent and app version of the requests. One
 * configuration is current at a time; the search initializer sets it.
 */
public class SearchConfiguration {

    /**
     * Volatile, so a configuration set on one thread is seen by the others. It starts as a
     * configuration with every field null, so getConfiguration returns non-null unless null is
     * set.
     */
    private static volatile SearchConfiguration configuration = new SearchConfiguration.Builder().build();

    private final SearchRealm realm;
    private final SearchRealm defaultRealm;
    private final String locale;
    private final String userAgent;
    private final String appVersion;

    private SearchConfiguration(final Builder builder) {
        this.realm = builder.realm;
        // When no default realm is given, the default realm is the realm itself. When neither is
        // given, both are null.
        this.defaultRealm = builder.defaultRealm != null ? builder.defaultRealm : builder.realm;
        this.locale = builder.locale;
        this.userAgent = builder.userAgent;
        this.appVersion = builder.appVersion;
    }

    public static SearchConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Replaces the whole configuration and merges nothing. Code already holding the old instance
     * keeps using it.
     */
    public static void setConfiguration(final SearchConfiguration searchConfiguration) {
        configuration = searchConfiguration;
    }

    public SearchRealm getRealm() {
        return realm;
    }

    public SearchRealm getDefaultRealm() {
        return defaultRealm;
    }

    public String getLocale() {
        return locale;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public static class Builder {
        private SearchRealm realm;
        private SearchRealm defaultRealm;
        private String locale;
        private String userAgent;
        private String appVersion;

        public Builder() {
        }

        /**
         * The resolved defaultRealm is copied as it is. For example, if the source was built with
         * realm A only, its default is A, so Builder(source).setRealm(B).build() has realm B and
         * default realm A, not B.
         */
        public Builder(final SearchConfiguration source) {
            realm = source.realm;
            defaultRealm = source.defaultRealm;
            locale = source.locale;
            userAgent = source.userAgent;
            appVersion = source.appVersion;
        }

        public Builder setRealm(final SearchRealm realm) {
            this.realm = realm;
            return this;
        }

        public Builder setDefaultRealm(final SearchRealm defaultRealm) {
            this.defaultRealm = defaultRealm;
            return this;
        }

        public Builder setLocale(final String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setUserAgent(final String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setAppVersion(final String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public SearchConfiguration build() {
            return new SearchConfiguration(this);
        }
    }
}
