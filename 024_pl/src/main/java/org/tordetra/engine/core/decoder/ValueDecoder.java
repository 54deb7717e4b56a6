/*
 * Single-method contract that turns a raw string of a given type, within a parameter context, into
 * value holders.
 */
package org.tordetra.engine.core.decoder;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

@FunctionalInterface
public interface ValueDecoder {
    ValueHolder[] decode(String rawValue, Type<?> type, ParamContext ctx);
}
