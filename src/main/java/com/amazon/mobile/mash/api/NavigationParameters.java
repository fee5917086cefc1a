package com.amazon.mobile.mash.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.connections.ConnectionException;
import com.amazon.mobile.mash.connections.ConnectionManager;
import com.amazon.mobile.mash.scheduling.SchedulerKey;
import com.amazon.mobile.mash.scheduling.SchedulingException;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.mobile.mash.util.Objects;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a representation of a target for a navigation event
 */
public class NavigationParameters implements Parcelable {
    public static final Parcelable.Creator<NavigationParameters> CREATOR
            = new Parcelable.Creator<NavigationParameters>() {
        @Override
        public NavigationParameters createFromParcel(Parcel in) {
            return new NavigationParameters(in);
        }

        @Override
        public NavigationParameters[] newArray(int size) {
            return new NavigationParameters[size];
        }
    };

    private final Uri mTargetUri;
    private final String mMethod;
    private final byte[] mPostData;
    private final Map<String, String> mAdditionalHttpHeaders;
    /**
     * Lazily computed hash; 0 means not yet computed, so a hash that really is 0 is recomputed on
     * every call.
     */
    private int mHashCode;

    /**
     * Constructs a new navigation object with the given parameters.
     *
     * @param targetUri             Uri whose url should be loaded
     * @param method                Http method, may be null
     * @param postData              Http post data, may be null
     * @param additionalHttpHeaders Map of Http headers, may be null
     */
    protected NavigationParameters(Uri targetUri, String method, byte[] postData,
                                   Map<String, String> additionalHttpHeaders) {
        mTargetUri = targetUri;
        mMethod = method;
        mPostData = postData;
        mAdditionalHttpHeaders = additionalHttpHeaders;
    }

    /**
     * @return Create a parameters object for a get request to the given uri
     */
    public static NavigationParameters get(Uri uri) {
        // Builder defaults give a GET with no post data or headers.
        return Builder.withUri(uri).build();
    }

    /**
     * @return Create a parameters object for a get request to the given uri (String)
     */
    public static NavigationParameters get(String uri) {
        return Builder.withUri(uri).build();
    }

    /**
     * @return Create a parameters object from the given NavigationRequest.
     */
    public static NavigationParameters get(NavigationRequest navigationRequest) {
        Builder builder = Builder.withUri(navigationRequest.getUri());
        WebView webView = navigationRequest.getWebView();
        // Headers are taken only from a MASHWebView with non-null headers. Any other WebView
        // yields a GET without extra headers.
        if (webView instanceof MASHWebView) {
            Map<String, String> headers = ((MASHWebView)webView).getHttpHeaders();
            if (headers != null) {
                builder.additionalHeaders(headers);
            }
        }
        return builder.build();
    }

    /**
     * Create a parameters object for a get request with additional headers
     */
    public static NavigationParameters get(Uri uri, Map<String, String> additionalHttpHeaders) {
        return Builder.withUri(uri).method("GET").additionalHeaders(additionalHttpHeaders).build();
    }

    /**
     * Create a parameters object for a post request.
     *
     * @param uri      The uri to post to
     * @param postData the post data
     * @return The created NavigationParameters
     */
    public static NavigationParameters post(String uri, byte[] postData) {
        return Builder.withUri(uri).method("POST").post(postData).build();
    }

    /**
     * Create a parameters object for a post or get request with additional headers and body data,
     * depending on method
     */
    public static NavigationParameters create(Uri uri, String method, byte[] postData,
                                         Map<String, String> additionalHttpHeaders) {
        // build rejects a GET with post data, a POST with headers, and any other method including
        // null, each with IllegalArgumentException.
        return Builder.withUri(uri).method(method)
                .post(postData).additionalHeaders(additionalHttpHeaders).build();
    }

    /**
     * Create a parameters object for a post or get request with additional headers and body data,
     * depending on method
     */
    public static NavigationParameters create(String uri, String method, byte[] postData,
                                         Map<String, String> additionalHttpHeaders) {
        return Builder.withUri(uri).method(method)
                .post(postData).additionalHeaders(additionalHttpHeaders).build();
    }

    /**
     * @return the Uri represented by this object
     */
    public Uri getTargetUri() {
        return mTargetUri;
    }

    /**
     * Return method used when creating the navParameters
     */
    public String getMethod() {
        return mMethod;
    }

    /**
     * Returns true if the current url associated with this class is in the URL whitelist.
     */
    public boolean isTargetWhitelisted() {
        return MASHUtil.isUrlWhitelisted(mTargetUri.toString());
    }

    /**
     * @return a copy of the post data (for use with a POST operation)
     * or null if no post data is available
     */
    public byte[] getPostData() {
        if (mPostData != null) {
            // Returns a copy, so callers cannot alter the stored body.
            return Arrays.copyOf(mPostData, mPostData.length);
        } else {
            return null;
        }
    }

