package com.brinorix.level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment that knows whether the user really sees it: resumed, not hidden, its user-visible hint
 * set (pager pages) and its parent fragment seen too. Each change is reported to the listener set
 * with setOnVisibilityChangedListener, never before onCreateView has run, and only when it differs
 * from the last report. A change of this fragment is passed on to its child LazyFragments.
 */
public class LazyFragment extends Fragment implements FragmentVisibilityListener {
    /**
     * Set by BaseFragment while a page start has been sent to the statistics and its page end not yet.
     */
    protected boolean isClosedPageStart;

    private FragmentVisibilityListener visibilityListener;
    /**
     * This blocks reports before onCreateView and after onDestroyView.
     */
    private boolean viewCreated;
    private boolean visible;
    /**
     * Null until the first report, so the first check always reports, even when the result is
     * false.
     */
    private Boolean lastReported;

    public void setOnVisibilityChangedListener(FragmentVisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void onFragmentVisibilityChanged(boolean isVisible) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This is set only after the view exists, so a check made from inside super does nothing.
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the resumed state has to report the fragment as no longer seen.
        checkVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may call this before the view exists. Such calls are ignored, and onResume checks
        // again later.
        checkVisibility();
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof LazyFragment) {
            // This reads the parent's last computed flag, not its live state. The flag is correct
            // because a parent updates itself before cascading to its children.
            return ((LazyFragment) parent).visible;
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void checkVisibility() {
        if (!viewCreated) {
            return;
        }
        visible = isResumed() && !isHidden() && getUserVisibleHint() && isParentVisible();
        // The null check comes first so that unboxing cannot throw on the first report.
        if (lastReported != null && lastReported == visible) {
            return;
        }
        lastReported = visible;
        if (visibilityListener != null) {
            visibilityListener.onFragmentVisibilityChanged(visible);
        }
        // children resumed with this fragment follow its visibility
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                // Children that are not resumed check on their own when their onResume runs.
                if (child instanceof LazyFragment && child.isResumed()) {
                    ((LazyFragment) child).checkVisibility();
                }
            }
        }
    }
}
