package com.amazon.mShop.skin;

/**
 * <p><b>Description:</b></p>
 * <p>
 * This class provides access to the current SkinConfig and allows listeners for when it changes.
 * </p>
 */
public interface SkinConfigService {
    /**
     * @return The skinConfig currently being used
     */
    public SkinConfig getSkinConfig();

    /**
     * Set the current SkinConfig to skinConfig.
     * @param skinConfig The SkinConfig to be displayed
     * @param isStickyMode whether the SkinConfig is set in sticky mode
     */
    public void setSkinConfig(SkinConfig skinConfig, final boolean isStickyMode);

    /**
     * This interface gives these four flags no setters, so their values come entirely from the
     * implementation.
     */
    public boolean isBlackBeltEnabled();

    public boolean isGradientAnimated();

    public boolean isGradientEnabled();

    public boolean isSkyEnabled();

    /**
     * Adds a skinConfigListener.
     * @param listener the listener that should be informed of skinConfig changes
     */
    public void addSkinConfigListener(SkinConfigListener listener);

    /**
     * Removes a skinConfigListener.
     * @param listener the listener that should be dropped from receiving interface invocations
     */
    public void removeSkinConfigListener(SkinConfigListener listener);

}
