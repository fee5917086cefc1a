package com.amazon.mShop.gno;

import android.os.AsyncTask;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.util.DebugUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/** Asynctask which fetches the Avatar url and compares it with the one in preference.
 */
public class AvatarChangeListenerTask extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = AvatarChangeListenerTask.class.getSimpleName();

    private LogMetricsUtil mLogMetricsUtil;
    private String mImageKey;

    public interface AvatarChangeListener {
        void onAvatarChange(boolean avatarChange);
    }

    /**
     * The listener is held weakly so a running task does not keep it alive. If it has been
     * collected, the result is dropped.
     */
    WeakReference<AvatarChangeListener> mAvatarChnageListenerWeakRef;

    /** constructor */
    public AvatarChangeListenerTask(final AvatarChangeListener changeListener, final LogMetricsUtil mLogMetricsUtil, final String imageKey) {
        mAvatarChnageListenerWeakRef = new WeakReference<AvatarChangeListener>(changeListener);
        this.mLogMetricsUtil = mLogMetricsUtil;
        mImageKey = imageKey;
    }

    @Override
    /**
     * Method executed on a different thread which fetches the redirect url from the response
     * Returns true if Image url is changed.
     */
    protected Boolean doInBackground(String... params) {
        boolean isImageUrlChange = false;
        // Without a URL argument this returns false and makes no network request.
        if(params == null || params.length < 1) {
            return isImageUrlChange;
        }
        HttpURLConnection connection = null;
        String imageUrl = params[0];
        try {
            long startTimeInMillis = System.currentTimeMillis();
            final URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(1000);
            // Redirects are not followed, so the Location header of the redirect response itself
            // can be read. That header is what gets stored and compared.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            String imagePrefName= connection.getHeaderField("location");
            connection.disconnect();
            // A response without a Location header counts as unchanged, and no latency metric is
            // logged.
            if(imagePrefName == null) {
                return isImageUrlChange;
            }
            // The comparison ignores case. When nothing is stored yet, the first non-empty
            // location always counts as a change.
            String currentImagePrefName = NavMenuStorageUtils.readPref(mImageKey,"");
            //Check if image is same as one in pref, if its not change isImageUrlChange
            if(!imagePrefName.equalsIgnoreCase(currentImagePrefName)) {
                //Save image pref name in preference
                NavMenuStorageUtils.savePref(mImageKey, imagePrefName);
                isImageUrlChange = true;
            }
            //latency is measured only when a location header was returned
            mLogMetricsUtil.logTimerMetrics("AVTR_IMAGE_FETCH_LATENCY", System.currentTimeMillis() - startTimeInMillis,
                    AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);

        } catch (UnknownHostException e) {
            // This catch must stay ahead of IOException because UnknownHostException is a subclass
            // of it. In both cases the result stays false.
            DebugUtil.Log.e(TAG, "Reading and parsing Avatar url failed", e);
            mLogMetricsUtil.logMetrics("AVTR_NETWORK_FAIL_UH",
                    AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
        } catch (IOException e) {
            DebugUtil.Log.e(TAG, "Reading and parsing Avatar url failed", e);
            mLogMetricsUtil.logMetrics("AVTR_NETWORK_FAIL_IO",
                    AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
        }
        finally{
            if (connection != null) {
                connection.disconnect();
            }
        }

        return isImageUrlChange;
    }

    @Override
    /** Method executed on main thread to listen to any changes done */
    protected void onPostExecute(Boolean imageURLChange) {
        // Runs on the main thread after the fetch. The listener may have been collected by now.
        AvatarChangeListener changeListener = mAvatarChnageListenerWeakRef.get();
        if(changeListener != null) {
            changeListener.onAvatarChange(imageURLChange);
        }
    }
}
