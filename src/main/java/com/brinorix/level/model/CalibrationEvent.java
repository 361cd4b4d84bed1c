package com.brinorix.level.model;

/**
 * The tilt that CompassRotationService posts on EventBus with every orientation sample. pitch is the
 * orientation sensor's values[1] (-180..180, negative with the top edge raised), roll is its
 * values[2] negated (-90..90, negative with the right side raised), elevation is the rotation of
 * the device in its screen plane away from upright (degrees, from the accelerometer). The service
 * posts the same instance again and again, so a reader that keeps the values must copy them.
 */
public class CalibrationEvent {
    /**
     * All four fields are guarded by this object's lock.
     */
    private OrientationSample orientation;
    private float pitch;
    private float roll;
    private float elevation;

    public CalibrationEvent(OrientationSample orientation, float pitch, float roll, float elevation) {
        update(orientation, pitch, roll, elevation);
    }

    /**
     * The getters lock one at a time. A reader that needs all four from one update must hold the
     * event's lock across the reads.
     */
    public synchronized void update(OrientationSample orientation, float pitch, float roll, float elevation) {
        this.orientation = orientation;
        this.pitch = pitch;
        this.roll = roll;
        this.elevation = elevation;
    }

    public synchronized OrientationSample getOrientation() {
        return orientation;
    }

    public synchronized float getPitch() {
        return pitch;
    }

    public synchronized float getRoll() {
        return roll;
    }

    public synchronized float getElevation() {
        return elevation;
    }
}
