/*
 * Supplies the Typeface objects requested through the TypefaceFactory interface, using no
 * device-specific fonts. The MYingHeiS and TBGothicMed faces map to the system sans-serif face.
 * The GNO normal and italic faces load Ember font files from the app's assets. The remaining faces
 * are derived from the regular Ember face or from sans-serif. Four faces are built on first
 * request and cached in fields, while the rest are built again on every call.
 */
package com.amazon.windowshop.genericclient.ui;

import android.graphics.Typeface;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.ui.TypefaceFactory;

public class GenericTypefaceFactory implements TypefaceFactory
{
    /**
     * Each field stays null until its getter first runs, then holds the face that every later call
     * returns.
     */
    private Typeface mMYingHeiSTypeface;
    private Typeface mTBGothicMedTypeface;
    private Typeface mGnoNormalTypeface;
    private Typeface mGnoItalicTypeface;

    /*
     * (non-Javadoc)
     * @see com.amazon.windowshop.ui.TypefaceFactory#getMYingHeiSTypeface()
     */
    @Override
    public Typeface getMYingHeiSTypeface()
    {
        if (mMYingHeiSTypeface == null)
        {
            mMYingHeiSTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        
        return mMYingHeiSTypeface;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.windowshop.ui.TypefaceFactory#getTBGothicMedTypeface()
     */
    @Override
    public Typeface getTBGothicMedTypeface()
    {
        if (mTBGothicMedTypeface == null)
        {
            mTBGothicMedTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        
        return mTBGothicMedTypeface;
    }
    
    @Override
    public Typeface getGNONormalTypeface()
    {
        if (mGnoNormalTypeface == null)
        {
            // The font is read through AndroidPlatform's application context, so that platform
            // must already hold a context when a view first asks for this face.
            mGnoNormalTypeface = Typeface.createFromAsset(
                AndroidPlatform.getInstance().getApplicationContext().getAssets(),
                "fonts/Amazon_Ember_Rg.ttf");
        }
        return mGnoNormalTypeface;
    }

    @Override
    public Typeface getGNOItalicTypeface()
    {
        if (mGnoItalicTypeface == null)
        {
            mGnoItalicTypeface = Typeface.createFromAsset(
                AndroidPlatform.getInstance().getApplicationContext().getAssets(),
                "fonts/Amazon_Ember_RgIt.ttf");
        }
        
        return mGnoItalicTypeface;
    }

    // The faces below have no font of their own in this client: the Ember ones are drawn from the
    // regular Ember face, the Helvetica ones fall back to the system sans-serif face, as above.
    @Override
    public Typeface getGNOBoldTypeface()
    {
        // Not cached here, so each call goes back through Typeface.create, styled from the cached
        // regular face.
        return Typeface.create(getGNONormalTypeface(), Typeface.BOLD);
    }

    @Override
    public Typeface getGNOLightTypeface()
    {
        // Light has no separate file and reuses the regular face, so light and normal text render
        // alike.
        return getGNONormalTypeface();
    }

    @Override
    public Typeface getNeLightTypeface()
    {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    @Override
    public Typeface getLtBoldTypeface()
    {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
