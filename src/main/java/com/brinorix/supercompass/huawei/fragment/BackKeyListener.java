/*
 * Intercepts the back key on the compass fragment's view while its showcase overlay is showing,
 * hiding the overlay and setting the view's alpha back to 1.0.
 */
package com.brinorix.supercompass.huawei.fragment;

import android.view.KeyEvent;
import android.view.View;

    class BackKeyListener implements View.OnKeyListener {
        final CompassFragment compassFragment;

        BackKeyListener(CompassFragment compassFragment) {
            this.compassFragment = compassFragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The listener removes itself on the first back key event, whether or not the
                // overlay was showing, so later back presses go to the default handling.
                compassFragment.getView().setOnKeyListener(null);
                if (compassFragment.showcaseView.isShowing()) {
                    compassFragment.showcaseView.hide();
                    compassFragment.setAlpha(1.0F, compassFragment.getView());
                    // The event is consumed only when showcaseView.isShowing() holds; otherwise back falls
                    // through to the default handling.
                    return true;
                }
            }
            return false;
        }
    }
