package com.amazon.mShop.gno;

import android.support.v4.app.Fragment;

/**
 * Base for the tablet menu fragment, which is created reflectively and so needs a public
 * no-argument constructor.
 */
public abstract class GNOTabletFragment extends Fragment {

    /**
     * Resumes the fragment to its original position
     */
    public abstract void resetPosition();

}
