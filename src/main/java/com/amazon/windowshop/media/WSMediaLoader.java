/*
 * A frame layout that finds a video or audio clip for a product, passes its URI to the product
 * details view, and shows a progress bar while a clip downloads. setProductRichMedia picks the
 * source by product group. The two download-video groups send an avod info request with this
 * object as listener; every other item runs GetRichMediaFetcher on a new single-thread executor. A
 * trailer URL containing "https" is downloaded by an AsyncTask to a file on external storage,
 * which reports its percentage through progressUpdater; any other URL goes straight to handler.
 * Both Handlers are created with the view, so their messages reach mProgressBar and mProductView
 * on the constructing thread's looper. setProductView must be called before any result arrives.
 * onDetachedFromWindow cancels both tasks and sets mCancelled, which the download loop checks.
 */
package com.amazon.windowshop.media;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.ServiceController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AvodInfoRequest;
import com.amazon.rio.j2me.client.services.mShop.AvodInfoResponse;
import com.amazon.rio.j2me.client.services.mShop.AvodInfoResponseListener;
import com.amazon.windowshop.R;
import com.amazon.windowshop.details.ProductDetailsView;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.net.GetRichMediaFetcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executors;

public class WSMediaLoader extends FrameLayout implements AvodInfoResponseListener {

    /**
     * Used as Message.what values for handler; a message that leaves what unset counts as
     * VIDEO_URI.
     */
    private final static int VIDEO_URI = 0;
    private final static int AUDIO_URI = 1;
    private final static String DOWNLOAD_MOVIE_DISPLAY_ON_WEBSITE = "download_movie_display_on_website";
    private final static String DOWNLOAD_TV_EPISODE_DISPLAY_ON_WEBSITE = "download_tv_episode_display_on_website";
    private static final int BUFFER_SIZE = 1024;
    private GetRichMediaFetcher mGetRichMediaTask;
    private DownloadVideoTask mDownloadVideoTask;
    private ProgressBar mProgressBar;

    private ProductDetailsView mProductView;
    /**
     * The file name is fixed, so each download overwrites the same file.
     */
    private File file = new File(Environment.getExternalStorageDirectory(), "avodvideo.mp4");
    private boolean mCancelled = false;

