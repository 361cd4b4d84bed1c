/*
 * Hosts the map screen as a NoScrollViewPager holding a single page, MainMapUIFragment, served by
 * TabFragmentAdapter through the child fragment manager. The pages are built in onActivityCreated,
 * once the view from onCreateView exists. onStop saves the current page index under MAP_VP_INDEX,
 * and onHiddenChanged turns the current page's options menu on or off.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.angke.brinorix.baseutil.AppConfig;
import com.angke.brinorix.baseutil.AppLogger;
import com.brinorix.level.BaseFragment;
import com.brinorix.level.theme.ThemeAware.AppTheme;
import com.brinorix.news.tools.ApplicationUtils;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.adapter.TabFragmentAdapter;
import com.brinorix.supercompass.huawei.baidumapui.MainMapUIFragment;
import com.brinorix.supercompass.huawei.views.NoScrollViewPager;

import java.util.ArrayList;

public class MapBaseFragment extends BaseFragment {
    public final String MAP_VP_INDEX = "int_map_vp";

    private MainMapUIFragment mainMapUIFragment;

    private NoScrollViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    private TabFragmentAdapter mAdapter;

    private FragmentManager mFragmentManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView() is the layout returned by onCreateView, which must contain viewpager_base.
        mViewPager = (NoScrollViewPager) getView().findViewById(R.id.viewpager_base);
        // The page list is rebuilt on every call, so a recreated view gets a fresh
        // MainMapUIFragment.
        fragments = new ArrayList<Fragment>();
        mFragmentManager = getChildFragmentManager();
        if (fragments.size() == 0) {
            mainMapUIFragment = new MainMapUIFragment();
            fragments.add(mainMapUIFragment);
        }
        System.out.println("MapBaseFragment-->onActivityCreated");

        mAdapter = new TabFragmentAdapter(mFragmentManager, fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setNoScroll(false);
        mViewPager.setCurrentItem(0);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_vp_map, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Any exception from detaching the pages or from super.onDestroyView is swallowed.
        try {
            if (mAdapter != null) {
                mAdapter.detachAll(mViewPager);
            }
            super.onDestroyView();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLogger.getInstance().log("CompassFragment", "CompassFragment  onHiddenChanged");
        super.onHiddenChanged(hidden);
        if (hidden) {
            setWillHasOptionsMenu(false);
        } else {
            setWillHasOptionsMenu(true);
        }
        if (!hidden) {
            if (ApplicationUtils.getInstance().getInt(AppConfig.getInstance().kThemeIndex, AppTheme.SILVER.ordinal()) == AppTheme.THEMEYELLOW.ordinal()) {

            }
        }
    }

    @Override
    public void onStop() {
        System.out.println("MapBaseFragment-->Onstop-->mapplication-->"+mApplication+"-->mViewPager-->"+mViewPager);
        // Stores the current page index, which is 0 while the list holds one page.
        ApplicationUtils.getInstance().saveInt(MAP_VP_INDEX, mViewPager.getCurrentItem());
        // Cleared here; onActivityCreated assigns it again from getChildFragmentManager.
        mFragmentManager = null;
        super.onStop();
    }

    /**
     * Does nothing before onActivityCreated has set up the pager and page list; otherwise it
     * changes only the page at the current index.
     */
    private void setWillHasOptionsMenu(boolean set) {
        if (mViewPager != null && fragments != null) {
            Fragment fragment = fragments.get(mViewPager.getCurrentItem());
            fragment.setHasOptionsMenu(set);
        }
    }
}
