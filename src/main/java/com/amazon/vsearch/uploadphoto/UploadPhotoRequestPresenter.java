/*
 * Runs recognition of an uploaded photo on a dedicated HandlerThread and reports progress through
 * a UI handler. doUpload puts the newest request in a static slot and queues one message. Older
 * pending messages are removed first, so only the latest request waiting at handling time gets
 * processed. On the worker thread the handler calls processImage, which decodes the bitmap from
 * the Uri if none was given and runs the engine on the region of interest. It then records the
 * photo for samePhoto. All photo state and the processing flag are static, so every instance
 * shares them.
 */
package com.amazon.vsearch.uploadphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.failure.TimerFailureInterface;
import com.valrorel.android.engine.library.FlowStateEngineController;

import java.lang.ref.WeakReference;

/**
 * Processes an uploaded photo on a worker thread.
 */
public class UploadPhotoRequestPresenter {
    /**
     * The only message code the worker handler acts on; other codes are ignored.
     */
    private static final int MSG_UPLOAD_PHOTO = 100;

    private HandlerThread mHandlerThread;
    /**
     * True only while processImage runs, and readable from any thread through isProcessing.
     */
    private static volatile boolean sIsProcessing;
    /**
     * The last photo that finished processing; samePhoto compares against it.
     */
    private static volatile MsgPhotoObj sOldPhotoObj;
    /**
     * Holds only the newest request: a request replaced before its message is handled is never
     * processed.
     */
    private static volatile MsgPhotoObj sNewPhotoObj;
    /**
     * Copied into the photo object when doUpload runs, so setImageUri must be called before
     * doUpload for the Uri to be used.
     */
    private Uri mImageUri;

    private volatile UploadPhotoThreadHandler mHandler;
    /**
     * Never cleared. It only tells onLooperPrepared whether a request arrived before the handler
     * existed.
     */
    private volatile boolean mUploadRequested;

    public UploadPhotoRequestPresenter(final Context context,
                                       final FlowStateEngineController flowStateEngineController,
                                       final TimerFailureInterface timerInterface,
                                       final Handler uiHandler) {

        // mHandler is created on the worker thread once its looper is ready. Until then it is
        // null; a photo stored by doUpload meanwhile is sent once the handler exists.
        mHandlerThread = new HandlerThread("UploadPhoto") {
            @Override
            protected void onLooperPrepared() {
                mHandler = new UploadPhotoThreadHandler(mHandlerThread.getLooper(), context,
                        flowStateEngineController, timerInterface, uiHandler);
                if (mUploadRequested) {
                    mHandler.removeMessages(MSG_UPLOAD_PHOTO);
                    mHandler.sendEmptyMessage(MSG_UPLOAD_PHOTO);
                }
            }
        };

        mHandlerThread.start();
        // Every new instance resets the shared flag, whatever another instance's worker is doing.
        sIsProcessing = false;
    }

    /**
     * A null bitmap makes the worker decode the image from the Uri set earlier, limited to the
     * given maximum size.
     */
    public void doUpload(Bitmap bitmap, Rect roi, int maxSupportedPhotoWidth, int maxSupportedPhotoHeight) {
        // Create new photo object and send it along to be processed.
        sNewPhotoObj = new MsgPhotoObj(mImageUri, maxSupportedPhotoWidth, maxSupportedPhotoHeight, roi, bitmap);
        mUploadRequested = true;
        if (mHandler != null) {
            // Removing before sending leaves at most one pending message, which processes whatever
            // sits in the slot when it runs.
            mHandler.removeMessages(MSG_UPLOAD_PHOTO);
            mHandler.sendEmptyMessage(MSG_UPLOAD_PHOTO);
        }
    }

    public boolean samePhoto(Bitmap bitmap, Rect roi) {
        // The bitmap is compared by identity and the region by value. A photo decoded from a Uri
        // stores its decoded bitmap here, so a later call with a null bitmap never matches it.
        return (sOldPhotoObj != null && sOldPhotoObj.bitmap == bitmap && sOldPhotoObj.roi.equals(roi));
    }