    public WSMediaLoader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        mProgressBar = (ProgressBar) findViewById(R.id.ws_progress_bar);
        // Progress is a percentage from 0 to 100.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    public void setProductView(final ProductDetailsView productView) {
        mProductView = productView;
    }

    final Handler progressUpdater = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            int progressPercent = msg.arg1;
            // A value of 0 comes from the first pass of the download loop and shows the bar; a
            // value of 100 or more hides it again.
            if (progressPercent == 0) {
                mProgressBar.setVisibility(VISIBLE);
            }
            mProgressBar.setProgress(progressPercent);
            if (progressPercent >= 100 && mProgressBar.getVisibility() == VISIBLE) {
                mProgressBar.setVisibility(GONE);
            }
        }
    };

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // A message sent without setting what carries 0 and takes the VIDEO_URI branch.
            Uri uri = (Uri) msg.obj;
            switch (msg.what) {
            case VIDEO_URI:
                mProductView.setProductVideoURI(uri);
                break;
            case AUDIO_URI:
                mProductView.setProductAudioURI(uri);
                break;
            }
        }
    };

    @Override
    public void error(final Exception value, final ServiceCall call) {

    }

    @Override
    public void cancelled(final ServiceCall call) {

    }

    @Override
    public void completed(final AvodInfoResponse result, final ServiceCall call) {
        Uri uri = null;
        if (result != null && result.getTrailerUrl() != null) {
            String trailerUrl = result.getTrailerUrl();
            // A URL with "https" anywhere in it takes this branch, not only one whose scheme is
            // https.
            if (trailerUrl.contains("https")) {
                // download secure trailers to a local file and play from there; the download sends
                // the file URI once the file is complete
                try {
                    mDownloadVideoTask = new DownloadVideoTask();
                    mDownloadVideoTask.execute(new URL(trailerUrl));
                } catch (MalformedURLException e) {
                    // A malformed URL sends nothing, so the details view gets no trailer.
                    e.printStackTrace();
                }
                return;
            } else {
                uri = Uri.parse(trailerUrl);
            }
            // what is left at 0, so a plain trailer URL goes to setProductVideoURI.
            final Message msg = handler.obtainMessage();
            msg.obj = uri;
            handler.sendMessage(msg);
        }
    }

    private class RichMediaSubscriber implements HttpFetcher.Subscriber<GetRichMediaFetcher.RichMedia> {
        @Override
        public void onHttpResponseReceived(final GetRichMediaFetcher.RichMedia response,
                final HttpFetcher.Params<GetRichMediaFetcher.RichMedia> params) {
            final Message msg = handler.obtainMessage();
            if (response != null) {
                // A video URL wins over an audio URL; a response with neither sends nothing.
                if (response.videoUrl != null) {
                    msg.what = VIDEO_URI;
                    msg.obj = Uri.parse(response.videoUrl);
                    handler.sendMessage(msg);
                } else if (response.audioUrl != null) {
                    msg.what = AUDIO_URI;
                    msg.obj = Uri.parse(response.audioUrl);
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onHttpRequestFailed(final HttpFetcher.Params<GetRichMediaFetcher.RichMedia> params) {
            // Only network failures of the rich media fetch show an alert to the user.
            UIUtils.showNetworkFailureAlert(getContext());
        }
    }

    public void setProductRichMedia(final Item item) {
        String productGroupID = item.getProductGroupID();
        // Only these two exact product group strings use the avod request; a null group uses the
        // rich media fetcher.
        if (productGroupID != null
                && (productGroupID.contentEquals(DOWNLOAD_MOVIE_DISPLAY_ON_WEBSITE)
                || productGroupID.contentEquals(DOWNLOAD_TV_EPISODE_DISPLAY_ON_WEBSITE))) {
            AvodInfoRequest request = new AvodInfoRequest();
            request.setAsin(item.getAsin());
            request.setProductGroupId(item.getProductGroupID());
            ServiceController.getMShopService().avodInfo(request, this);
        } else {
            mGetRichMediaTask = new GetRichMediaFetcher(item, new RichMediaSubscriber());
            // Each call creates its own single-thread executor for the fetch.
            mGetRichMediaTask.fetch(Executors.newSingleThreadExecutor());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mGetRichMediaTask != null) {
            mGetRichMediaTask.cancel();
        }
        if (mDownloadVideoTask != null) {
            mDownloadVideoTask.cancel(true);
        }
        // The flag stops the download loop at its next pass, even if the cancel above has not
        // interrupted it.
        mCancelled = true;
    }

    private class DownloadVideoTask extends AsyncTask<URL, Void, Void> {

        private FileOutputStream out;

        private InputStream in;

        @Override
        protected Void doInBackground(final URL... params) {

            try {
                downloadMediaFile(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed download sends no URI; 100 hides the progress bar.
                progressUpdater.sendMessage(progressUpdater.obtainMessage(0, 100, 0));
            }
            return null;
        }

        private void downloadMediaFile(final URL url) throws IOException {
            // Any streams still open on this task from an earlier call are closed before new ones
            // are opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            URLConnection ucon = url.openConnection();
            String mimeType = ucon.getContentType();
            int contentLength = ucon.getContentLength();
            // A length of -1 means the server sent none; without it neither progress nor
            // completeness can be measured. A response without a content type is not taken as
            // text.
            if ((mimeType != null && mimeType.startsWith("text/")) || contentLength == -1) {
                throw new IOException("This is not a binary file.");
            }
            InputStream raw = ucon.getInputStream();
            in = new BufferedInputStream(raw);
            byte[] buffer = new byte[BUFFER_SIZE];
            int totalRead = 0;
            out = new FileOutputStream(file);
            BufferedOutputStream bOutputStream = new BufferedOutputStream(out, BUFFER_SIZE);

            // The loop stops at contentLength bytes, at end of stream or on cancellation; the
            // length check after it tells those cases apart.
            while (totalRead < contentLength) {
                if (mCancelled) {
                    break;
                }
                Message msg = progressUpdater.obtainMessage();
                // The product is computed as a long so large files cannot overflow int; 512 of
                // 2048 bytes gives 25, while 30,000,000 bytes times 100 would overflow.
                msg.arg1 = (int) (((long) totalRead * 100) / contentLength);
                progressUpdater.sendMessage(msg);
                // A read may return fewer bytes than the buffer holds, so only read bytes are
                // counted and written.
                int read = in.read(buffer, 0, BUFFER_SIZE);
                if (read == -1) {
                    break;
                }
                totalRead += read;
                bOutputStream.write(buffer, 0, read);
            }
            in.close();
            bOutputStream.close();
            // A cancelled or short download throws here, and doInBackground catches it. The final
            // 100 and the file URI are sent only after a complete download.
            if (totalRead != contentLength) {
                throw new IOException("Only read " + totalRead + " bytes; Expected " + contentLength + " bytes");
            }
            out.flush();
            out.close();
            Message msg = progressUpdater.obtainMessage();
            msg.arg1 = 100;
            progressUpdater.sendMessage(msg);
            // The file URI is sent as VIDEO_URI, so the details view plays the local copy.
            handler.sendMessage(handler.obtainMessage(VIDEO_URI, Uri.fromFile(file)));
        }
    }
}
