/*
 * Reads the nm, mm and hd keys of an object into a MergePaths, with the mm integer mapped through
 * MergePathsMode.forId. Unlike MaskParser it neither opens nor closes the object, so the caller
 * must enter it first and call endObject afterwards.
 */
package animation.parser;

import com.airbnb.lottie.model.content.MergePaths;

import java.io.IOException;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.EOFException;

public abstract class MaskPropertiesParser {
    public static final JsonReader.Options propertyKeys = JsonReader.Options.of("nm", "mm", "hd");

    public static MergePaths parseMaskProperties(JsonReader reader) throws IOException, EOFException {
        String name = null;
        boolean inverted = false;
        MergePaths.MergePathsMode maskMode = null;

        while (reader.hasNext()) {
            // selectName gives the key's position in propertyKeys (nm 0, mm 1, hd 2); any other
            // result means an unknown key, whose name and value are both skipped.
            switch (reader.selectName(propertyKeys)) {
                case 0 -> name = reader.nextString();
                case 1 -> maskMode = MergePaths.MergePathsMode.forId(reader.nextInt());
                case 2 -> inverted = reader.nextBoolean();
                default -> {
                    reader.skipName();
                    reader.skipValue();
                }
            }
        }

        return new MergePaths(name, maskMode, inverted);
    }
}
