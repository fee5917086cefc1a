package com.amazon.mobile.mash.interception;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.util.MASHUtil;

import java.util.List;

/**
 * Opens the native screen of an intercepted URL.
 */
public abstract class UrlInterceptionHandler {
    protected final Context mContext;
    protected final Uri mUri;
    /** The parameters that the matched configuration entry takes from the URL's path. */
    protected final List<ParameterModel> mParamList;

    protected UrlInterceptionHandler(Context context, Uri uri, UrlIntercepterConfigEntry entry) {
        mContext = context;
        mUri = uri;
        mParamList = entry == null ? null : entry.getParameters();
    }

    protected String getRefmarker() {
        return MASHUtil.getRefmarker(mUri);
    }

    /**
     * @return true if the screen was opened
     */
    public abstract boolean handle();
}
