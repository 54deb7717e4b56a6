/*
 * Turns one delimited text value into a typed array of value holders. split cuts the text on the
 * separator held in SplitConfiguration and sizes the array through the configured Type. It then
 * runs each token through the decoder and parameter context held in DecoderConfiguration.
 */
package pl.dormezo.hyperon.runtime.level;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.decoder.ValueDecoder;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

public class LevelArraySplitter {

    /**
     * Returns an empty array of the configured type when EngineUtil.hasText rejects the value.
     * Otherwise the array has one slot per token, in token order, so "1,2,3" with COMMA yields
     * three holders.
     */
    public ValueHolder[] split(String value, SplitConfiguration splitConfiguration, DecoderConfiguration decoderConfiguration) {
        Type<?> type = splitConfiguration.type;
        char separator = splitConfiguration.arraySeparator.getSeparator();

        if (EngineUtil.hasText(value)) {
            String[] tokens = EngineUtil.split(value, separator);
            ValueHolder[] array = type.newArray(tokens.length);

            for (int i = 0; i < tokens.length; ++i) {
                array[i] = decode(decoderConfiguration, type, tokens[i]);
            }

            return array;
        }

        return type.newArray(0);
    }

    /**
     * Decodes a single token and keeps only the first holder the decoder returns. A token that
     * decodes to nothing leaves a null slot in the result array.
     */
    private ValueHolder decode(DecoderConfiguration decoderConfiguration, Type<?> type, String token) {
        ValueHolder[] holders = decoderConfiguration.decoder.decode(token, type, decoderConfiguration.ctx);
        return holders.length > 0 ? holders[0] : null;
    }

    public static class SplitConfiguration {

        private final Type<?> type;

        private final OutputLevelArraySeparator arraySeparator;

        public SplitConfiguration(Type<?> type, OutputLevelArraySeparator arraySeparator) {
            this.type = type;
            this.arraySeparator = arraySeparator;
        }
    }

    public static class DecoderConfiguration {

        private final ValueDecoder decoder;

        private final ParamContext ctx;

        public DecoderConfiguration(ValueDecoder decoder, ParamContext ctx) {
            this.decoder = decoder;
            this.ctx = ctx;
        }
    }
}