    public void setImageUri(Uri imageUri) {
        mImageUri = imageUri;
    }

    public static boolean isProcessing() {
        return sIsProcessing;
    }

    /**
     * quit stops the looper without running queued messages; a photo already being processed still
     * finishes.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPLOAD_PHOTO);
        }
        mHandlerThread.quit();
    }

    private static void processImage(final Context context, final FlowStateEngineController flowStateEngineController,
                                     final TimerFailureInterface timerInterface, final Handler uiHandler) {

        // Show the progress indicator
        uiHandler.sendEmptyMessage(200);

        timerInterface.startTimer();
        sIsProcessing = true;
        // The slot is read once, so a doUpload during processing leaves this run unchanged and is
        // handled by the next message.
        MsgPhotoObj newPhotoObj = sNewPhotoObj;
        if (null == newPhotoObj.bitmap) {

            // This decode does not rotate, and the region is reset to the full decoded bitmap.
            newPhotoObj.bitmap = ImageUtil.getBitmapFromUri(context, newPhotoObj.uri,
                    newPhotoObj.w, newPhotoObj.h, false);
            newPhotoObj.roi.set(0, 0, newPhotoObj.bitmap.getWidth(), newPhotoObj.bitmap.getHeight());
        }

        ModesManager.setImageCropping(false);

        // The engine is resumed only around the single-image call and paused again right after it.
        flowStateEngineController.resumeEngine();

        flowStateEngineController.processSingleImage(
                newPhotoObj.bitmap,
                newPhotoObj.roi.left,
                newPhotoObj.roi.top,
                newPhotoObj.roi.width(),
                newPhotoObj.roi.height()
        );

        flowStateEngineController.pauseEngine();

        // Recorded only after processing, so samePhoto matches only completed photos.
        sOldPhotoObj = newPhotoObj;
        sIsProcessing = false;

        timerInterface.stopTimer();

        // Hide the progress indicator
        uiHandler.sendEmptyMessage(300);
    }

    /**
     * Holds weak references so that queued work does not keep the context or its collaborators
     * alive. If any of them has been collected, the message is dropped silently.
     */
    private static class UploadPhotoThreadHandler extends Handler {

        private final WeakReference<Context> mRefContext;
        private final WeakReference<FlowStateEngineController> mRefController;
        private final WeakReference<TimerFailureInterface> mRefTimer;
        private final WeakReference<Handler> mRefUiHandler;

        UploadPhotoThreadHandler(Looper looper, Context context,
                                 final FlowStateEngineController flowStateEngineController,
                                 final TimerFailureInterface timerInterface, final Handler uiHandler) {
            super(looper);
            mRefContext = new WeakReference<Context>(context);
            mRefController = new WeakReference<FlowStateEngineController>(flowStateEngineController);
            mRefTimer = new WeakReference<TimerFailureInterface>(timerInterface);
            mRefUiHandler = new WeakReference<Handler>(uiHandler);
        }

        @Override
        public void handleMessage(Message msg) {

            final Context context = mRefContext.get();
            final FlowStateEngineController controller = mRefController.get();
            final TimerFailureInterface timer = mRefTimer.get();
            final Handler uiHandler = mRefUiHandler.get();

            if (context != null && controller != null && uiHandler != null && timer != null) {
                switch (msg.what) {
                    case MSG_UPLOAD_PHOTO: {
                        processImage(context, controller, timer, uiHandler);
                        break;
                    }
                }
            }
        }
    }

    /**
     * w and h are the maximum decode size; they are used only when the bitmap has to be decoded
     * from the Uri.
     */
    private static class MsgPhotoObj {
        final Uri uri;
        final int w;
        final int h;
        final Rect roi;
        /**
         * Not final, because the worker fills it in when the request has no bitmap.
         */
        Bitmap bitmap;

        MsgPhotoObj(final Uri uri, int w, int h, final Rect roi, final Bitmap bitmap) {
            this.uri = uri;
            this.w = w;
            this.h = h;
            // roi also occurs on UI thread, hence new object.
            this.roi = new Rect(roi);
            this.bitmap = bitmap;
        }
    }
}
