/*
 * Renders a collapsible header for a refinement menu section, with a heading, an optional
 * sub-heading and an arrow that follows the expand animation. One Data object owned by the adapter
 * holds both texts. The setters change it in place and pass it back through setHeaderData.
 * updateHeaderView binds it into a ViewHolder stored as the row view's tag. The inherited
 * mAnimator drives the arrow's rotation and cross-fade, and on every frame it also notifies an
 * optional OnAnimateListener whether the animation is at its end.
 */
package com.amazon.windowshop.grid.refinement.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.widget.adapter.AdapterRegistration;
import com.amazon.windowshop.widget.adapter.AnimatableHeightAdapter;
import com.amazon.windowshop.widget.adapter.component.ExpandableHeaderAnimatingAdapter;

public class RefinementMenuExpandableHeaderAdapter
    extends ExpandableHeaderAnimatingAdapter
{
    /**
     * Mutable holder for the header texts. Both fields start as empty strings, so the sub-header
     * starts out hidden.
     */
    private final class Data
    {

        String mHeaderText;
        String mSubHeaderText;

        private Data()
        {
            mHeaderText = "";
            mSubHeaderText = "";
        }

    }

    /**
     * Called once per animation frame. The expand callback is used when the animator reports it is
     * at its end, and the collapse callback otherwise.
     */
    public static interface OnAnimateListener
    {

        public abstract void onCollapseAnimationFrame();

        public abstract void onExpandAnimationFrame();
    }

    /**
     * Cached child views of one header row, plus the Data most recently bound to that row.
     * isViewForHeader uses that Data to recognise the row.
     */
    private final class ViewHolder
    {

        public View mArrow;
        public TextView mHeader;
        public Data mHeaderData;
        public TextView mSubHeader;

        private ViewHolder()
        {
        }

    }


    public static final AdapterRegistration REGISTRATION = new AdapterRegistration(RefinementMenuExpandableHeaderAdapter.class,
            1);
    private OnAnimateListener mAnimateListener;
    /**
     * The single Data instance that every header row is bound to. Its identity is what
     * isViewForHeader compares against.
     */
    private final Data mHeaderData;
    private final LayoutInflater mInflater;

    public RefinementMenuExpandableHeaderAdapter(final Context context, final AnimatableHeightAdapter childAdapter)
    {
        super(context, childAdapter);
        mInflater = LayoutInflater.from(context);
        mHeaderData = new Data();
        setHeaderData(mHeaderData);
        // The child appear duration is read from an integer resource, in milliseconds.
        setChildAppearDuration(context.getResources().getInteger(R.integer.refinement_menu_header_child_appear_duration_ms));
        // This listener is added to the inherited animator once, in the constructor, and is never
        // removed.
        mAnimator.addUpdateListener(new AnimationFrameListener());
    }

    protected final View createHeaderView(final ViewGroup parent)
    {
        final View rootView = mInflater.inflate(R.layout.refinement_menu_header, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.mHeader = ((TextView)rootView.findViewById(R.id.refinement_menu_description_header_heading));
        holder.mSubHeader = ((TextView)rootView.findViewById(R.id.refinement_menu_description_header_sub_heading));
        holder.mArrow = rootView.findViewById(R.id.refinement_menu_header_arrow);
        // The holder is stored as the tag; updateHeaderView and isViewForHeader both read it back
        // from there.
        rootView.setTag(holder);
        return rootView;
    }

    public final String getHeaderText()
    {
        return mHeaderData.mHeaderText;
    }

    /**
     * True only for a FrameLayout whose first child carries a ViewHolder bound to this adapter's
     * own Data instance. Any other view, including a header row from another instance of this
     * adapter, gives false.
     */
    public final boolean isViewForHeader(final View view)
    {
        View v;
        if (view instanceof FrameLayout)
        {
            v = ((FrameLayout)view).getChildAt(0);
        } else
        {
            v = null;
        }
        if (v != null)
        {
            // Compares by reference, not by text, so two headers with the same text are still told
            // apart.
            return (v.getTag() instanceof ViewHolder) && ((ViewHolder)v.getTag()).mHeaderData == mHeaderData;
        } else
        {
            return false;
        }
    }

    /**
     * Changes the shared Data in place, then hands the same instance back through setHeaderData.
     */
    public final void setHeaderText(final String headerText)
    {
        mHeaderData.mHeaderText = headerText;
        super.setHeaderData(mHeaderData);
    }

    public final void setOnAnimateListener(final OnAnimateListener listener)
    {
        mAnimateListener = listener;
    }

    public final void setSubHeaderText(final String subHeaderText)
    {
        mHeaderData.mSubHeaderText = subHeaderText;
        super.setHeaderData(mHeaderData);
    }

    protected final void updateHeaderView(final View view, final Object data)
    {
        final Data headerData = (Data)data;
        final ViewHolder holder = (ViewHolder)view.getTag();
        holder.mHeaderData = headerData;
        holder.mHeader.setText(headerData.mHeaderText);
        holder.mSubHeader.setText(headerData.mSubHeaderText);
        int visibility;
        // An empty sub-header hides the line. Passing null to
        // setSubHeaderText throws here, because isEmpty is called on the text.
        if (headerData.mSubHeaderText.isEmpty())
        {
            visibility = View.GONE;
        } else
        {
            visibility = View.VISIBLE;
        }
        holder.mSubHeader.setVisibility(visibility);
        // The arrow turns with the animation fraction, from 0 to 180 degrees. For example, a
        // fraction of 0.5 gives 90 degrees.
        holder.mArrow.setRotationX(180F * mAnimator.getFraction());
        // The arrow's background must be a LayerDrawable with at least two layers; otherwise the
        // cast or getDrawable fails.
        final LayerDrawable drawable = (LayerDrawable)holder.mArrow.getBackground();
        // Cross-fades layer 0 out while layer 1 fades in. At fraction 0.5 both get round(127.5),
        // which is 128. mutate() keeps the alpha change from spreading to other drawables that
        // share the same resource state.
        drawable.getDrawable(0).mutate().setAlpha(Math.round((1.0F - mAnimator.getFraction()) * 255F));
        drawable.getDrawable(1).mutate().setAlpha(Math.round(mAnimator.getFraction() * 255F));
    }

    private class AnimationFrameListener
        implements android.animation.ValueAnimator.AnimatorUpdateListener
    {

        public final void onAnimationUpdate(final ValueAnimator animation)
        {
            if (mAnimateListener != null)
            {
                if (mAnimator.isAtEnd())
                {
                    mAnimateListener.onExpandAnimationFrame();
                } else
                {
                    mAnimateListener.onCollapseAnimationFrame();
                }
            }
        }

        AnimationFrameListener()
        {
        }
    }

}
