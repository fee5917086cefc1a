package com.amazon.mShop.menu.rdc.config;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * This controls what endpoint to use during remote fetch and advise whether remote fetch is used or not.
 */
public interface RemoteFetchConfig {
    /**
     * @return boolean indicating whether to use remote endpoint or not
     */
    boolean getShouldUseRemoteData();

    /**
     *
     * @param marketplace marketplace id
     * @param locale locale
     * @return the remote endpoint url with geo replacements applied
     */
    String getRemoteEndpoint(@Nonnull Marketplace marketplace, @Nonnull Locale locale);

    /**
     *
     * @param marketplace marketplace id
     * @param locale locale
     * @param rdcEndpoint Debug RDC Endpoint, only effective for debug
     * @param mbpEndpointUrl MBP URL configured by developer, only effective for debug
     * @param previewEndpointUrl Voyager preview URL configured by developer, only effective for debug
     * @return the remote endpoint URL for a specified marketplace, locale.
     */
    String getDebugRemoteEndpoint(@Nonnull Marketplace marketplace, @Nonnull Locale locale, RDCConfig.RDCEndpoint rdcEndpoint, String mbpEndpointUrl, String previewEndpointUrl);

    /**
     * @return the time interval between each fetch
     */
    int getRemoteFetchInterval();
}
