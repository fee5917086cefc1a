package com.amazon.retailsearch.client;

import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import com.amazon.search.resources.log.AppLog;
import com.amazon.search.resources.log.MessageLogger;
import com.amazon.searchapp.retailsearch.client.SearchListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.inject.Inject;

/**
 * Dispatches {@link InvocationHandler} method calls on UI thread.
 * <p>
 * <b>Usage:</b>
 * <blockquote>
 * <pre>{@code
 * SearchListener async = UiInvocationHandler.createUiProxy(someSearchListener, SearchListener.class);
 * async.success...
 * }</pre>
 * </blockquote>
 * <p>
 * Only {@code void} methods are supported. Other return types will return {@code null} immediately.
 */
public class UiInvocationHandler<T> implements InvocationHandler {
    
    private static final MessageLogger log = AppLog.getLog(UiInvocationHandler.class);
    @Inject
    RetailSearchAndroidPlatform platform;
    /**
     * Held weakly so the proxy does not keep the listener alive; once it is collected, calls are
     * dropped silently.
     */
    final private WeakReference<T> resourceRef;
    
    public UiInvocationHandler(T resource) {
        resourceRef = new WeakReference<T>(resource);
        // Cast to match the component's method signature; with erasure it has no runtime effect.
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectUiInvocationHandler((UiInvocationHandler<SearchListener>)this);
    }
    
    public Object invoke(Object proxy, final Method method, final Object[] args) {
        // Early exit skips queuing work for a listener that is already gone.
        if (resourceRef.get() == null) {
            return null;
        }

        platform.invokeLater(new Runnable() {
            public void run() {
                // Checked again on the UI thread because the listener can be collected between
                // queuing and running.
                T resource = resourceRef.get();
                if (resource == null) {
                    return;
                }

                try {
                    // Exceptions thrown by the target arrive wrapped in InvocationTargetException
                    // and are logged rather than propagated on the UI thread.
                    method.invoke(resource, args);
                } catch (Exception e) {
                    log.error("Failed to invoke method " + method.getName(), e);
                }
            }
        
        });
        // Returns before the queued call runs, so the caller never sees a result.
        return null;
    }
    
    /**
     * Returns a proxy of the given type whose methods invoke the corresponding
     * method of the given resource on the UI thread.
     * 
     * @param resource
     * @param type
     * @return proxy
     */
    public static <T> T createUiProxy(T resource, Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {
                type }, new UiInvocationHandler<T>(resource)));
    }
}
