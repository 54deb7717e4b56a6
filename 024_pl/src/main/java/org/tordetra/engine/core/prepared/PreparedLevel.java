/*
 * Per-level record built once before evaluation, holding the level's type and matcher as resolved
 * objects. Next to them sit the settings that steer matching (reverse flag, match mode, array
 * splitting) and reading (the creator function name and the output decoder). All fields are final
 * and are set in the single constructor, which defaults only the match mode.
 */
package org.tordetra.engine.core.prepared;

import org.tordetra.engine.core.decoder.ValueDecoder;
import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.parameter.MatchMode;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * A level ready for evaluation: its type and matcher resolved from their codes.
 */
public class PreparedLevel {

    private final String name;

    private final Type<? extends ValueHolder> type;

    /**
     * May be null; toString then leaves out the matcher's class name.
     */
    private final Matcher matcher;

    private final boolean reverse;

    /**
     * Holds a function name, not a value; the input value comes from calling that function.
     */
    private final String levelCreator;

    private final MatchMode matchMode;

    private final boolean array;

    private final ValueDecoder valueDecoder;

    public PreparedLevel(String name, Type<? extends ValueHolder> type, Matcher matcher, boolean reverse,
                         String levelCreator, MatchMode matchMode, boolean array, ValueDecoder valueDecoder) {
        this.name = name;
        this.type = type;
        this.matcher = matcher;
        this.reverse = reverse;
        this.levelCreator = levelCreator;
        // A null mode falls back to STANDARD, so getMatchMode never returns null.
        this.matchMode = matchMode != null ? matchMode : MatchMode.STANDARD;
        this.array = array;
        this.valueDecoder = valueDecoder;
    }

    public String getName() {
        return name;
    }

    public Type<? extends ValueHolder> getType() {
        return type;
    }

    public Matcher getMatcher() {
        return matcher;
    }

    public boolean isReverse() {
        return reverse;
    }

    public String getLevelCreator() {
        return levelCreator;
    }

    public MatchMode getMatchMode() {
        return matchMode;
    }

    public boolean isArray() {
        return array;
    }

    public ValueDecoder getValueDecoder() {
        return valueDecoder;
    }

    @Override
    public String toString() {
        return "PreparedLevel[" + name + ", " + type + (matcher != null ? ", " + matcher.getClass().getSimpleName() : "") + ']';
    }
}
