/*
 * Reads animated shape path data from JSON and wraps the resulting keyframe in a PathKeyframe tied
 * to the given composition.
 */
package animation.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import com.airbnb.lottie.parser.moshi.JsonReader;

import com.airbnb.lottie.animation.keyframe.PathKeyframe;

import com.airbnb.lottie.utils.Utils;

import java.io.EOFException;

public abstract class AnimatableShapeParser {
    public static PathKeyframe parseShape(JsonReader reader, LottieComposition composition) throws IOException, EOFException {
        // peek does not consume the token, so LocaleUtils2.parse still sees the whole value;
        // whether it starts as a JSON object is passed on as a flag, together with the dp scale
        // and PathParser.INSTANCE.
        boolean isObject = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        Keyframe pathAnimation = LocaleUtils2.parse(reader, composition, Utils.dpScale(), PathParser.INSTANCE, isObject, false);
        return new PathKeyframe(composition, pathAnimation);
    }
}
