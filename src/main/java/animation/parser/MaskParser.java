/*
 * Reads one mask JSON object into a Mask, taking the keys mode, pt, o and inv in any order and
 * skipping all others. The mode letter is mapped to a MaskMode; shape and opacity are read by
 * AnimatableValueParser. Keys missing from the object leave their value null (false for inv), and
 * Mask receives them that way.
 */
package animation.parser;

import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.model.content.Mask;

import java.io.IOException;
import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.utils.Logger;

import java.io.EOFException;

public abstract class MaskParser {
    public static Mask parseMask(JsonReader reader, LottieComposition composition) throws IOException, EOFException {
        // The reader must sit on the mask's opening brace; this call and the endObject after the
        // loop bracket the whole object.
        reader.beginObject();
        Mask.MaskMode maskMode = null;
        AnimatableShapeValue maskPath = null;
        AnimatableIntegerValue opacity = null;
        boolean inverted = false;

        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "mode" -> {
                    String mode = reader.nextString();
                    switch (mode) {
                        case "a" -> maskMode = Mask.MaskMode.MASK_MODE_ADD;
                        case "s" -> maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
                        case "n" -> maskMode = Mask.MaskMode.MASK_MODE_NONE;
                        // Intersect adds a warning to the composition saying it will be treated
                        // like add, yet the stored mode is still MASK_MODE_INTERSECT.
                        case "i" -> {
                            composition.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
                            maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
                        }
                        // Any other letter only logs a warning and falls back to add mode.
                        default -> {
                            Logger.warning("Unknown mask mode " + mode + ". Defaulting to Add.");
                            maskMode = Mask.MaskMode.MASK_MODE_ADD;
                        }
                    }
                }
                case "pt" -> maskPath = AnimatableValueParser.parseShapeData(reader, composition);
                case "o" -> opacity = AnimatableValueParser.parseInteger(reader, composition);
                case "inv" -> inverted = reader.nextBoolean();
                // Consuming the unknown key's value keeps the reader aligned on the next name.
                default -> reader.skipValue();
            }
        }
        reader.endObject();

        return new Mask(maskMode, maskPath, opacity, inverted);
    }
}
