package com.amazon.windowshop.guice;

import android.content.Context;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides access to the Guice injector, in order to provide dependency injection to the
 * application.
 */
public class GuiceInjector {
    // Used to read in the list of Guice module classes from the string array resource
    static final String MODULE_LIST_NAME = "guice_module_array";
    static final String MODULE_LIST_TYPE = "array";

    // Singleton methods
    private static Injector injector = null;

    /**
     * Builds one process-wide injector on the first call and returns it from then on. Synchronized
     * so that two first calls at once cannot build two injectors. Any context passed after the
     * first call is ignored.
     */
    public static synchronized Injector getInjector(Context context) {
        if (injector == null) {
            injector = initializeInjector(context);
        }

        return injector;
    }

    private static Injector initializeInjector(Context context) {
        final Iterable<? extends Module> allModules = createModuleListForContext(context);
        return Guice.createInjector(allModules);
    }

    // Reads the string array resource to retrieve the list of Guice module
    // dependencies to inject.
    private static Iterable<? extends Module> createModuleListForContext(Context context) {
        final List<Module> moduleList = new LinkedList<Module>();
        final String moduleClassNames[];
        final int resourceId =
                context.getResources().getIdentifier(MODULE_LIST_NAME, MODULE_LIST_TYPE,
                        context.getPackageName());

        // getIdentifier returns 0 when the array resource is absent. In that case the injector is
        // created with no modules rather than failing.
        if (resourceId > 0) {
            moduleClassNames = context.getResources().getStringArray(resourceId);
        } else {
            moduleClassNames = new String[] {};
        }
        // A bad class name, a class that is not a Module, or one that cannot be built with
        // newInstance aborts injector creation with a RuntimeException.
        try {
            for (final String moduleClassName : moduleClassNames) {
                final Class<? extends Module> moduleClass =
                        Class.forName(moduleClassName).asSubclass(Module.class);
                moduleList.add(moduleClass.newInstance());
            }
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }

        return moduleList;
    }
}
