/*
 * Registers a startup task that builds the weblab map during startup and then reports success
 * immediately.
 */
package com.amazon.mShop.startup.task;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.Collections;

class WeblabMapInitTaskDescriptor extends StartupTaskDescriptor {

    public WeblabMapInitTaskDescriptor(StartupTaskService.Priority priority) {
        super("taskWeblabMapInit", new StartupTask() {
            @Override
            public void apply(final TaskStateResolver helper, final ContextHolder contextHolder) {
                // The returned map is discarded, so this line matters only for what Weblabs does
                // when its map is first requested.
                Weblabs.getWeblabs();
                helper.success();
            }
        }, priority,  Collections.<String>emptySet(), Collections.<String>emptySet());
    }
}
