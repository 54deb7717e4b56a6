package org.tordetra.engine.core.decoder;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Decodes a raw cell by a type.
 */
public final class TypeDecoder {

    private TypeDecoder() {
    }

    public static ValueHolder decode(Type<?> type, String rawValue) {
        return type.decode(rawValue);
    }
}
