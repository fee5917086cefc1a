package com.amazon.mShop.appConfig;

/**
 * A component's config as AppConfig keeps it: the component's key and its values as a JSON string.
 */
public interface ConfigProvider {

    String getComponentKey();

    String toJsonStr();
}
