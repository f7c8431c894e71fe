package app.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

import kotlin.collections.CollectionsKt;

/**
 * Collects three-axis sensor samples and signals the latch on every event.
 */
public final class SensorSampler implements SensorEventListener {
    public final CountDownLatch latch;
    public final LinkedList samples;

    public SensorSampler(CountDownLatch latch, LinkedList samples) {
        this.latch = latch;
        this.samples = samples;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values;
        try {
        if (event != null) {
            values = event.values;
        } else {
            values = null;
        }
        if (values == null) {
            return;
        }
        // Only the first three values are kept. An event with fewer than three values throws here.
        samples.add(CollectionsKt.listOf(new Float[]{Float.valueOf(values[0]), Float.valueOf(values[1]), Float.valueOf(values[2])}));
        } finally {
            latch.countDown();
        }
    }
}
