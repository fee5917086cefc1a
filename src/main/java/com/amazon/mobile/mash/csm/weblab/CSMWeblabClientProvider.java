package com.amazon.mobile.mash.csm.weblab;

import android.util.Log;

/**
 *  The CSMWeblabClientProvider class provides access to the application level
 *  client for CSM Weblab.
 *
 *  Uses the Initialization on Demand Holder design pattern.   The CSMWeblabClient 
 *  is created when the CSMWeblabClientHolder is accessed.
 *
 */

public final class CSMWeblabClientProvider {
    
    private static final String TAG = CSMWeblabClientProvider.class.getSimpleName();
    
    /** Reference to Class for CSMWeblabClientImpl */
    private Class mCSMWeblabClientClass = null;
    
    /** Reference to CSMWeblabClientImpl */
    private CSMWeblabClient mCSMWeblabClient = null;
    
    /**
     *  Constructor
     */
    private CSMWeblabClientProvider() {
        
        // The class lookup must run first, because the instance is only created when the Class
        // reference is non-null.
        getCSMWeblabClientImplClass(); 
        getCSMWeblabClienttImpl();
    }
    
    /**
     *  Retrieve the CSM weblab client provider singleton
     *
     *  @return CSMWeblabClientProvider
     */
    public static CSMWeblabClientProvider getInstance() {
        
        return CSMWeblabClientHolder.INSTANCE;
    }
    
    /**
     * Retrieve the CSMWeblabClient.
     *
     * @return CSMWeblabClient
     */
    public CSMWeblabClient getCSMWeblabClient() {
        
        // Null when the implementation class is absent or could not be instantiated, so callers
        // must check before use.
        return mCSMWeblabClient;
    }
    
    /**
     * Initialize Class reference for CSMWeblabClientImpl class.
     */
    private void getCSMWeblabClientImplClass() {
        
        try {
  
            // Loaded by name so the provider still works when the implementation is absent.
            // Passing false defers static initialization until newInstance. Each failure is logged
            // and leaves the field null.
            mCSMWeblabClientClass = Class.forName("com.amazon.csm.weblab.CSMWeblabClientImpl",
                                                 false,
                                                 CSMWeblabClientProvider.class.getClassLoader());
        } catch (LinkageError le) {
            
            Log.e(TAG, "CSMWeblabClientImpl is not available", le);
        } catch (ClassNotFoundException cnfe) {
            
            Log.e(TAG, "CSMWeblabClientImpl is not available", cnfe);
        } catch (SecurityException se) {
            
            Log.e(TAG, "CSMWeblabClientImpl is not available", se);
        }
    }
    
    /**
     * Create an instance of the CSMWeblabClientImpl.
     */
    private void getCSMWeblabClienttImpl() {
        
        if (mCSMWeblabClientClass != null) {
            
            try {
                
                // Needs an accessible no-arg constructor, and the cast assumes the class
                // implements CSMWeblabClient.
                mCSMWeblabClient = (CSMWeblabClient)mCSMWeblabClientClass.newInstance();
            } catch (LinkageError le) {
                
                Log.e(TAG, "Class is not available ", le);
            } catch (IllegalAccessException iae) {

                Log.e(TAG, "Class is not available ", iae);
            } catch (InstantiationException ie) {
                
                Log.e(TAG, "Class is not available ", ie);
            } catch (SecurityException se) {
                
                Log.e(TAG, "Class is not available ", se);
            }
        }
    }
    
    /**
     * Provides the Initialization on Demand Holder initialization for access to
     * the CSMWeblabClientProvider.
     */
    private static class CSMWeblabClientHolder {
        
        /**
         * JVM class initialization creates this exactly once, lazily and thread-safely, on the
         * first getInstance call.
         */
        private static final CSMWeblabClientProvider INSTANCE = new CSMWeblabClientProvider(); 
    }

}
