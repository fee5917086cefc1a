/*
 * Holds one process-wide StartupTaskService, which must be registered through the setter before
 * the getter is called. Until then the getter throws IllegalStateException.
 */
package com.amazon.mShop.android.startupTask.api;

import com.google.common.base.Preconditions;

public class StartupServiceProvider {
	
    private static StartupTaskService sStartupTaskService;

    public static synchronized StartupTaskService getStartupTaskService() {
    	Preconditions.checkState(sStartupTaskService != null, "Startup Service is not valid!");
        return sStartupTaskService;
    }
    
    public static void setStartupTaskService(final StartupTaskService startupTaskService) {
    	// A null argument throws IllegalArgumentException, so any service stored earlier is kept.
    	Preconditions.checkArgument(startupTaskService != null, "Startup Service can't be null!");
    	sStartupTaskService = startupTaskService;
    }

}
