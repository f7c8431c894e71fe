package app.device;

import android.hardware.input.InputManager;

/**
 * Holds the InputManager passed in at construction.
 */
public final class InputManagerWrapper {
    public final InputManager inputManager;

    public InputManagerWrapper(InputManager inputManager) {
        this.inputManager = inputManager;
    }
}
