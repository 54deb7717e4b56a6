/*
 * Keeps text as it is: decode and encode neither trim nor parse, and convert takes the string form
 * of other values.
 */
package org.tordetra.engine.types.string;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

public class StringType implements Type<StringHolder> {

    @Override
    public StringHolder decode(String text) {
        return new StringHolder(text);
    }

    @Override
    public String encode(StringHolder holder) {
        return holder.getValue();
    }

    @Override
    public StringHolder convert(Object value) {
        if (value instanceof ValueHolder) {
            // Another holder gives its string form, so a NumberHolder of 1.50 becomes "1.5".
            return new StringHolder(((ValueHolder) value).getString());
        }
        return new StringHolder(value != null ? value.toString() : null);
    }

    @Override
    public StringHolder[] newArray(int size) {
        return new StringHolder[size];
    }

    @Override
    public String toString() {
        return "string";
    }
}
