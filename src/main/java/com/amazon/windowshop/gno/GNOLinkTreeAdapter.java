/*
 * Flattens one level of the link tree into list rows. updateParentNode rebuilds the items from a
 * parent node's children, and getView turns each item into a row. A null item stands for a blank
 * spacer row. A subheader child is expanded in place into its own children. A single synthetic
 * header is inserted before the first digital category. Rows are inflated fresh on every call
 * rather than reusing convertView. A category image that is not loaded yet is set later through a
 * listener on the node.
 */
package com.amazon.windowshop.gno;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.gno.linktree.LinkTreeNode;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.TypefaceFactory;

/**
 * An adapter for the link tree.
 *
 */
public final class GNOLinkTreeAdapter extends ArrayAdapter<LinkTreeNode> {

    private TypefaceFactory mTypefaceFactory;
    /**
     * The constructor.
     *
     * @param context The context
     */
    public GNOLinkTreeAdapter(final Context context) {
        super(context, 0);
        // The factory is looked up once per adapter; getView reads the light and bold typefaces
        // from it.
        mTypefaceFactory = ImplementationFactory.getFactory(context).getInstance(TypefaceFactory.class);
    }

    /**
     * This allows the caller to change the parent node of the items shown in the list.
     *
     * @param node Parent node of the tree.
     */
    public void updateParentNode(final LinkTreeNode node) {
        // The list is cleared even when node is null, so passing null leaves the adapter empty.
        this.clear();

        if (node != null) {
            // Makes the spacer and digital header appear at most once per rebuild; later digital
            // categories are added with no header of their own.
            boolean haveAddedDigital = false;

            for (LinkTreeNode n : node.mChildren) {
                if (n.isSubheader()) {
                    // The spacer and subheader title are added only when the parent has more than
                    // one child. With a lone subheader child, its children are listed directly
                    // with no heading.
                    if (node.mChildren.size() > 1) {
                        super.add(null);
                        super.add(n);
                    }
                    for (LinkTreeNode child : n.mChildren) {
                        super.add(child);
                    }
                } else if (n.isDigitalCategory()) {
                    if (!haveAddedDigital) {
                        // add the digital category header
                        haveAddedDigital = true;
                        super.add(null);
                        // The header is a new node outside the tree; only its text is filled in,
                        // from a string resource.
                        final LinkTreeNode headerNode = new LinkTreeNode(-1);
                        headerNode.mText = getContext().getString(R.string.storepicker_digital_products_title);
                        super.add(headerNode);
                    }
                    super.add(n);
                } else {
                    super.add(n);
                }
            }
        }
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        LinkTreeNode node = super.getItem(position);
        LayoutInflater li = LayoutInflater.from(getContext());
        ViewGroup row;

        // Spacer rows use the same layout the nav list uses for its SPACE items.
        if (node == null) {
            /*
             * Return a blank spacer row
             */
            RelativeLayout rl = (RelativeLayout) li.inflate(R.layout.gno_panel_view_space, parent, false);

            row = rl;
            row.setEnabled(false);
        } else {
            Typeface fontLight = mTypefaceFactory.getGNOLightTypeface();

            // Level-1 nodes use the top-level row with an optional image and an arrow. Subheaders
            // and all other nodes use second-level layouts.
            if (node.mLevel == 1) {
                RelativeLayout rl =
                    (RelativeLayout) li.inflate(R.layout.gno_linktree_panel_view, parent, false);

                row = rl;

                if (!TextUtils.isEmpty(node.mCategoryImageUrl)) {
                    final ImageView iv = (ImageView) rl.findViewById(R.id.gno_panel_image);

                    // A drawable already cached on the node is shown at once. Otherwise the
                    // listener holds this row's ImageView and sets it when the node reports a new
                    // image.
                    if (node.mCategoryDrawable != null) {
                        iv.setImageDrawable(node.mCategoryDrawable);
                    } else {
                        node.addCategoryImageChangedListener(new LinkTreeNode.GNOImageListener() {
                                @Override
                                public void onGNOImageChanged(Drawable drawable) {
                                    iv.setImageDrawable(drawable);
                                }
                            });
                    }
                }

                /*
                 * For digital category, remove the arrow
                 */
                if (node.isDigitalCategory()) {
                    // Digital categories have the arrow view taken out of the inflated row.
                    View v = rl.findViewById(R.id.gno_panel_arrow);

                    rl.removeView(v);
                }
            } else if (node.isSubheader()) {
                LinearLayout ll =
                    (LinearLayout) li.inflate(R.layout.gno_linktree_panel_view_subheader_level_2,
                                              parent, false);

                ll.setEnabled(false);

                row = ll;
                // Only subheaders switch to the bold typeface; every other text row keeps the
                // light one.
                fontLight = mTypefaceFactory.getGNOBoldTypeface();
            } else {
                LinearLayout ll =
                    (LinearLayout) li.inflate(R.layout.gno_linktree_panel_view_level_2, parent,
                                              false);

                row = ll;
            }

            // Every non-spacer layout here must contain gno_panel_text, or tv is null and setText
            // throws.
            TextView tv = (TextView) row.findViewById(R.id.gno_panel_text);

            tv.setText(node.mText);
            tv.setTypeface(fontLight);

            // Add the id to the row
            row.setId(position);

        }

        return row;
    }
}
