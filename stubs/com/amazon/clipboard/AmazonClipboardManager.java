/*
 * Stand-in for the Fire OS clipboard SDK (com.amazon.clipboard), the device's "amzClipboard"
 * service: keeps the primary clip in memory; typed content is stored in a file and the clip's item
 * points at it.
 */
package com.amazon.clipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AmazonClipboardManager {
    private final Context mContext;
    private ClipData mPrimaryClip;
    private AmazonClipDescription mPrimaryDescription;

    public AmazonClipboardManager(final Context context) {
        mContext = context;
    }

    public void copyToClipboard(final AmazonClipBuilder builder) throws IOException {
        final Set<String> mimeTypes = new LinkedHashSet<>();
        Uri uri = null;
        for (final Map.Entry<String, org.json.JSONObject> content : builder.mTypedContent.entrySet()) {
            final File file = File.createTempFile("clip", ".json", mContext.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(content.getValue().toString().getBytes(StandardCharsets.UTF_8));
            }
            uri = Uri.fromFile(file);
            mimeTypes.add(content.getKey());
        }
        if (builder.mText != null) {
            mimeTypes.add(ClipDescription.MIMETYPE_TEXT_PLAIN);
        }
        if (builder.mHtmlText != null) {
            mimeTypes.add(ClipDescription.MIMETYPE_TEXT_HTML);
        }
        final ClipData.Item item = new ClipData.Item(builder.mText, builder.mHtmlText, null, uri);
        mPrimaryClip = new ClipData(builder.mLabel, mimeTypes.toArray(new String[0]), item);
        mPrimaryDescription = new AmazonClipDescription(mimeTypes);
    }

    public boolean hasPrimaryClip() {
        return mPrimaryClip != null;
    }

    public ClipData getPrimaryClip() {
        return mPrimaryClip;
    }

    public AmazonClipDescription getPrimaryAmazonClipDescription() {
        return mPrimaryDescription;
    }

    /**
     * @return the type of the primary clip's stream at the uri, when it has the given type; else null
     */
    public String[] getStreamTypes(final Uri uri, final String mimeType) {
        final boolean held = mPrimaryClip != null && uri.equals(mPrimaryClip.getItemAt(0).getUri())
                && mPrimaryDescription.hasMimeType(mimeType);
        return held ? new String[] { mimeType } : null;
    }

    /** Opens the primary clip's typed content that the uri names. */
    public BufferedInputStream getStreamToConsume(final Uri uri, final String mimeType) throws FileNotFoundException {
        return new BufferedInputStream(mContext.getContentResolver().openInputStream(uri));
    }
}
