/*
 * Exposes a React Native bridge method under the name "Fling". Once the UI manager runs its queued
 * block, the method finds the first ImageView under one tagged view and passes it, with an ASIN
 * and an optional refmarker, to the FlingRegion that a second tag resolves to. The image search
 * goes breadth-first over the subtree. The ImageView it finds is handed over inside a new
 * ImageView whose getDrawable returns a copy of the original view's drawing cache.
 */
package com.amazon.mobile.ssnap.modules.fling;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

import javax.annotation.Nullable;

public class FlingModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "Fling";

    public FlingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Does nothing when there is no context or no active Catalyst instance. Otherwise the view
     * lookups are deferred into a UIBlock, because both tags are resolved through the
     * NativeViewHierarchyManager that the UI manager passes to execute.
     */
    @ReactMethod
    public void initiateFling(final int imageViewTag, final int wrapperViewTag, final String asin, @Nullable final String refmarker) {
        ReactApplicationContext appContext = getReactApplicationContext();
        if (appContext != null && appContext.hasActiveCatalystInstance()) {
            UIManagerModule uiManager = appContext.getNativeModule(UIManagerModule.class);
            uiManager.addUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    ImageView imageView = findImageView(nativeViewHierarchyManager.resolveView(imageViewTag));
                    // The wrapper tag is cast directly to FlingRegion, so it has to name a view
                    // created by FlingRegionManager. Setup runs only when an ImageView was found.
                    FlingRegion wrapper = (FlingRegion) nativeViewHierarchyManager.resolveView(wrapperViewTag);

                    if (imageView != null) {
                        wrapper.setup(asin, imageView, refmarker);
                    }
                }
            });
        }
    }

    /**
     * Breadth-first: views are taken from the front of the queue and each ViewGroup's children are
     * appended at the back, so the shallowest ImageView wins, and the earlier child wins at equal
     * depth. For a root with children [group holding image A, image B], the queue goes [root] →
     * [group, B] → [B, A], so B is returned. Returns null when the subtree has no ImageView.
     */
    @Nullable
    private ImageView findImageView(View root) {
        ImageView localImage = null;
        Queue<View> queue = new LinkedList<>(Collections.singletonList(root));

        while (!queue.isEmpty()) {
            View v = queue.remove();
            if (v instanceof ImageView) {
                localImage = bitmapDrawableImageView((ImageView)v);
                break;
            } else if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for(int i = 0; i < viewGroup.getChildCount(); i++) {
                    queue.add(viewGroup.getChildAt(i));
                }
            }
        }

        return localImage;
    }

    /**
     * The returned view is never attached or drawn; only its getDrawable override is used. Each
     * call reads the original view's drawing cache, turning caching on for that view first if it
     * was off.
     */
    private ImageView bitmapDrawableImageView(final ImageView imageView){
        return new ImageView(getReactApplicationContext()) {
            @Override
            public Drawable getDrawable() {
                if (!imageView.isDrawingCacheEnabled()) {
                    imageView.setDrawingCacheEnabled(true);
                }

                if (imageView.willNotCacheDrawing()) {
                    imageView.setWillNotCacheDrawing(false);
                }

                Drawable drawable = null;

                Bitmap cachedBimtap = imageView.getDrawingCache();
                // A missing or zero-sized cache leaves drawable null and does not touch the cache.
                if (cachedBimtap != null && cachedBimtap.getWidth() > 0 && cachedBimtap.getHeight() > 0) {
                    Bitmap emptyBitmap = Bitmap.createBitmap(cachedBimtap.getWidth(), cachedBimtap.getHeight(), cachedBimtap.getConfig());
                    if (emptyBitmap.sameAs(cachedBimtap)) {
                        // An empty cache means the drawing is not ready yet, so drop the cached bitmap and return null
                        imageView.destroyDrawingCache();
                    } else {
                        // Hand out a copy rather than the cached bitmap itself
                        Bitmap safeBitmapCopy = cachedBimtap.copy(cachedBimtap.getConfig(), true);
                        // The copy is mutable because true is passed, and it is wrapped using the
                        // application's resources.
                        drawable = new BitmapDrawable(getReactApplicationContext().getResources(), safeBitmapCopy);
                    }
                }

                return drawable;
            }
        };
    }

}