    /**
     * Applies these NavigationParameters to a WebView instance.
     */
    public void loadInto(WebView webView) {
        // Every method other than "GET" goes through postUrl with the stored body, which may be
        // null.
        if ("GET".equals(mMethod)) {
            if (mAdditionalHttpHeaders == null) {
                webView.loadUrl(mTargetUri.toString());
            } else {
                webView.loadUrl(mTargetUri.toString(), mAdditionalHttpHeaders);
            }
        } else {
            webView.postUrl(mTargetUri.toString(), mPostData);
        }
    }

    /**
     * Headers take part in neither hashCode nor equals, so parameters that differ only in headers
     * are equal and hash alike.
     */
    @Override
    public int hashCode() {
        if (mHashCode == 0) {
            mHashCode = Objects.hashCode(mTargetUri);
            mHashCode = mHashCode * 31 + Objects.hashCode(mMethod);
            if (mPostData != null) {
                mHashCode = mHashCode * 31 + Arrays.hashCode(mPostData);
            }
        }
        return mHashCode;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof NavigationParameters)
                && Objects.equals(mTargetUri, ((NavigationParameters) o).mTargetUri)
                && Objects.equals(mMethod, ((NavigationParameters) o).mMethod)
                && Arrays.equals(mPostData, ((NavigationParameters) o).mPostData);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(mMethod == null ? "(default)" : mMethod)
                .append(" ")
                .append(mTargetUri)
                .append(mPostData == null ? "" : " [" + mPostData.length + " bytes of post data]")
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: uri, method, body, header count (-1
        // for a null map), then key/value pairs.
        dest.writeParcelable(mTargetUri, 0);
        dest.writeString(mMethod);
        dest.writeByteArray(mPostData);
        if (mAdditionalHttpHeaders == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(mAdditionalHttpHeaders.size());
            for (Map.Entry<String, String> entry : mAdditionalHttpHeaders.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    protected NavigationParameters(Parcel in) {
        mTargetUri = in.readParcelable(Uri.class.getClassLoader());
        mMethod = in.readString();
        mPostData = in.createByteArray();
        int size = in.readInt();
        // -1 restores a null map. A count of 0 gives an empty map instead, so null and empty
        // survive the round trip as distinct values.
        if (size == -1) {
            mAdditionalHttpHeaders = null;
        } else {
            mAdditionalHttpHeaders = new HashMap<String, String>();
            for (int i = 0; i < size; i++) {
                mAdditionalHttpHeaders.put(in.readString(), in.readString());
            }
        }
    }

    /**
     * Convenience wrapper for constructing parameters.  Allows a developer to safely construct
     * navigation parameters methods like GET and POST and build parameters objects appropriately.
     */
    public static final class Builder {
        private final Uri mUri;
        /**
         * Method defaults to GET until method() is called.
         */
        private String mMethod = "GET";
        private byte[] mPostData;
        private Map<String, String> mAdditionalHttpHeaders;
        private boolean mJumpStart;

        private Builder(Uri uri) {
            mUri = uri;
        }

        public static Builder withUri(Uri uri) {
            return new Builder(uri);
        }

        public static Builder withUri(String uri) {
            return Builder.withUri(Uri.parse(uri));
        }

        public Builder post(byte[] postData) {
            // Cloned, so later changes to the caller's array do not reach the built object.
            mPostData = postData == null ? null : postData.clone();
            return this;
        }

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder additionalHeaders(Map<String, String> additionalHttpHeaders) {
            // The map is kept by reference, not copied.
            mAdditionalHttpHeaders = additionalHttpHeaders;
            return this;
        }

        public Builder withJumpStart() {
            // Only a request. build starts a connection only when ConnectionManager accepts this
            // uri and method.
            mJumpStart = true;
            return this;
        }

        public NavigationParameters build() {
            if (mUri == null) {
                throw new NullPointerException("Uri cannot be null");
            }

            // Validation runs before any connection is started, so invalid input never opens one.
            if ("GET".equals(mMethod)) {
                if (mPostData != null) {
                    throw new IllegalArgumentException("GET requests cannot have postData");
                }
            } else if ("POST".equals(mMethod)) {
                if (mAdditionalHttpHeaders != null) {
                    throw new IllegalArgumentException("POST requests cannot have additional http headers");
                }
            } else {
                throw new IllegalArgumentException("Method must be either GET or POST");
            }

            JumpStartNavigationParameters nav = null;
            try {
                // Connection and scheduling failures are swallowed. The caller then gets plain
                // parameters for the same target.
                if (mJumpStart &&
                        ConnectionManager.canHandleRequest(mUri, mMethod)) {
                    SchedulerKey key = ConnectionManager.getInstance()
                            .start(mUri, mMethod, mAdditionalHttpHeaders);
                    nav = new JumpStartNavigationParameters(
                            mUri, mMethod, mPostData, mAdditionalHttpHeaders, key);
                }
            } catch (ConnectionException e) {
                // Fall back to normal navigation parameters below.
            } catch (SchedulingException e) {
                // Fall back to normal navigation parameters below.
            }

            // JumpStartNavigationParameters is returned only when a connection was started with
            // its SchedulerKey.
            return nav == null ? new NavigationParameters(
                    mUri, mMethod, mPostData, mAdditionalHttpHeaders) : nav;
        }
    }
}
