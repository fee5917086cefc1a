/*
 * Runs the shared ImageAdapter over each image in a PreloadImages model for the given treatment,
 * then returns the same model object.
 */
package com.amazon.retailsearch.adaptive;

import com.amazon.retailsearch.adaptive.framework.AdaptiveTreatmentEnum;
import com.amazon.retailsearch.adaptive.framework.ModelAdapter;
import com.amazon.searchapp.retailsearch.model.Image;
import com.amazon.searchapp.retailsearch.model.PreloadImages;

import java.util.List;

public class PreloadImagesAdapter implements ModelAdapter<PreloadImages> {
    private static PreloadImagesAdapter instance = null;
    private ImageAdapter imageAdapter = null;

    private PreloadImagesAdapter(){
        imageAdapter = ImageAdapter.getInstance();
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static PreloadImagesAdapter getInstance() {
        if (instance == null) {
            instance = new PreloadImagesAdapter();
        }

        return instance;
    }

    @Override
    public PreloadImages adapt(PreloadImages model, AdaptiveTreatmentEnum treatment) {
        List<Image> images;
        // A null model, or a model whose image list is null, is returned unchanged.
        if (model == null || (images = model.getImages()) == null) {
            return model;
        }

        for (Image image : images) {
            // The value returned by ImageAdapter.adapt is ignored; the list is not replaced.
            imageAdapter.adapt(image, treatment);
        }

        return model;
    }
}
