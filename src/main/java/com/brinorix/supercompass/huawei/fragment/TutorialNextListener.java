/*
 * On each click, moves the compass fragment's showcase to the next title and content map in the
 * list. Once the list is used up, it hides the showcase and restores full alpha.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.view.View;

import com.angke.brinorix.baseutil.SafeClickListener;
import com.github.amlcurran.showcaseview.targets.Target;

import java.util.List;
import java.util.Map;

    class TutorialNextListener extends SafeClickListener {
        /**
         * Starts at 1, so the first click shows entry 1; this listener never shows entry 0.
         */
        int step = 1;
        final CompassFragment fragment;
        final List<Map<String, String>> steps;

        TutorialNextListener(CompassFragment compassFragment, List<Map<String, String>> steps) {
            this.fragment = compassFragment;
            this.steps = steps;
        }

        @Override
        public void onClick(View v) {
            if (this.step < this.steps.size()) {
                this.fragment.showcaseView.setTarget(Target.NONE);
                this.fragment.showcaseView.setContentTitle(this.steps.get(this.step).get("title"));
                this.fragment.showcaseView.setContentText(this.steps.get(this.step).get("content"));
                // The pre-increment moves step before the comparison. With three steps, the first
                // click shows entry 1 with the next-step label, the second shows entry 2 with the
                // finish label, and the third hides the overlay.
                this.fragment.showcaseView.setButtonText(this.steps.size() > ++this.step ? "下一步" : "完成向导");
                return;
            }
            this.fragment.showcaseView.hide();
            fragment.setAlpha(1.0F, fragment.getView());
        }
    }
