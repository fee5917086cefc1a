package com.amazon.windowshop.kindleclient.mlt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.amazon.windowshop.util.Device;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class processes Mlt Images .
 */
public final class MLTImageProcessor
{
    // Image size and style code depend on the device type.
    private static final int IMAGE_SIZE = Device.isTate() ? 200 : 320;
    private static final String IMAGE_STYLE_CODE = Device.isTate() ? "._SS200_RO13,5,255,255,255,0,0,0,15_."
            : "._SS320_RO20,5,255,255,255,0,0,0,15_.";

    /**
     * Write the given drawable resource as a PNG into the external cache directory.
     *
     * @param context
     *            the application context
     * @param logoImageID
     *            the drawable resource to write
     * @param logoName
     *            the name used for the file "mlt-&lt;logoName&gt;.png"
     * @return true if the image was written, false otherwise
     */
    public static boolean overlayQuicklinksImage(Context context, int logoImageID, String logoName)
    {
        boolean result = false;

        // load the resource image unscaled
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        // Keeps the resource's own pixel size instead of scaling it to the screen density.
        opt.inScaled = false;
        final Bitmap icon = BitmapFactory.decodeResource(context.getResources(), logoImageID, opt);

        // The name must match the paths CMSManager builds, for example "mlt-deals.png" for
        // "deals".
        File file = new File(context.getExternalCacheDir(), "mlt-" + logoName + ".png");

        OutputStream os = null;

        try
        {
            // false overwrites any file left from an earlier run.
            os = new FileOutputStream(file, false);
            icon.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            // Set only when writing and flushing finished without an exception.
            result = true;
        }
        catch (FileNotFoundException e)
        {
            Log.e("CMSImage", "FileNotFoundException during opening the output stream", e);
        }
        catch (IOException e)
        {
            Log.e("CMSImage", "IOException during writing the image", e);
        }
        finally
        {
            if (null != os)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    Log.e("CMSImage", "IOException during closing the output stream", e);
                }
            }
        }

        return result;
    }
}
