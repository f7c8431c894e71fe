package app.device;

import java.util.List;

/**
 * Exposes the given list as collected data; the list is stored as passed.
 */
public final class ListData extends CollectedData {
    public final List value;

    public ListData(List value) {
        super();
        this.value = value;
    }

    @Override
    public final Object data() {
        return value;
    }
}
