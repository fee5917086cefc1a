/*
 * Background intent service that refreshes three JSON config files for sunset rules, version
 * update and black days in the app's internal files directory. Each intent reads the URLs and
 * refresh intervals from the sunsetSharedPreferences store, falling back to the production URL
 * string resources and the default intervals. It then calls downloadFile once for each file, in
 * turn. downloadFile fetches a file only when the cached copy is missing or stale, and it hands
 * the write to SunsetConfigDownloadHelper. A failure is logged and recorded as a metric, so one
 * failed download does not stop the next.
 */
package com.amazon.mShop.sunsetting.control;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.mShop.sunsetting.R;
import com.amazon.mShop.sunsetting.utils.SunsettingMetricLogger;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class SunsetConfigDownloaderService extends IntentService {

    /**
     * Defaults are in milliseconds: one day for the rules and version update configs and seven
     * days for black days.
     */
    static final Long DEFAULT_SUNSET_CONFIG_REFRESH_INTERVAL_MILLIS = AlarmManager.INTERVAL_DAY;
    static final Long DEFAULT_VERSION_UPDATE_CONFIG_REFRESH_INTERVAL_MILLIS = AlarmManager.INTERVAL_DAY;
    static final Long DEFAULT_BLACK_DAYS_CONFIG_REFRESH_INTERVAL_MILLIS = AlarmManager.INTERVAL_DAY * 7;

    private static final String TAG = SunsetConfigDownloaderService.class.getSimpleName();
    SunsetConfigDownloadHelper mSunsetConfigDownloadHelper;

    public SunsetConfigDownloaderService() {
        super(TAG);
    }

    /**
     * @param intent Arguments supplied by the caller to the intent service.
     */
    @Override
    public void onHandleIntent(final Intent intent) {
        // A new helper is created for each intent before any download, because downloadFile uses
        // this field.
        mSunsetConfigDownloadHelper = new SunsetConfigDownloadHelper();
        // These preference keys are the ones SunsetDebugActivity writes, so debug overrides
        // replace the production URLs and default intervals.
        final SharedPreferences sharedPreferences = getSharedPreferences("sunsetSharedPreferences",
                Context.MODE_PRIVATE);

        final String sunsetConfigUrl = sharedPreferences.getString("sunsetConfigUrl",
                getString(R.string.urlSunsetConfigProd));
        final String blackDaysConfigUrl = sharedPreferences.getString("sunsetConfigBlackDaysUrl",
                getString(R.string.urlBlackDaysConfigProd));
        final String versionUpdateConfigUrl = sharedPreferences.getString("sunsetConfigVersionUpdateUrl",
                getString(R.string.urlVersionUpdateConfigProd));

        final long sunsetConfigRefreshInterval = sharedPreferences.getLong("sunsetConfigRefreshInterval",
                DEFAULT_SUNSET_CONFIG_REFRESH_INTERVAL_MILLIS);
        final long commonConfigRefreshInterval = sharedPreferences.getLong("sunsetVersionUpdateConfigRefreshInterval",
                DEFAULT_VERSION_UPDATE_CONFIG_REFRESH_INTERVAL_MILLIS);
        final long blackDaysConfigRefreshInterval = sharedPreferences.getLong("sunsetBlackDaysConfigRefreshInterval",
                DEFAULT_BLACK_DAYS_CONFIG_REFRESH_INTERVAL_MILLIS);

        downloadFile(sunsetConfigUrl, "sunsetting-upgrade-config.json", sunsetConfigRefreshInterval);
        downloadFile(versionUpdateConfigUrl, "sunsetting-version-update-config.json",
                commonConfigRefreshInterval);
        downloadFile(blackDaysConfigUrl, "sunsetting-black-days-config.json", blackDaysConfigRefreshInterval);
    }

    private String downloadFile(final String url, final String fileName, final long refreshInterval) {
        // getFileStreamPath resolves the name inside the same files directory the helper writes
        // to, so this checks the cached copy from the last download.
        final File fileCache = getFileStreamPath(fileName);

        // Example: with the one-day default of 86,400,000 ms, a file last modified 25 hours ago is
        // downloaded again, while one modified 23 hours ago is kept.
        if (!fileCache.exists() || System.currentTimeMillis() - fileCache.lastModified() > refreshInterval) {
            try {
                mSunsetConfigDownloadHelper.downloadFileToInternalStorage(url, this, fileName);
            } catch (final MalformedURLException e) {
                Log.e(TAG, "Malformed Url provided : " + url, e);
                SunsettingMetricLogger.recordErrorMetricEvent(TAG, e);
            } catch (final IOException e) {
                Log.e(TAG, "IO exception when downloading config ", e);
                SunsettingMetricLogger.recordErrorMetricEvent(TAG, e);
            }
        } else {
            Log.v(TAG, fileName + " file already exists and not older than " + refreshInterval
                    + " millis");
        }
        // Returns the file name whether or not a download was attempted or succeeded.
        return fileName;
    }
}
