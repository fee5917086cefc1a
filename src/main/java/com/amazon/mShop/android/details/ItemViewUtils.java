package com.amazon.mShop.android.details;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.amazon.mShop.android.R;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;

/**
 * Helpers that fill the views of an item row from the product's basic info.
 */
public final class ItemViewUtils {

    private ItemViewUtils() {
    }

    /**
     * Shows the encoded image in the view; no bytes, or bytes that don't decode, leave it empty.
     */
    public static void updateImage(final byte[] imageBytes, final ImageView imageView) {
        imageView.setImageBitmap(imageBytes == null || imageBytes.length == 0
                ? null : BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
    }

    /**
     * The byline with the binding (the product's short description), as the cart and order rows
     * show it: the binding alone without a byline, the byline alone without a binding.
     */
    public static String getDisplayByLineAndBinding(final BasicProductInfo info, final Context context) {
        final String byLine = info.getByLine();
        final String binding = info.getShortDescription();
        if (TextUtils.isEmpty(byLine)) {
            return binding;
        }
        final Resources resources = context.getResources();
        return TextUtils.isEmpty(binding)
                ? resources.getString(R.string.item_row_byline_format, byLine)
                : resources.getString(R.string.item_row_byline_and_binding_format, byLine, binding);
    }
}
