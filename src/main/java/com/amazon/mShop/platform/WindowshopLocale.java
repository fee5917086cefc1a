/*
 * Holds three process-wide locale values (current, default and system) in one enum instance, each
 * starting as EN_US. Static synchronized getters and setters read and write them under the enum
 * class lock, and every setter rejects null with IllegalArgumentException. The Canada and
 * China/Japan checks derive their answers from the current value via getCurrent.
 */
package com.amazon.mShop.platform;

public enum WindowshopLocale
{
    /**
     * Sole instance whose fields back the static accessors.
     */
    INSTANCE;

    private AppLocale mCurrent = AppLocale.EN_US;
    private AppLocale mDefault = AppLocale.EN_US;
    private AppLocale mSystem = AppLocale.EN_US;

    public synchronized static void setCurrent(AppLocale localeName)
            throws IllegalArgumentException
    {
        if (localeName == null) {
            throw new IllegalArgumentException("localeName must be specified");
        }

        // cap the current so it doesn't become the StorePicker only region
        if (!localeName.isStorePickerOnly) {
            // Reached only for locales that are not store-picker-only. A store-picker-only value
            // is ignored without an error, so the previous current locale stays in place.
            INSTANCE.mCurrent = localeName;
        }
    }

    /**
     * Returns the current locale.
     */
    public synchronized static AppLocale getCurrent()
    {
        return INSTANCE.mCurrent;
    }

    public synchronized static AppLocale getDefault()
    {
        return INSTANCE.mDefault;
    }

    public synchronized static AppLocale getSysDefault()
    {
        return INSTANCE.mSystem;
    }

    public synchronized static void setDefault(AppLocale locale)
            throws IllegalArgumentException
    {
        if (locale == null) {
            throw new IllegalArgumentException("locale must be specified");
        }
        INSTANCE.mDefault = locale;
    }

    public synchronized static void saveSysDefault(AppLocale locale)
            throws IllegalArgumentException
    {
        if (locale == null) {
            throw new IllegalArgumentException("locale must be specified");
        }
        INSTANCE.mSystem = locale;
    }

    public static boolean isCanada()
    {
        return isCanada(getCurrent());
    }

    /**
     * Works for any value, so a null locale returns false rather than throwing.
     */
    public static boolean isCanada(AppLocale locale)
    {
        return locale == AppLocale.EN_CA || locale == AppLocale.FR_CA;
    }

    public static boolean isChinaOrJapan()
    {
        AppLocale locale = getCurrent();
        return locale == AppLocale.ZH_CN || locale == AppLocale.JA_JP;
    }

}
