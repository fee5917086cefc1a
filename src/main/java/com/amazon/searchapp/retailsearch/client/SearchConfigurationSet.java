/*
 * Holds named search configurations as a map, set only through the nested Builder.
 */
package com.amazon.searchapp.retailsearch.client;

import java.util.Map;

public class SearchConfigurationSet {

	private final Map<String, SearchConfiguration> configs;
	
    private SearchConfigurationSet(final Builder builder) {
    	// Keeps the builder's map reference as is; it is null if setConfigurations was never
    	// called, and later changes to that map stay visible.
    	this.configs = builder.configs;
    }
    
    public final Map<String, SearchConfiguration> getConfigurations() {
    	return this.configs;
    }
   
    // Builder
    
    public static final class Builder {
    	
     	private Map<String, SearchConfiguration> configs;
     	
		public final Builder setConfigurations(final Map<String, SearchConfiguration> configs) {
			this.configs = configs;
			return this;
		}

        public final SearchConfigurationSet build() {
        	return new SearchConfigurationSet(this);
        }
        
    }
}
