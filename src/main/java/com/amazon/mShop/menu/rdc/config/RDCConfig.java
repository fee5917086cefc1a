package com.amazon.mShop.menu.rdc.config;

import android.content.Context;

import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.data.ContextManager;
import com.amazon.mShop.menu.rdc.processor.DataProcessor;

import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class is used by {@link RemoteDataController} to determine what data source to use
 * and working with data source/destination.
 */
public class RDCConfig {
    public enum RDCEndpoint {
        INTEG, GAMMA, PROD, MBP, CUSTOM, SANDBOX
    }

    @Nonnull
    private String mMenuName;

    @Nonnull
    private String mGroupName;


    @Nonnull
    private String mTreeName;

    /** This contains all services required by RDC */
    @Nonnull
    private RequiredServicesConfig mRequiredServices;

    /** This contains all configuration on bundled data */
    @Nonnull
    private BundledConfig mBundledDataConfig;

    /** This controls configuration on remote fetch. If null, remote fetch should be disabled */
    @Nullable
    private RemoteFetchConfig mRemoteFetchConfig;

    /** This listens RDC events */
    @Nullable
    private RDCListener mListener;

    /**
     * The context is held weakly so this config does not keep it alive; getContext() returns null
     * once it has been collected.
     */
    @Nonnull
    private WeakReference<Context> mContext;

    /**
     * Stays null until setRemoteDataController is called, and is held weakly so the config does
     * not keep the controller alive.
     */
    @Nullable
    private WeakReference<RemoteDataController> mRemoteDataController;

    public RDCConfig(@Nonnull Context context,
                     @Nonnull String menuName,
                     @Nonnull String groupName,
                     @Nonnull String treeName,
                     @Nonnull RequiredServicesConfig requiredServices,
                     @Nonnull BundledConfig bundledDataConfig,
                     @Nullable RemoteFetchConfig remoteFetchConfig,
                     @Nullable RDCListener listener) {
        mContext = new WeakReference<>(context);
        mMenuName = menuName;
        mGroupName = groupName;
        mTreeName = treeName;
        mRequiredServices = requiredServices;
        mBundledDataConfig = bundledDataConfig;
        mRemoteFetchConfig = remoteFetchConfig;
        mListener = listener;
    }

    /**
     * Returns null both before a controller is set and after it has been collected. Listener
     * callbacks receive this value, so they must accept null.
     */
    @Nullable
    public RemoteDataController getRemoteDataController() {
        if (mRemoteDataController != null) {
            return mRemoteDataController.get();
        }

        return null;
    }

    @Nonnull
    public String getMenuName() {
        return mMenuName;
    }

    @Nonnull
    public String getTreeName() {
        return mTreeName;
    }

    @Nonnull
    public String getGroupName() {
        return mGroupName;
    }

    @Nonnull
    public RequiredServicesConfig getRequiredServices() {
        return mRequiredServices;
    }

    @Nonnull
    public BundledConfig getBundledDataConfig() {
        return mBundledDataConfig;
    }

    @Nullable
    public RemoteFetchConfig getRemoteFetchConfig() {
        return mRemoteFetchConfig;
    }

    @Nullable
    public RDCListener getListener() {
        return mListener;
    }

    @Nullable
    public Context getContext() {
        return mContext.get();
    }

    /**
     * Replaces any earlier controller. A null argument is wrapped as well, so the getter then
     * returns null.
     */
    public void setRemoteDataController(RemoteDataController remoteDataController) {
        this.mRemoteDataController = new WeakReference<>(remoteDataController);

    }
    
    /**
     * Generates the DataProcessor based on this config's data source.
     * @param contextManager the Context Manager used by the DataManager
     * @return a configured DataProcessor
     */
    @Nonnull
    public DataProcessor generateDataProcessorWithContextManager(ContextManager contextManager) {
        // Builds a new processor on every call. contextManager may be null, because DataManager
        // passes its nullable argument straight through.
        return new DataProcessor(this, contextManager);
    }

    /**
     * A fixed value that every instance returns; it is not taken from any constructor argument.
     */
    public int getDataProcessInterval() {
        return 600;
    }

}
