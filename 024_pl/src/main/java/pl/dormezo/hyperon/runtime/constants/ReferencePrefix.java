package pl.dormezo.hyperon.runtime.constants;

import pl.dormezo.hyperon.runtime.decoder.CascadeDecoder;

/**
 * The prefixes by which a cell or a level's source refers to another element: "$p code" reads a
 * parameter, "$f code" calls a function.
 */
public final class ReferencePrefix {

    private ReferencePrefix() {
    }

    /**
     * Whether the text refers to a parameter or a function, as the cascade decoders read it.
     */
    public static boolean isReference(String text) {
        return CascadeDecoder.isCascade(text);
    }
}
