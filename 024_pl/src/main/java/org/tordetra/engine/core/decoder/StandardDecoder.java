/*
 * Decodes a raw string into a single-element holder array by delegating to TypeDecoder with the
 * given type; the context argument is not used.
 */
package org.tordetra.engine.core.decoder;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

public class StandardDecoder implements ValueDecoder {

    @Override
    public ValueHolder[] decode(String rawValue, Type<?> type, ParamContext ctx) {
        return new ValueHolder[]{TypeDecoder.decode(type, rawValue)};
    }
}
