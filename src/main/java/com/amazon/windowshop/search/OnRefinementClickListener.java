/*
 * Callback for a refinement click that receives the parent view group.
 */
package com.amazon.windowshop.search;

import android.view.ViewGroup;

public interface OnRefinementClickListener {

    void onClick(ViewGroup parent);

}
