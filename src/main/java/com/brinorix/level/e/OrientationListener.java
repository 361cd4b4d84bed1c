package com.brinorix.level.e;

import com.brinorix.level.model.OrientationSample;

/**
 * Receives what LevelProvider works out: each sample's pitch, roll and balance for the current
 * orientation (less the saved calibration), and the outcome of calibrate and reset.
 */
public interface OrientationListener {
    /**
     * Called on the thread that delivered the event, outside LevelProvider's lock.
     */
    void onOrientationChanged(OrientationSample orientation, float pitch, float roll, float balance);

    /**
     * success is false when no sample had arrived yet or when the preference write failed.
     */
    void onCalibrationSaved(boolean success);

    void onCalibrationReset(boolean success);
}
