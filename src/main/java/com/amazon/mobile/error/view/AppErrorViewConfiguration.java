package com.amazon.mobile.error.view;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Configuration object to describe an error view. An error view could take different ways to associated with the
 * same app error. For example, a 5k error could be shown with a "try again button", or even a small banner without 
 * buttons. This requires us to define various kinds of error views.
 * 
 * Each AppErrorViewConfiguration specific view type has the corresponding builder to build a view which meets
 * their needs, which we be the typical way for clients to create an object of AppErrorViewConfiguration.
 *
 */
public final class AppErrorViewConfiguration {

    static final String ERROR_MESSAGE = "errorMessage";
    static final String LAYOUT_ID = "layoutId";
    static final String ERROR_IMAGE = "errorImage";
    static final String PRIMARY_ACTION_TEXT = "primaryActionText";
    static final String ERROR_CODE = "errorCode";
    static final String PRIMARY_ACTION = "primaryAction";
    static final String ROOT_RESOURCE_ID = "rootResourceId";
    static final String PRIMARY_BUTTON_TEXT = "primaryButtonText";

    /**
     * -1 is returned in place of a missing resource id, so callers must check for it.
     */
    static final int ERROR_RESOURCE_ID = -1;

    private AppErrorViewType errorViewType;
    
    /**
     * Keys are the constants above. Each getter casts its value to the type it returns.
     */
    private Map<String, Object> errorConfigs = new HashMap<String, Object>();

    /**
     * get the type of error view.
     * 
     * @return AppErrorViewType
     * @see AppErrorViewType
     */
    public AppErrorViewType getErrorViewType() {
        return errorViewType;
    }
    
    /**
     * Get the layout id used by current error view.
     * 
     * @return resourceId for layout
     */
    public int getErrorViewLayoutId() {
        // A stored non-Integer value throws ClassCastException.
        return (Integer) getErrorConfigField(LAYOUT_ID, ERROR_RESOURCE_ID);
    }

    /**
     * get the id of root node in the layout file used by current error view.
     * 
     * @return resourceId for root view
     */
    public int getErrorViewRootResourceId() {
        return (Integer) getErrorConfigField(ROOT_RESOURCE_ID, ERROR_RESOURCE_ID);
    }
    
    /**
     * get the id used by current view.
     * 
     * @return resourceId for error image resourceId
     */
    public int getErrorImageResourceId() {
        return (Integer) getErrorConfigField(ERROR_IMAGE, ERROR_RESOURCE_ID);
    }

    /**
     * get the describing errorMessage.
     *  @return the errorMessage
     */
    public String getErrorMessage() {
        // Null when no message was set.
        return  (String) getErrorConfigField(ERROR_MESSAGE, null);
    }
    
    /**
     * get the text of the primary action.
     *  @return the primary action text
     */
    public String getPrimaryActionText() {
        return  (String) getErrorConfigField(PRIMARY_ACTION_TEXT, null);
    }

    /**
     * get the text displayed on the action button.
     *  @return the primary button text
     */
    public String getPrimaryButtonText() {
        return  (String) getErrorConfigField(PRIMARY_BUTTON_TEXT, null);
    }

    /**
     * Ger the primary action of current error view.
     *  @return listener
     */
    public AppErrorAction getPrimaryAction() {
        return (AppErrorAction) getErrorConfigField(PRIMARY_ACTION, null);
    }
    
    /**
     * get the error code.
     * @return the error code represented in string
     */
    public String getErrorCode() {
        return (String) getErrorConfigField(ERROR_CODE, null);
    }

    /**
     * get value for specified key.
     * @param fieldName field to get
     * @param defaultValue default Value in case of null.
     * @return value of passed-in field.
     */
    private Object getErrorConfigField(final String fieldName, final Object defaultValue) {
        Object value = errorConfigs.get(fieldName);
        // A stored null also yields the default.
        return value == null ? defaultValue : value;
    }

    /**
     * Private, so instances come only from a Builder.
     */
    private AppErrorViewConfiguration(@Nonnull final AppErrorViewType appErrorViewType) {
        errorViewType = appErrorViewType;
    }

    /**
     * For a particular type of error view, its configuration can only be created from corresponding builder.
     * 
     *
     */
    public abstract static class Builder {
        /**
         * The builder writes straight into this instance. getAppErrorViewConfiguration hands out
         * the same object, so later setter calls change it too.
         */
        private AppErrorViewConfiguration appErrorViewConfiguration;

        /**
         * Each concrete builder is associated with one specific error view type.
         * @param appErrorViewType type of AppErrorView that current builder builds
         */
        public Builder(final AppErrorViewType appErrorViewType) {
            appErrorViewConfiguration = new AppErrorViewConfiguration(appErrorViewType);
        }

        /**
         * 
         * @param key field name
         * @param value corresponding to specified field
         */
        protected void setErrorConfigField(@Nonnull final String key, final Object value) {
            // Null values are stored, but the getters read them back as defaults.
            appErrorViewConfiguration.errorConfigs.put(key, value);
        }

        /**
         * check the specified key in current editing error view configuration. 
         * @param key the field name of fields to be checked.
         * @throws AppErrorViewException if current field has Empty value. 
         */
        protected void validateFieldNotEmpty(final String key) throws AppErrorViewException {
            // The value is cast to String, so a non-String value throws ClassCastException.
            String emptyString = (String) appErrorViewConfiguration.errorConfigs.get(key);
            // Both null and "" are rejected. Whitespace-only text passes.
            if (emptyString == null || "".equals(emptyString)) {
                throw new AppErrorViewException(String.format(AppErrorViewException.FORMAT_DOUBLE_STRING, 
                        AppErrorViewException.EMPTY_INPUTS, key));
            }
        }
        
        /**
         * check the specified key in current editing error view configuration.
         * @param key the field name of fields to be checked.
         * @throws AppErrorViewException if current field has null value 
         */
        protected void validateFieldNotNull(final String key) throws AppErrorViewException {
            // Only null is rejected. Empty strings pass.
            Object value = appErrorViewConfiguration.errorConfigs.get(key);
            if (value == null) {
                throw new AppErrorViewException(String.format(AppErrorViewException.FORMAT_DOUBLE_STRING, 
                        AppErrorViewException.NULL_INPUTS, key));
            }
        }

        /**
         * get the underlying AppErrorViewConfiguration for current builder.
         * @return AppError
         */
        protected AppErrorViewConfiguration getAppErrorViewConfiguration() {
            return appErrorViewConfiguration;
        }
        
        /**
         * Build AppErrorViewConfiguration based on the type of error view.
         * 
         * @return AppErrorViewConfiguration
         */
        public abstract AppErrorViewConfiguration build();
    }

    /**
     * Get a builder for a particular type of error view. 
     *
     * @param errorViewType - used to choose a corresponding builder
     * @return a builder related to the specified type
     */
    public static Builder getBuilder(@Nonnull final AppErrorViewType errorViewType) {
        // A null type throws NullPointerException here. Every type except WHOLE_PAGE_VIEW gets
        // NoneViewBuilder.
        switch (errorViewType) {
        case WHOLE_PAGE_VIEW:
            return new WholePageErrorViewConfigurationBuilder();
        default:
            return new NoneViewBuilder();
        }
    }
}
