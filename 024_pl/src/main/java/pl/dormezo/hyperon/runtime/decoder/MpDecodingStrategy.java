package pl.dormezo.hyperon.runtime.decoder;

import org.tordetra.engine.core.decoder.ValueDecoder;

import pl.dormezo.hyperon.runtime.model.MpParameterEntry;
import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.model.ParameterLevel;

/**
 * Gives the cascade decoder to each output level of a parameter where a row holds a cascade
 * ("$p ..." or "$f ..."), as the rows are read.
 */
public class MpDecodingStrategy {

    private final ValueDecoder cascadeDecoder;

    public MpDecodingStrategy(ValueDecoder cascadeDecoder) {
        this.cascadeDecoder = cascadeDecoder;
    }

    public void detectCascadingRefs(Parameter p, MpParameterEntry entry) {
        String[] cells = entry.getLevels();
        for (int i = p.getInputLevels(); i < p.getLevelCount() && i < cells.length; i++) {
            ParameterLevel level = p.getLevel(i);
            if (level.getValueDecoder() == null && CascadeDecoder.isCascade(cells[i])) {
                level.setValueDecoder(cascadeDecoder);
            }
        }
    }
}
