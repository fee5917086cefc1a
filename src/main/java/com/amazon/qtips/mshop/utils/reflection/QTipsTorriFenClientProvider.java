/*
 * Supplies an optional QTips client that is looked up by class name at run time, so code works
 * whether or not the implementation is in the build. The singleton is created lazily by the holder
 * class; its constructor only checks that the class exists, without initializing it. The first
 * call to get that finds the class invokes its static getInstance and caches the returned client.
 * If the class is missing, get always returns null.
 */
package com.amazon.qtips.mshop.utils.reflection;

import android.util.Log;

import com.amazon.qtips.mshop.api.QTipsMShopAndroidClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper class for providing QTips mShop Client instance.
 */
class QTipsTorriFenClientProvider {

    private static final String TAG = QTipsTorriFenClientProvider.class.getSimpleName();

    private QTipsMShopAndroidClient mQTipsMShopClient = null;
    private Class mQTipsMShopClientImplementationClass = null;

    /**
     * Get instance of the provider.
     *
     * @return - QTipsTorriFenClientProvider-singleton instance.
     */
    static QTipsTorriFenClientProvider getInstance() {
        return QTipsTorriFenClientSingletonHolder.INSTANCE;
    }

    /**
     * Private constructor for singleton
     */
    private QTipsTorriFenClientProvider() {
        queryForQTipsMShopClientInBuild();
    }

    /**
     * Get QTips client instance.
     *
     * @return - QTipsMShopAndroidClient
     */
    synchronized QTipsMShopAndroidClient get() {
        // A null result from getInstance is not cached, so each later call tries again.
        if (this.mQTipsMShopClient == null && this.mQTipsMShopClientImplementationClass != null) {
            this.mQTipsMShopClient = getQTipsTorriFenClientImpl();
        }
        return this.mQTipsMShopClient;
    }

    /**
     * Checks whether the QTips MShop client implementation is present in the build
     */
    private synchronized void queryForQTipsMShopClientInBuild() {
        // Passing false for initialize means the class's static initializers do not run during
        // this check.
        try {
            // Look for QTips MShop client implementation
            mQTipsMShopClientImplementationClass = Class.forName("com.amazon.qtips.mshop.QTipsTorriFenClientImpl",
                    false, QTipsTorriFenClientProvider.class.getClassLoader());
        } catch (LinkageError | ClassNotFoundException | SecurityException e) {
            // On any failure the class field stays null, and get returns null from then on.
            Log.w(TAG, "QTips MShop Client is not Available in this build");
        }
    }

    /**
     * Get and create QTips MShop client instance.
     *
     * @return - QTipsMShopAndroidClient
     */
    private synchronized QTipsMShopAndroidClient getQTipsTorriFenClientImpl() {
        QTipsMShopAndroidClient client = null;
        if (mQTipsMShopClientImplementationClass != null) {
            try {
                // getMethod finds only a public getInstance taking no parameters.
                Method getInstanceMethod = mQTipsMShopClientImplementationClass
                        .getMethod("getInstance");
                // The receiver is null because getInstance is static. This call also runs the
                // class's static initialization for the first time.
                client = (QTipsMShopAndroidClient) getInstanceMethod.invoke(null);
            } catch (LinkageError | IllegalAccessException | SecurityException
                    | NoSuchMethodException | InvocationTargetException e) {
                Log.e(TAG, "QTips MShop Client is not Available in this build", e);
                // The reflective failure is rethrown unchecked, with the original exception kept
                // as the cause.
                throw new RuntimeException("An error has occurred while instantiating the following class: "
                        + this.mQTipsMShopClientImplementationClass.getCanonicalName(), e);
            }
        }
        return client;
    }

    /**
     * Singleton for {@link QTipsTorriFenClientProvider}
     */
    private static class QTipsTorriFenClientSingletonHolder {
        /**
         * The JVM initializes this holder class only on the first getInstance call and does so
         * thread-safely, so exactly one provider is built.
         */
        private static final QTipsTorriFenClientProvider INSTANCE = new QTipsTorriFenClientProvider();
    }
}
