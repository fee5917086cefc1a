/*
 * The constructor indexes the build's registrations by module name. initialize then builds the
 * generated component by reflection and must run before any module is initialized.
 * initializeModulesRequiredOnAppStart and initializeModuleForService both funnel into
 * initializeModule. That method marks the name in mInitializedModules under the object's lock,
 * asks the component for the registration's subcomponent, and passes it to the module inside a
 * ModuleContext, timed as a startup latency event. The component and the set of initialized names
 * are the shared state.
 */
package com.amazon.shopkit.runtime.internal;

import android.app.Application;
import android.util.Log;

import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the generated ShopKit Dagger component from the modules of the build, and initializes each
 * module, at most once, with its subcomponent: on app start when the build asks for it, otherwise
 * when one of its services is first needed.
 */
public class ShopKitModuleInitializer {
    private static final String TAG = ShopKitModuleInitializer.class.getSimpleName();

    private final ShopKitModuleBuildInformation mBuildInformation;
    private final Application mApplication;
    private final StartupLatencyLogger mStartupLatencyLogger;
    /**
     * Keyed by module name; a later registration under the same name replaces the earlier one.
     */
    private final Map<String, ShopKitModuleRegistration> mRegistrations = new HashMap<String, ShopKitModuleRegistration>();
    /**
     * Names already taken by initializeModule, read and written only under its lock.
     */
    private final Set<String> mInitializedModules = new HashSet<String>();
    /**
     * Null until initialize succeeds; createSubcomponent refuses to run before that.
     */
    private Object mComponent;

    public ShopKitModuleInitializer(final ShopKitModuleBuildInformation buildInformation,
                                    final Application application,
                                    final StartupLatencyLogger startupLatencyLogger) {
        mBuildInformation = buildInformation;
        mApplication = application;
        mStartupLatencyLogger = startupLatencyLogger;
        for (final ShopKitModuleRegistration registration : buildInformation.getShopKitModuleRegistrations()) {
            mRegistrations.put(registration.getModuleName(), registration);
        }
    }

    /**
     * Builds the Dagger component through its generated builder, handing it this initializer and
     * every registered module.
     *
     * @return the component
     */
    public Object initialize() {
        final Class<?> componentClass = mBuildInformation.getDaggerGeneratedComponentClass();
        try {
            // builder is static, so it is invoked with a null receiver.
            final Object builder = componentClass.getMethod("builder").invoke(null);
            // The internal module goes in first and gives the graph this initializer and its
            // Application.
            invokeModuleSetter(builder, new ShopKitInternalDaggerModule(this));
            // HashMap order is unspecified, which does not matter because each setter is picked by
            // the module's type.
            for (final ShopKitModuleRegistration registration : mRegistrations.values()) {
                invokeModuleSetter(builder, registration.getModule());
            }
            mComponent = builder.getClass().getMethod("build").invoke(builder);
        } catch (final NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot build " + componentClass.getName(), e);
        } catch (final InvocationTargetException e) {
            // Exceptions thrown inside builder or build arrive wrapped, so their own cause is
            // passed on as the cause.
            throw new IllegalStateException("Cannot build " + componentClass.getName(), e.getCause());
        }
        return mComponent;
    }

    /**
     * Calls the builder's setter for the module's type, if the component uses that module.
     */
    private static void invokeModuleSetter(final Object builder, final Object module)
            throws IllegalAccessException, InvocationTargetException {
        // Matches the first public one-argument method whose parameter type is exactly the
        // module's runtime class. A setter declared for a supertype is not matched, and with no
        // match the builder is left as is.
        for (final Method method : builder.getClass().getMethods()) {
            final Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 1 && parameters[0] == module.getClass()) {
                method.invoke(builder, module);
                return;
            }
        }
    }

    /**
     * @return the application the modules run in
     */
    public Application getApplication() {
        return mApplication;
    }

    public void initializeModulesRequiredOnAppStart() {
        // Modules are initialized in the order the build lists them.
        for (final String moduleName : mBuildInformation.getModulesToBeInitializedOnAppStart()) {
            initializeModule(moduleName);
        }
    }

    /**
     * Initializes the module that owns the service; a service that no module of the build owns
     * needs no initialization.
     */
    public void initializeModuleForService(final String serviceClassName) {
        // Looked up by service interface name; with no owner, nothing is initialized.
        final String moduleName = mBuildInformation.getServiceOwnerModules().get(serviceClassName);
        if (moduleName != null) {
            initializeModule(moduleName);
        }
    }

    /**
     * Synchronized, and because Java locks are reentrant, a module may ask for another module's
     * service during its own initialize on the same thread. Asking for its own service returns at
     * once, because its name is already in the set.
     */
    private synchronized void initializeModule(final String moduleName) {
        // The name is recorded before any work, so a name without a registration, or a module
        // whose initialize throws, is not tried again.
        if (!mInitializedModules.add(moduleName)) {
            return;
        }
        final ShopKitModuleRegistration registration = mRegistrations.get(moduleName);
        if (registration == null) {
            Log.w(TAG, "No registration for module " + moduleName);
            return;
        }
        // For a module named Voice the event is ShopKit_Voice_Initialize.
        final EventLogger.Event event = mStartupLatencyLogger.start("ShopKit_" + moduleName + "_Initialize");
        final Object subcomponent = createSubcomponent(registration.getSubcomponentClass());
        final ShopKitModule module = registration.getModule();
        // The module receives the subcomponent through the context and casts it to its own type.
        module.initialize(new ModuleContext() {
            @Override
            public Object getSubcomponent() {
                return subcomponent;
            }
        });
        event.end();
    }

    /**
     * @return the subcomponent of the given type, from the component's accessor for it
     */
    private Object createSubcomponent(final Class<?> subcomponentClass) {
        if (mComponent == null) {
            throw new IllegalStateException("initialize() must run before modules are initialized");
        }
        // Picks the first public no-argument method whose return type is exactly the subcomponent
        // class.
        for (final Method method : mComponent.getClass().getMethods()) {
            if (method.getReturnType() == subcomponentClass && method.getParameterTypes().length == 0) {
                try {
                    return method.invoke(mComponent);
                } catch (final IllegalAccessException e) {
                    throw new IllegalStateException("Cannot create " + subcomponentClass.getName(), e);
                } catch (final InvocationTargetException e) {
                    // The accessor's own exception is passed on as the cause.
                    throw new IllegalStateException("Cannot create " + subcomponentClass.getName(), e.getCause());
                }
            }
        }
        throw new IllegalStateException("The ShopKit component has no " + subcomponentClass.getName());
    }
}
