package com.amazon.mShop.android.platform.content;

import java.lang.reflect.Constructor;

/**
 * Finds the delegate of a proxy component: the class named like the proxy, with "Delegate" in
 * place of its "Proxy" suffix (e.g. UploadServiceProxy -> UploadServiceDelegate), built with the
 * proxy. The manifest names the proxies; their delegates do the work.
 */
public final class ProxyDelegates {

    private ProxyDelegates() {
    }

    public static <D> D create(Object proxy, Class<D> delegateType) {
        final String proxyName = proxy.getClass().getName();
        if (!proxyName.endsWith("Proxy")) {
            throw new IllegalStateException(proxyName + " is not named as a proxy");
        }
        final String delegateName = proxyName.substring(0, proxyName.length() - "Proxy".length()) + "Delegate";
        try {
            final Class<?> delegateClass = Class.forName(delegateName, true, proxy.getClass().getClassLoader());
            for (Constructor<?> constructor : delegateClass.getConstructors()) {
                final Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 1 && parameters[0].isInstance(proxy)) {
                    return delegateType.cast(constructor.newInstance(proxy));
                }
            }
            throw new IllegalStateException(delegateName + " has no constructor taking " + proxyName);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No delegate " + delegateName + " for " + proxyName, e);
        }
    }
}
