/*
 * Hosts two child pages, a compass page and a level page, in a pager with a row of icon indicators
 * under it. onCreate builds the page list once, reusing any child fragments the child fragment
 * manager already holds, and creates the adapter over that list. onCreateView then attaches the
 * pager and indicator and adds a page listener so that only the page on screen runs. setPaused
 * passes the outer pause state down to the current page and, when pausing, stores the page index
 * through stop(). SwitchState events show or hide the indicator row.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.angke.brinorix.baseutil.AppLogger;
import com.brinorix.level.BaseFragment;
import com.brinorix.level.LevelFragment;
import com.brinorix.news.model.ResetEvent;
import com.brinorix.news.model.SwitchState;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.views.IconIndicator;
import com.brinorix.supercompass.huawei.views.JustNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompassBaseFragment extends BaseFragment {
    private FragmentPagerAdapter mAdapter;
    private JustNoScrollViewPager mViewPager;

    private FragmentManager mFragmentManager;
    /**
     * Shared page list read by the adapter: index 0 is the compass page, index 1 the level page,
     * and pager positions map straight onto these indexes.
     */
    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private CompassFragment mCompassFragment;
    private LevelFragment mLevelFragment;
    private IconIndicator mIconIndicator;
    private LinearLayout ll_iconIndicator;
    /**
     * Preference key under which stop() stores the current pager index.
     */
    public String COMPASS_VP_INDEX = "int_compass_vp";
    // resumes the fragment on the current page and pauses the other one
    private void setPauseWithPager(){
        // isPaused() returns a Boolean, and null counts as a state to correct, so a page that has
        // never been set gets setPaused too; the isAdded() checks skip pages not attached yet. For
        // example, on page 0 with the compass state null and level state false, the compass is set
        // to false and the level to true.
        int vpCurrentItem=mViewPager.getCurrentItem();
        if (vpCurrentItem==0){
            if (this.mCompassFragment.isAdded() && (this.mCompassFragment.isPaused()==null || this.mCompassFragment.isPaused())){
                this.mCompassFragment.setPaused(false);
            }
            if (this.mLevelFragment.isAdded() && (this.mLevelFragment.isPaused()==null || !this.mLevelFragment.isPaused())){
                this.mLevelFragment.setPaused(true);
            }
        }else {
            if (this.mLevelFragment.isAdded() && (this.mLevelFragment.isPaused()==null || this.mLevelFragment.isPaused())){
                this.mLevelFragment.setPaused(false);
            }
            if (this.mCompassFragment.isAdded() && (this.mCompassFragment.isPaused()==null || !this.mCompassFragment.isPaused())){
                this.mCompassFragment.setPaused(true);
            }
        }
    }
    /**
     * Only the fragment on the current page gets the options-menu flag; any exception, such as a
     * current index outside the list, is caught and the call does nothing.
     */
    private void setWillHasOptionsMenu(boolean hasOptionsMenu){
        try {
            if (mViewPager==null || fragments==null){
                return;
            }
            fragments.get(mViewPager.getCurrentItem()).setHasOptionsMenu(hasOptionsMenu);
        }catch (Exception e){}
    }

    public CompassFragment getmCompassFragment() {
        return mCompassFragment;
    }

    public LevelFragment getmLevelFragment() {
        return mLevelFragment;
    }

    public JustNoScrollViewPager getmViewPager() {
        // Looks the pager up again in the current view on each call; if getView() is null the
        // exception is caught and the last stored pager is returned.
        try {
            mViewPager=getView().findViewById(R.id.viewpager_base);
        }catch (Exception e){}
        return mViewPager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager=getChildFragmentManager();
        // After the fragment is recreated, the child manager may already hold restored pages, and
        // reusing them keeps the pager and the manager on the same instances. The size check stops
        // a repeated onCreate on this instance from adding the pages twice.
        List<Fragment> fs= mFragmentManager.getFragments();
        if (fragments.size()==0) {
            if (fs.isEmpty()){
               mCompassFragment=new CompassFragment();
               mLevelFragment=new LevelFragment();
                fragments.add(mCompassFragment);
                fragments.add(mLevelFragment);
            }
            else {
                for (Fragment fragment : fs) {
                    if (fragment instanceof LevelFragment) {
                        this.mLevelFragment = (LevelFragment) fragment;
                    } else if (fragment instanceof CompassFragment) {
                        this.mCompassFragment = (CompassFragment) fragment;
                    }
                }
                // Fills in whichever page was not restored, so the list always ends up with
                // exactly two entries in compass, level order; if only a LevelFragment was
                // restored, it is reused and a new CompassFragment is created.
                if (this.mCompassFragment==null){
                    this.mCompassFragment=new CompassFragment();
                }
                if (this.mLevelFragment==null){
                    this.mLevelFragment=new LevelFragment();
                }
                fragments.add(mCompassFragment);
                fragments.add(mLevelFragment);
            }
        }
        // Both getCount and getItem read the shared list, so the pager shows two pages.
        mAdapter=new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v=inflater.inflate(R.layout.fragment_vp_base, container, false);
        mFragmentManager=getChildFragmentManager();
        mViewPager=v.findViewById(R.id.viewpager_base);
        // With two pages, a limit of one keeps the page off screen alive, so each page keeps its
        // state while swiped away.
        mViewPager.setOffscreenPageLimit(1);
        System.out.println("CompassBaseFragment-->onActivityCreated");
        ll_iconIndicator=v.findViewById(R.id.info_pageindicator);
        mViewPager.setAdapter(mAdapter);
        mIconIndicator=new IconIndicator(getActivity());
        mIconIndicator.setShape(IconIndicator.IndicatorShape.RECTANGLE);
        // One indicator per page, and the first selection follows the pager's current item, which
        // may be a restored index rather than 0.
        mIconIndicator.createIndicators(fragments.size());
        ll_iconIndicator.addView(mIconIndicator);
        mIconIndicator.setSelection(mViewPager.getCurrentItem());

            // The listener is created only when none exists; onDestroyView removes it and sets it
            // to null, so a recreated view attaches a fresh listener to its new pager.
            if (pageChangeListener==null){
                pageChangeListener=new ViewPager.OnPageChangeListener(){

                    @Override
                    public void onPageSelected(int i) {
                        mIconIndicator.setSelection(i);
                        // Coming back to the compass page posts a reset event before the pause
                        // states are switched.
                        if (i==0) {
                            ResetEvent.postReset();
                        }
                        setPauseWithPager();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // pause the level while the pager is dragged, resume it once it settles on its page
                        if (state==ViewPager.SCROLL_STATE_DRAGGING ){
                            // A level page whose state is still null is not paused by dragging.
                            if (mLevelFragment.isPaused()!=null && !mLevelFragment.isPaused() && mLevelFragment.isAdded()){
                                mLevelFragment.setPaused(true);
                            }
                        }else if (state==ViewPager.SCROLL_STATE_IDLE && mViewPager.getCurrentItem() == 1){
                            mLevelFragment.setPaused(false);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                };
                mViewPager.addOnPageChangeListener(pageChangeListener);
            }

        return v;
    }

    @Override
    public void onDestroyView() {
        try {
            // Removing the listener here stops callbacks from the old pager reaching this fragment
            // after its view is gone.
            this.mViewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener=null;
            super.onDestroyView();
        }catch (Exception e){}
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchState data) {
        // GONE hides the indicator row and also removes the space it took up.
        if (data.isEnabled()){
            ll_iconIndicator.setVisibility(View.VISIBLE);
        }else {
            ll_iconIndicator.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            AppLogger.getInstance().log("CompassFragment","CompassFragment  onHiddenChanged");
            // Hiding this fragment turns off the options menu of the page on screen, and showing
            // it turns it back on.
            if (hidden){
                this.setWillHasOptionsMenu(false);
            }else {
                this.setWillHasOptionsMenu(true);
            }
            super.onHiddenChanged(hidden);
        }catch (Exception e){}
    }

    @Override
    public void setPaused(Boolean paused) {
        // The current page receives the same state as this fragment; the cast assumes both pages
        // are BaseFragment subclasses, and a page not added is skipped.
        BaseFragment fragment=(BaseFragment) mAdapter.getItem(mViewPager.getCurrentItem());
        if(fragment.isAdded()){
            fragment.setPaused(paused);
        }
        // When resuming, this fragment marks itself running (false) only if the last fragment name
        // recorded is its own class name; otherwise its state becomes null. When pausing, the page
        // index is saved first.
        if (!paused) {
            if (ApplicationUtils.getInstance().getLastFragmentname(CompassBaseFragment.class.getSimpleName()).equals(CompassBaseFragment.class.getSimpleName())) {
                super.setPaused(false);
            }else {
                super.setPaused(null);
            }
        } else {
            stop();
            super.setPaused(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setmCompassFragment(CompassFragment mCompassFragment) {
        this.mCompassFragment = mCompassFragment;
    }

    public void setmLevelFragment(LevelFragment mLevelFragment) {
        this.mLevelFragment = mLevelFragment;
    }

    public void setmViewPager(JustNoScrollViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }
    public void stop(){
        // Stores the current index, 0 for compass and 1 for level, under COMPASS_VP_INDEX.
        ApplicationUtils.getInstance().saveInt(COMPASS_VP_INDEX,this.mViewPager.getCurrentItem());
    }
}
