/*
 * Packs the start index, title and image URLs into the fragment's arguments, which survive the
 * fragment's recreation, then reads them back in onCreateView to set the title and fill a
 * ViewPager. The adapter makes an ImageView for a URL only when the pager asks for that page, has
 * Picasso load into it, and removes it when the pager drops the page. The pager then turns to the
 * start index.
 */
package com.amazon.mShop.details;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.squareup.picasso.Picasso;

/**
 * A product's images full screen, one a page that the customer swipes through, starting with the one at the given
 * index, under the product's title.
 */
public class ImageGalleryFragment extends MShopBaseFragment {
    private static final String INDEX = "index";
    private static final String TITLE = "title";
    private static final String IMAGE_URLS = "imageUrls";

    /**
     * The pager clamps an index outside the array to the first or last page.
     */
    public static ImageGalleryFragment newInstance(final int index, final String title, final String[] imageUrls) {
        final Bundle args = new Bundle();
        args.putInt(INDEX, index);
        args.putString(TITLE, title);
        args.putStringArray(IMAGE_URLS, imageUrls);
        final ImageGalleryFragment fragment = new ImageGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.image_gallery_fragment, container, false);
        ((TextView) view.findViewById(R.id.image_gallery_title)).setText(getArguments().getString(TITLE));
        final String[] imageUrls = getArguments().getStringArray(IMAGE_URLS);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.image_gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public Object instantiateItem(final ViewGroup pages, final int position) {
                final ImageView image = new ImageView(pages.getContext());
                // Picasso loads in the background, so the empty view is added at once and the
                // image fills in later.
                Picasso.with(pages.getContext()).load(imageUrls[position]).into(image);
                pages.addView(image);
                return image;
            }

            @Override
            public void destroyItem(final ViewGroup pages, final int position, final Object page) {
                pages.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(final View view, final Object page) {
                // instantiateItem returns the page view itself, so identity is how the pager
                // matches its pages to views.
                return view == page;
            }
        });
        // This runs after the adapter is set, since a pager without one ignores the move.
        pager.setCurrentItem(getArguments().getInt(INDEX));
        return view;
    }
}
