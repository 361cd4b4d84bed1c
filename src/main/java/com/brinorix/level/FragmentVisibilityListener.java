/*
 * Callback contract for notifying a listener that fragment visibility changed.
 */
package com.brinorix.level;

public interface FragmentVisibilityListener {
  void onFragmentVisibilityChanged(boolean isVisible);
}
