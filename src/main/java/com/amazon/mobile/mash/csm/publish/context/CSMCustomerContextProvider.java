package com.amazon.mobile.mash.csm.publish.context;

import android.util.Log;

/**
 * Provider that can give out CSMCustomerContext object instance. The instance will only be created the first
 * time when calling getInstance(). This is a singleton object.
 */
public final  class CSMCustomerContextProvider {
    private static final String TAG = CSMCustomerContextProvider.class.getSimpleName();
    private CSMCustomerContext mCSMCustomerContext = null;
    private Class mCSMCustomerContextImplClass = null;

    /**
     * Holder for the Context Provider
     */
    private static class CSMCustomerContextHolder {
        /**
         * The holder class is initialized on the first getInstance call, which runs the
         * constructor exactly once under JVM class-init locking.
         */
        private static final CSMCustomerContextProvider INSTANCE = new CSMCustomerContextProvider();
    }

    /**
     * Private constructor to use the instance.
     */
    private CSMCustomerContextProvider() {
        // The class lookup must come first, because instantiation is skipped while the class is
        // null.
        getCSMCustomerContextImplClass();
        getCSMCustomerContextImpl();
    }

    /**
     * Get an instance of the CSMCustomerContextProvider if it exists.
     * return A singleton CSMCustomerContextProvider instance.
     */
    public static CSMCustomerContextProvider getInstance() {
        return CSMCustomerContextHolder.INSTANCE;
    }

    /**
     * Method that gets an instance of a customer context.
     * @return a workable customer context to create a metric with.
     */
    public CSMCustomerContext getCSMCustomerContext() {
        return mCSMCustomerContext;
    }

    /**
     * Method that initializes the Class of the CSM Customer Context.
     */
    private void getCSMCustomerContextImplClass() {
        // Getting class for CSMCustomerContextImpl.
        try {
            // Loaded with initialize=false, so static initializers run only when it is
            // instantiated. If it is absent, the context stays null.
            mCSMCustomerContextImplClass = Class.forName(
                    "com.amazon.csm.publish.context.CSMCustomerContextImpl"
                    , false, CSMCustomerContextProvider.class.getClassLoader());
        } catch (LinkageError | ClassNotFoundException | SecurityException e) {
            Log.e(TAG, "CSMCustomerContextImpl is not available", e);
        }

    }

    /**
     * Method that initializes a new instance of the CSMCustomerContext
     */
    private void getCSMCustomerContextImpl() {
        if (mCSMCustomerContextImplClass != null) {
            try {
                // Needs an accessible no-arg constructor. On failure the context stays null.
                mCSMCustomerContext = (CSMCustomerContext) mCSMCustomerContextImplClass.newInstance();
            } catch (LinkageError | IllegalAccessException | InstantiationException | SecurityException e) {
                Log.e(TAG, "Class is not available ", e);
            }
        }
    }
}
