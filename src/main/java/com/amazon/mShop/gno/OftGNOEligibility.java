/*
 * Keeps one process-wide answer to whether the signed-in user may see the GNO one-tap button. The
 * first getInstance builds a POST fetcher for the configured URL, registers a sign-in/sign-out
 * listener and runs a check. A check fetches only when an account exists; otherwise it sets the
 * flag to false. The subscriber parses the Gson-decoded reply into mIsEligible and logs a y, n or
 * f ref marker. isEligible returns whatever the latest reply or sign-out left, and it is false
 * until the first reply arrives.
 */
package com.amazon.mShop.gno;

import android.util.Log;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

//Determine whether a user is eligible for GNO OFT Button based on customer type.
public class OftGNOEligibility {
    public static final String TAG = OftGNOEligibility.class.getSimpleName();

    // Fetcher response
    public class OftCustomerData {
        @SerializedName("customerType")
        public String customerType;
    }

    public class EligibilityFetcherResponse {
        @SerializedName("result")
        public OftCustomerData result;

        @SerializedName("success")
        public boolean success;

        @SerializedName("error")
        public Object error;
    }

    // Fetcher Params
    static class EligibilityFetcherParams extends HttpFetcher.Params<EligibilityFetcherResponse> {
        public EligibilityFetcherParams(String url, EligibilitySubscriber subscriber) {
            super(url, subscriber);
            // The eligibility request is sent as POST rather than as the default method.
            mRequestMethod = "POST";
        }
    }

    // Fetcher Subscriber
    class EligibilitySubscriber implements HttpFetcher.Subscriber<EligibilityFetcherResponse> {
        @Override
        public void onHttpRequestFailed(HttpFetcher.Params<EligibilityFetcherResponse> params) {
            Log.i(TAG, "Eligibility request failed");
            AppChromeMetricsLogger.getInstance().logRefMarker("oft_elig_f");
        }

        @Override
        public void onHttpResponseReceived(EligibilityFetcherResponse fetchedObject,
                HttpFetcher.Params<EligibilityFetcherResponse> params) {
            // A null reply logs failure and leaves the previous eligibility in place.
            if (fetchedObject == null) {
                AppChromeMetricsLogger.getInstance().logRefMarker("oft_elig_f");
                return;
            }
            boolean success = fetchedObject.success;
            boolean validPayload = fetchedObject.result != null && fetchedObject.result.customerType != null;
            // Only the presence of customerType is checked, not its value. For example, success
            // true with a null result gives false and logs "oft_elig_n".
            mIsEligible = success && validPayload;

            // String.valueOf prints "null" when result is missing.
            String logEntry = String.format("Eligibility response: %b | %s", mIsEligible,
                    String.valueOf(fetchedObject.result));
            Log.i(TAG, logEntry);

            if (mIsEligible) {
                AppChromeMetricsLogger.getInstance().logRefMarker("oft_elig_y");
            } else {
                AppChromeMetricsLogger.getInstance().logRefMarker("oft_elig_n");
            }
        }
    }

    // Eligibility lives as long as the app inc. signout
    private static OftGNOEligibility sInstance;

    private HttpJsonFetcher mHttpJsonFetcher;
    private EligibilityUserListener mUserListener;
    /**
     * This is written by the subscriber and by updateEligibility, and it starts as false.
     */
    private boolean mIsEligible = false;

    private OftGNOEligibility() {
    }

    public static OftGNOEligibility getInstance() {
        if (sInstance == null) {
            sInstance = new OftGNOEligibility();
            // initialize runs only on the first call, so the listener is registered and the first
            // fetch started just once per process.
            sInstance.initialize();
        }
        return sInstance;
    }

    public boolean isEligible() {
        return mIsEligible;
    }

    void initialize() {
        String url = AndroidPlatform.getInstance().getApplicationContext()
                .getString(R.string.config_gno_oft_eligibility_url);

        EligibilityFetcherParams params = new EligibilityFetcherParams(url, new EligibilitySubscriber());

        // The fetcher is created before updateEligibility below, which calls fetch on it.
        mHttpJsonFetcher = new HttpJsonFetcher<EligibilityFetcherResponse>(EligibilityFetcherResponse.class, params, false);

        mUserListener = new EligibilityUserListener();
        User.addUserListener(mUserListener);
        updateEligibility();
        Log.i(TAG, "Checking eligibility: " + url);
    }

    void updateEligibility() {
        // Without an account no request is sent; eligibility is set to false at once.
        if (SSOUtil.hasAmazonAccount()) {
            mHttpJsonFetcher.fetch();
        }
        else {
            mIsEligible = false;
        }
    }

    class EligibilityUserListener implements UserListener {
        @Override
        public void userSignedIn(User user) {
            updateEligibility();
        }

        @Override
        public void userSignedOut() {
            updateEligibility();
        }

        @Override
        public void userUpdated(User user) {
        }
    }

    public class HttpJsonFetcher<T> extends HttpFetcher<T> {
        private final Class<T> parameterizedClass;
        private final Gson mGson;

        public HttpJsonFetcher(Class<T> clazz, HttpFetcher.Params<T> params, boolean daemonMode) {
            super(params, daemonMode);
            // A null class is rejected, because Gson needs it to build the result.
            if (clazz == null) {
                throw new IllegalArgumentException("Parameterized class is required.");
            }
            parameterizedClass = clazz;
            mGson = new GsonBuilder().create();
        }

        @Override
        public T handleResponse(HttpURLConnection conn) throws IOException {
            // Read entire response into a String
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined directly; JSON whitespace does
            // not matter to Gson.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            // Gson returns null for an empty body, which the subscriber then treats as failure.
            return mGson.fromJson(sb.toString(), parameterizedClass);
        }

        @Override
        protected Class<T> getParameterizedClass() {
            return parameterizedClass;
        }

        @Override
        protected boolean isVoidRequest() {
            // The request is marked as non-void, so the body is read and parsed by handleResponse.
            return false;
        }
    }
}
