package pl.dormezo.hyperon.runtime.distinct;

import java.util.Objects;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.parameter.ParameterEntry;

/**
 * Default hash strategy to remove duplicates from the parameters entries.
 */
public class DefaultHashStrategy implements HashStrategy {

    /**
     * Because the levels are an object array, it becomes the varargs array itself, so this equals
     * Arrays.hashCode of the levels and agrees with Arrays.equals in DistinctFilter.contains.
     */
    @Override
    public int hash(ParameterEntry e) {
        return Objects.hash(e.getLevels());
    }

    /**
     * Must agree with MultiValue.equals, which DistinctFilter uses to confirm duplicates.
     */
    @Override
    public int hash(MultiValue mv) {
        return mv.hashCode();
    }
}
