package com.amazon.mShop.rendering;

import com.amazon.mShop.rendering.api.FragmentContainer;

/**
 * Interface for Activities that render fragments as a {@link FragmentContainer}.
 */
public interface FragmentRenderingActivity extends FragmentContainer {
}
