/*
 * Links a tray item to its price drop entry, looked up once at construction by asin from the
 * PriceDropDataSource cache, and badges the item's image when that entry asks to notify. The
 * lookup returns null while no price drop information is loaded, so objects built before the load
 * never show a drop. isPriceDrop is true for any found entry, even one whose notify flag is false.
 */
package com.amazon.mShop.fling.concepts.pricedrop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.platform.AndroidPlatform;

import org.apache.commons.lang3.StringUtils;

public class TrayItemPriceDrop {
    private PriceDrop productPriceDrop;
    private TrayItem trayItem;

    public PriceDrop getProductPriceDrop() {
        return productPriceDrop;
    }

    public void setProductPriceDrop(PriceDrop productPriceDrop) {
        this.productPriceDrop = productPriceDrop;
    }

    public TrayItemPriceDrop(TrayItem trayItem){
        this.trayItem = trayItem;
        // Items without product info or with a blank asin keep a null entry.
        if(trayItem.getProductInfo() != null && StringUtils.isNotBlank(trayItem.getProductInfo().getAsin())){
            this.productPriceDrop = PriceDropDataSource.INSTANCE.getPriceDropForAsin(trayItem.getProductInfo().getAsin());
        }
    }

    public boolean isPriceDrop(){
        return this.productPriceDrop !=null;
    }

    public Drawable markPriceDrop() {
        // No entry, a false notify flag, or any failure below all return the item's drawable
        // unchanged.
        if(productPriceDrop == null || !productPriceDrop.isNotifyPriceDrop()){
            return trayItem.getDrawable();
        }
        Drawable pricedroppedImage;
        try{
            Resources res = AndroidPlatform.getInstance().getApplicationContext().getResources();
            BitmapDrawable bitmapDrawable = (BitmapDrawable) trayItem.getDrawable().getCurrent();
            Bitmap bitmap = bitmapDrawable.getBitmap();

            // copy with true yields a mutable bitmap a Canvas can draw on, leaving the item's own
            // bitmap untouched.
            Bitmap bitmapWithCircle = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas mCanvas = new Canvas(bitmapWithCircle);

            // White outer circle with a gold circle drawn on top of it
            Paint paint = new Paint();
            final int AMAZON_GOLD = res.getColor(R.color.amazon_gold_v2);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // The centre sits at four fifths of the width and one fifth of the height in integer
            // maths, so a 100x100 image gets (80, 20); radius 16 white under radius 14 gold leaves
            // a 2 pixel white ring.
            mCanvas.drawCircle(bitmapWithCircle.getWidth() * 4 / 5, bitmapWithCircle.getHeight()/5, 16, paint);
            paint.setColor(AMAZON_GOLD);
            mCanvas.drawCircle(bitmapWithCircle.getWidth() * 4 / 5, bitmapWithCircle.getHeight()/5, 14, paint);

            // Logged only after both circles are drawn, so failed attempts are not counted.
            FlingMetricsLogger.getInstance().logItemPriceDropNotified();

            pricedroppedImage =  new BitmapDrawable(Resources.getSystem(), bitmapWithCircle);
        } catch(Exception e) {
            pricedroppedImage = trayItem.getDrawable();
        }
        return pricedroppedImage;
    }
}
