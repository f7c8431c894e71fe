package animation.parser;

import content.MaskProperties;

import json.JsonException;
import json.JsonReader;

import java.io.EOFException;

public abstract class MaskPropertiesParser {
    /**
     * Order matters: selectName returns the index in this list, so 0, 1 and 2 below map to "nm",
     * "mm" and "hd".
     */
    public static final JsonReader.Options propertyKeys = JsonReader.Options.of("nm", "mm", "hd");

    public static MaskProperties parseMaskProperties(JsonReader reader) throws JsonException, EOFException {
        String name = null;
        boolean inverted = false;
        MaskProperties.Mode maskMode = null;

        // There is no beginObject or endObject here, so the caller must open the object and close
        // it.
        while (reader.hasNext()) {
            switch (reader.selectName(propertyKeys)) {
                case 0 -> name = reader.nextString();
                case 1 -> maskMode = MaskProperties.Mode.forId(reader.nextInt());
                case 2 -> inverted = reader.nextBoolean();
                default -> {
                    // An unmatched key needs both its name and its value skipped.
                    reader.skipName();
                    reader.skipValue();
                }
            }
        }

        return new MaskProperties(name, maskMode, inverted);
    }
}
