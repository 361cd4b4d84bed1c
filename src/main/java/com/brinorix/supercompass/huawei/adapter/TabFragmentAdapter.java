/*
 * Pages through a fixed list of fragments, adding each to the container the first time it is
 * needed and afterwards detaching and reattaching it rather than removing it. instantiateItem and
 * destroyItem queue their work in one shared FragmentTransaction, which is opened on demand and
 * committed and run at once in finishUpdate. Each fragment is tagged with the container id and its
 * position, and that tag is how a detached fragment is found again. setPrimaryItem turns on the
 * menu and user-visible hint of the current page only, and no pager state is saved.
 */
package com.brinorix.supercompass.huawei.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.angke.brinorix.baseutil.AppConfig;
import com.angke.brinorix.baseutil.AppLogger;

import java.util.ArrayList;

/**
 * This class offers a simple way of managing a list of Fragments. The only
 * condition you need to fulfil is providing your specific Fragments.
 *
 */
public class TabFragmentAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * The open transaction shared by instantiateItem, destroyItem and finishUpdate. Null means
     * none is pending, and finishUpdate resets it to null after committing.
     */
    private FragmentTransaction transaction = null;
    private Fragment currentFragment = null;
    private ArrayList<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fragmentManager,
                              ArrayList<Fragment> fragments) {
        super();
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Acts only when the primary page changes: the old page's menu and hint are switched off, the
     * new page's are switched on, and the new page is remembered.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    // Detaches every fragment and commits the transaction; errors are ignored.
    public void detachAll(ViewGroup container) {
        // Calls destroyItem for every index, attached or not, then commits once through
        // finishUpdate. An exception skips whatever remains.
        try {
            for (int i = 0; i < fragments.size(); i++) {
                destroyItem(container, i, fragments.get(i));
            }
            finishUpdate(container);
        } catch (Exception ignore) {

        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        // For container id 7 and position 2 the tag is "android:switcher:7:2". A fragment already
        // holding that tag is reattached instead of being added twice.
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            if (AppConfig.getInstance().debug)
                AppLogger.getInstance().debug(
                        "FragmentPagerAdapter",
                        "Attaching item #" + itemId + ": f="
                                + fragment);
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            if (AppConfig.getInstance().debug)
                AppLogger.getInstance().debug(
                        "FragmentPagerAdapter", "Adding item #" + itemId + ": f="
                                + fragment);
            transaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // New or reattached pages start with menu and hint off until setPrimaryItem selects them.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (AppConfig.getInstance().debug) AppLogger
                .getInstance()
                .debug("FragmentPagerAdapter",
                        "Detaching item #" + getItemId(position)
                                + ": f=" + object + " v="
                                + ((Fragment) object).getView());
        // Detaching keeps the fragment in the manager under its tag, so instantiateItem can find
        // and reattach it later.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (transaction != null) {
                // commitAllowingStateLoss lets this run without throwing after the host has saved
                // its state. executePendingTransactions then applies the transaction at once, so
                // page views exist for isViewFromObject.
                transaction.commitAllowingStateLoss();
                transaction = null;
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Positions double as ids, so tags stay tied to list order, and reordering the list would
     * match old tags to other fragments.
     */
    public long getItemId(int position) {
        return position;
    }

    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
