package com.amazon.platform.extension.weblab;

import com.amazon.weblab.mobile.IMobileWeblab;

/**
 * <p>
 * Represents a weblab. Weblabs are created in the Weblabs class.
 * </p>
 */
public interface Weblab extends com.amazon.core.services.weblab.Weblab
{
    /**
     * Instances are produced by the configured WeblabFactory and stored by Weblabs.
     */
    public IMobileWeblab getWeblab();
}
