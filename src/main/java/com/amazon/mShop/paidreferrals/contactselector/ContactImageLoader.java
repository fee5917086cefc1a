/*
 * Loads contact photos into ImageViews through an in-memory cache, showing a placeholder while a
 * background task runs. loadImage checks the cache first. On a miss it cancels any other task
 * bound to the view, sets a placeholder drawable that holds a weak reference to a new task, and
 * starts that task. The task waits while work is paused, reads the photo blob through the content
 * resolver, caches the decoded bitmap, and sets it only if the view's drawable still points at
 * that task. pauseWork and pauseLock are shared by the loader and all its tasks.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.amazon.mShop.paidreferrals.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.android.WindowshopBaseActivity;

import java.lang.ref.WeakReference;

public class ContactImageLoader {
    /**
     * Passed to ContactImageCache.getInstance together with the activity's fragment manager.
     */
    private static final int MAX_ENTRIES = 50;
    /**
     * Placeholder decoded once from the default contact picture and reused in every placeholder
     * drawable.
     */
    private Bitmap loadingBitmap;
    private ContactImageCache imageCache;
    private boolean pauseWork = false;
    private final Object pauseLock = new Object();

    private class ContactBitmapAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private final String tag = ContactBitmapAsyncTask.class.getSimpleName();
        /**
         * Held weakly so that a pending task does not keep a discarded row view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        /**
         * Set only when doInBackground starts, so it is null while the task is still queued.
         */
        private String imageUrl;

        public ContactBitmapAsyncTask(ImageView imageView) {
            this.imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... imageUrls) {
            imageUrl = imageUrls[0];
            Bitmap bitmap = null;
            //if image loader is paused, hold on until we update our paused state
            synchronized (pauseLock) {
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        Log.e(tag, "Interrupted", e);
                    }
                }
            }
            if (!isCancelled()) {
                bitmap = loadContactBitmap(imageUrl);
            }

            // A bitmap that finished loading is cached even if the task was cancelled while it was
            // decoding.
            if (bitmap != null) {
                imageCache.addBitmapToCache(imageUrl, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // When the task was cancelled or nothing could be decoded, the placeholder stays in
            // place.
            if (!isCancelled() && bitmap != null) {
                ImageView imageView = getAttachedImageView();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Wakes the tasks waiting on the pause lock so that each one re-checks its own state.
            synchronized (pauseLock) {
                pauseLock.notifyAll();
            }
        }

        /**
         * Checks whether the ImageView tied to this task instance is still bound to the task.
         * @return the image view currently bound to this task, or null if it has been rebound.
         */
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewReference.get();
            ContactBitmapAsyncTask bitmapTask = getContactBitmapAsyncTask(imageView);

            // A recycled row gets a new placeholder with a new task, so a stale task finds a
            // different task here and leaves the view alone.
            if (this == bitmapTask) {
                return imageView;
            }
            return null;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Placeholder drawable that records which task owns its ImageView, so the view's current
     * drawable is what ties a task to a view. The reference is weak, so a task that nothing else
     * holds may read as null.
     */
    private static class ImageLoaderDrawable extends BitmapDrawable {
        private final WeakReference<ContactBitmapAsyncTask> taskReference;
        public ImageLoaderDrawable(Resources res, Bitmap bitmap,
                ContactBitmapAsyncTask bitmapTask) {
            super(res, bitmap);
            taskReference = new WeakReference<ContactBitmapAsyncTask>(bitmapTask);
        }

        public ContactBitmapAsyncTask getTaskReference() {
            return taskReference.get();
        }
    }

    public ContactImageLoader(WindowshopBaseActivity activity) {
        loadingBitmap = BitmapFactory.decodeResource(AndroidPlatform.getInstance()
                .getApplicationContext().getResources(), R.drawable.ic_contact_picture);
        imageCache = ContactImageCache.getInstance(activity.getSupportFragmentManager(),
                MAX_ENTRIES);
    }

    /**
     * A null URI or a null view does nothing and leaves the view's current image.
     */
    public void loadImage(String photoUri, ImageView contactImage) {
        if (photoUri == null || contactImage == null) {
            return;
        }
        Bitmap bitmap = imageCache.getBitmapFromMemCache(photoUri);
        if (bitmap != null) {
            //no loading screen is necessary if the image is in the cache
            contactImage.setImageBitmap(bitmap);
        } else {
            fetchImage(photoUri, contactImage);
        }
    }

    private void fetchImage(final String photoUri, final ImageView contactImage) {
        // A new task starts only when no task for the same URI is already bound. The placeholder
        // is set before execute so that getAttachedImageView will find this task.
        if (cancelRunnableIfInvalid(photoUri, contactImage)) {
            final ContactBitmapAsyncTask contactBitmapAsyncTask
                = new ContactBitmapAsyncTask(contactImage);
            final ImageLoaderDrawable imageLoaderDrawable
                = new ImageLoaderDrawable(AndroidPlatform.getInstance().getApplicationContext()
                    .getResources(), loadingBitmap, contactBitmapAsyncTask);
            contactImage.setImageDrawable(imageLoaderDrawable);
            contactBitmapAsyncTask.execute(photoUri);
        }
    }

    /**
     * Returns false when the view's bound task is already loading this URI, so no duplicate task
     * is started. Any other bound task, including one still queued with no URL yet, is cancelled
     * and true is returned; a view with no bound task also gives true.
     */
    private boolean cancelRunnableIfInvalid(String photoUri, ImageView contactImage) {
        final ContactBitmapAsyncTask bitmapTask = getContactBitmapAsyncTask(contactImage);
        if (bitmapTask != null) {
            final String taskImageUrl = bitmapTask.getImageUrl();
            if ((taskImageUrl != null) && photoUri.equals(taskImageUrl)) {
                return false;
            } else {
                bitmapTask.cancel(true);
            }
        }
        return true;
    }

    /**
     * Reads the single requested blob column from the first row returned for the URI and decodes
     * it. A null cursor, no rows, a null blob or undecodable bytes all give null, and the cursor
     * is closed in every case.
     */
    private Bitmap loadContactBitmap(String photoUri) {
        Bitmap bitmap = null;
        Uri uri = Uri.parse(photoUri);
        Cursor cursor = AndroidPlatform.getInstance().getApplicationContext()
                .getContentResolver().query(uri, new String [] {"data15"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return bitmap;
    }

    //returns contact bitmap task attached to a given ImageView if it exists
    private static ContactBitmapAsyncTask getContactBitmapAsyncTask(ImageView imageView) {
        // Any drawable other than the loader's placeholder, including an already loaded bitmap,
        // means no task is bound.
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof ImageLoaderDrawable) {
                final ImageLoaderDrawable imageLoaderDrawable = (ImageLoaderDrawable) drawable;
                return imageLoaderDrawable.getTaskReference();
            }
        }
        return null;
    }

    //pauses or resumes image loading; resuming wakes up waiting tasks
    public void setPauseWork(boolean pause) {
        // Only resuming notifies, because pausing just needs tasks to see the flag before they
        // start loading.
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pauseWork) {
                pauseLock.notifyAll();
            }
        }
    }
}
