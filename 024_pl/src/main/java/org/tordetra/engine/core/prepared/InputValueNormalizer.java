package org.tordetra.engine.core.prepared;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.string.StringType;

import pl.dormezo.hyperon.runtime.helper.HyperonLevelConstants;

public final class InputValueNormalizer {

    private static final Logger log = LoggerFactory.getLogger(InputValueNormalizer.class);

    private InputValueNormalizer() {
        throw new UnsupportedOperationException();
    }

    /**
     * Normalize single value
     *
     * @param type Hyperon type
     * @param levelValue Level value
     * @return Normalized value
     */
    public static <T extends ValueHolder> String normalize(Type<T> type, String levelValue) {
        // The asterisk level value is returned unchanged, before any type decoding is tried.
        if (HyperonLevelConstants.ASTERISK.getValue().equals(levelValue)) {
            return levelValue;
        } else if (type.getClass() == StringType.class) {
            // optimization step for StringType
            return levelValue;
        } else {
            // Decoding and then re-encoding yields the type's canonical text. Input that fails to
            // decode is returned as given rather than rejected.
            try {
                T decoded = type.decode(levelValue);
                return type.encode(decoded);
            } catch (RuntimeException e) {
                log.trace(String.format("failed to normalize cell value: '%s' of type: %s", levelValue, type));
                return levelValue;
            }
        }
    }

    /**
     * Normalize levels with multiple values
     *
     * @param type Hyperon type
     * @param levelObject Values (not normalized)
     * @return Normalized values
     */
    public static <T extends ValueHolder> String[] normalize(Type<T> type, Object[] levelObject) {
        // A null level yields an empty array, never null.
        if (levelObject == null) {
            return new String[0];
        }

        String[] normalizedValues = new String[levelObject.length];
        for (int i = 0; i < levelObject.length; i++) {
            Object currValue = levelObject[i];

            // Strings take the text normalization path, including its fallback on failure. Other
            // objects are converted by the type directly, and conversion errors are not caught
            // here.
            if (currValue instanceof String) {
                normalizedValues[i] = normalize(type, (String) currValue);
            } else {
                T decoded = type.convert(currValue);
                normalizedValues[i] = type.encode(decoded);
            }
        }
        return normalizedValues;
    }

    /**
     * Normalize all levels with many values
     *
     * @param param     Prepared parameter metadata
     * @param levelObject Values (not normalized)
     * @return Normalized values
     */
    public static String[][] normalize(PreparedParameter param, Object[][] levelObject) {
        // Only as many levels as both sides have are normalized. For example, 5 value rows against
        // 3 input levels give 3 rows, and 2 rows against 3 levels give 2.
        int size = Math.min(levelObject.length, param.getInputLevelsCount());
        String[][] normalized = new String[size][];
        for (int i = 0; i < size; i++) {
            PreparedLevel level = param.getLevels()[i];
            Type<?> type = level.getType();
            normalized[i] = normalize(type, levelObject[i]);
        }
        return normalized;
    }
}
