/*
 * Provides the fragment that shows the Wonderland view pager, reusing one pager kept statically on
 * WonderlandDrawer across fragment instances. The first onCreateView inflates the layout, attaches
 * an adapter backed by the shared WonderlandDataManager and stores the pager; later calls take the
 * stored pager's view and detach it from its old parent. onResume moves that view into the
 * container saved by onCreateView. The listener is notified on every view creation, so setListener
 * has to be called before the view is created.
 */
package com.amazon.mShop.wonderland;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * This is the Fragment for the view pager in Wonderland.
 */
public class FragmentWonderlandViewPager extends Fragment {

    public interface ViewPagerFragmentEventListener {
        /**
         * Called when this fragment's view is created.
         */
        public void onViewPagerFragmentCreated();
    }

    WonderlandDataManager mWonderlandDataManager;

    private ViewGroup mContainer;

    private ViewPagerFragmentEventListener mListener;

    public static FragmentWonderlandViewPager getInstance() {
        return new FragmentWonderlandViewPager();
    }

    public FragmentWonderlandViewPager(){
        mWonderlandDataManager = WonderlandDataManager.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        WonderlandViewPager wonderlandViewPager = WonderlandDrawer.getStaticWonderlandViewPager();
        if (wonderlandViewPager == null) {
            return;
        }
        View fragmentView = wonderlandViewPager.getFragmentView();
        // A view can have only one parent, so it is detached before being added to this fragment's
        // container.
        ViewGroup parent = (ViewGroup)fragmentView.getParent();
        if (null != parent) {
            parent.removeView(fragmentView);
        }
        if (null != mContainer) {
            mContainer.addView(fragmentView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        WonderlandViewPager pager = WonderlandDrawer.getStaticWonderlandViewPager();
        // The stored pager is reused only while its view is still attached; one whose view has no
        // parent goes through the inflate branch and is replaced.
        if (null != pager && null != pager.getFragmentView().getParent()) {
            v = pager.getFragmentView();
            ((ViewGroup)v.getParent()).removeView(v);
        } else {
            v = inflater.inflate(R.layout.wnd_viewpager, container, false);
            pager = (WonderlandViewPager) v.findViewById(R.id.fragment_wnd_view_pager);
            pager.setFragmentView(v);

            //Wonderland Adapter
            pager.setAdapter(new WonderlandPagerAdapter(getChildFragmentManager(), mWonderlandDataManager));
            WonderlandDrawer.setStaticWonderlandViewPager(pager);
        }
        mContainer = container;
        mListener.onViewPagerFragmentCreated();
        return v;
    }

    public void setListener(ViewPagerFragmentEventListener listener) {
        mListener = listener;
    }

    /**
     * Check whether the wonderland menu fragment weblab is in treatment T1.
     * @return true if the treatment is T1.
     */
    public static boolean weblabEnabled() {
        // Beta builds check a separate weblab id; only a treatment equal to T1, ignoring case,
        // returns true, so any other value or a null treatment returns false.
        String treatment = Weblabs.getWeblab(GNOUtils.isBeta()
                ? R.id.WONDERLAND_MENU_FRAGMENT_BETA
                : R.id.WONDERLAND_MENU_FRAGMENT).triggerAndGetTreatment();
        boolean t1Enable = "T1".equalsIgnoreCase(treatment);
        return t1Enable;
    }
}
