package app.device;

import android.hardware.SensorManager;

/**
 * Holds the SensorManager passed in at construction.
 */
public final class SensorManagerWrapper {
    public final SensorManager sensorManager;

    public SensorManagerWrapper(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }
}
