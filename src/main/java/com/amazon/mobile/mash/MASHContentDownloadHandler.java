/*
 * Acts on a web view's download requests by MIME type. A PDF, matched without regard to case, goes
 * to an external viewer through ACTION_VIEW. Any other type is queued with the system
 * DownloadManager into the public Downloads folder. In each case a toast tells the user the
 * outcome.
 */
package com.amazon.mobile.mash;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;
import com.amazon.mShop.android.R;

/**
 * Handles the files that a MASH page links to instead of showing: a PDF opens in the device's PDF
 * viewer, anything else is saved through the download manager.
 */
class MASHContentDownloadHandler implements DownloadListener {
    private static final String TAG = MASHContentDownloadHandler.class.getSimpleName();
    private static final String PDF_MIME_TYPE = "application/pdf";

    private final WebView mWebView;

    MASHContentDownloadHandler(WebView webView) {
        mWebView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimeType, long contentLength) {
        final Context context = mWebView.getContext();
        // Calling equalsIgnoreCase on the constant also handles a null mimeType, which falls
        // through to the download path.
        if (PDF_MIME_TYPE.equalsIgnoreCase(mimeType)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), PDF_MIME_TYPE);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can show the PDF, so the user is asked to install one; the file
                // is not downloaded as a fallback.
                Toast.makeText(context, R.string.mash_need_install_pdf, Toast.LENGTH_LONG).show();
            }
            // Stops here so a PDF is never also queued as a download.
            return;
        }

        final DownloadManager manager =
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            // The download request carries the web view's user agent, as the page's own requests
            // do.
            request.addRequestHeader("User-Agent", userAgent);
            request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // guessFileName builds the saved name from the Content-Disposition header, the URL and
            // the MIME type.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(url, contentDisposition, mimeType));
            manager.enqueue(request);
            Toast.makeText(context, R.string.mash_download_file, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Log.e(TAG, "Can't download " + url, e);
            Toast.makeText(context, R.string.mash_download_file_error, Toast.LENGTH_LONG).show();
        }
    }
}
