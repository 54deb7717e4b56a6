package org.tordetra.engine.core.type;

/**
 * A type of level values: decodes the text stored in a matrix into a holder, encodes a holder
 * into its canonical text, and converts any plain object (from a context or a function) into a
 * holder.
 */
public interface Type<T extends ValueHolder> {

    T decode(String text);

    String encode(T holder);

    T convert(Object value);

    T[] newArray(int size);
}
