package com.brinorix.level.listener;

/**
 * Told each time a view flipper moves on to its next child.
 */
public interface OnFlipListener {
    /**
     * Called once for each move to the next child.
     */
    void onFlip();
}
