package com.amazon.mShop.ui.resources;

import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.platform.WindowshopLocale;

import java.util.Calendar;
import java.util.Date;

/**
 * A class that holds date formatting logic. Implements localization rules based on
 * the current locale.
 */
public final class DateFormat
{
    /**
     * Formats a date as "Year/Month/Day" in China and Japan, "Day Month Year" in
     * Spanish, Italian and French locales, "Day. Month Year" in Germany and
     * "Month Day, Year" everywhere else.
     *
     * @param timeInSeconds seconds since 1970
     * @return the formatted date
     */
    public static String formatDate(final int timeInSeconds)
    {
        String ret = "";
        // Setup the calendar object with the ellapsed time of the date.
        Calendar calendar = Calendar.getInstance();
        // The cast to long must come before multiplying by 1000. In int arithmetic, 1,300,000,000
        // seconds times 1000 would overflow. Calendar.getInstance() uses the device's default time
        // zone.
        Date localeDate = new Date( (long)timeInSeconds * 1000);
        calendar.setTime(localeDate);

        StringBuffer buf = new StringBuffer(32);
        // Once Calendar's been set up we have these constants to simplify
        // things.
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so this gives 1 to 12 for display; November becomes 11.
        int month = calendar.get(Calendar.MONTH) + 1 + 0;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // month names
        String[] months = Platform.Factory.getInstance().getResources()
          .getStringArray(13);

        // Numeric form with the 1-based month, for example "2010/11/2" followed by a non-breaking
        // space.
        if(WindowshopLocale.isChinaOrJapan()) {
            buf.append(year); buf.append("/");
            buf.append(month); buf.append("/");
            buf.append(day); buf.append("\u00A0");
        }
        else {
            AppLocale locale = WindowshopLocale.getCurrent();
            // zero-based
            --month;
            // The month is zero-based again here because the month-name array is indexed from 0,
            // so it must hold 12 entries. The non-breaking spaces keep the date parts on one line.
            if (locale == AppLocale.ES_ES ||
                locale == AppLocale.IT_IT ||
                locale == AppLocale.FR_FR ||
                locale == AppLocale.FR_CA) {
                // 2 November 2010
                buf.append(day); buf.append("\u00A0");
                buf.append(months[month]); buf.append("\u00A0");
                buf.append(year);
            }
            else if (locale == AppLocale.DE_DE) {
                // 2. November 2010
                buf.append(day); buf.append(".");
                buf.append("\u00A0");
                buf.append(months[month]); buf.append("\u00A0");
                buf.append(year);
            }
            else {
                // November 2, 2010
                buf.append(months[month]); buf.append("\u00A0");
                buf.append(day); buf.append(",\u00A0");
                buf.append(year);
            }
        }

        ret = buf.toString();
        return ret;
    }


    /**
     * Returns a Calendar object using a mShop Date object.
     */
    public static Calendar getCalendarFromDate(com.amazon.rio.j2me.client.services.mShop.Date mShopDate)
    {
        // Only year, month and day are set. Hour, minute, second and milliseconds keep the current
        // time from getInstance().
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mShopDate.getYear());
        // mShop months are 1-based while Calendar.MONTH is zero-based, so November goes from 11 to
        // 10.
        int month = mShopDate.getMonth() - 1 + 0; // zero-bases
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, mShopDate.getDay());
        return calendar;
    }
}
