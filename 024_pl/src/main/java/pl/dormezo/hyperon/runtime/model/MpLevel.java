/*
 * Holds one level of a parameter as a mutable bean that implements the engine's Level interface.
 * It is filled through setters and read through getters. Besides the Level properties it carries
 * an id, an order number and an external flag. copy produces a separate MpLevel with the same
 * field values, and toString builds a compact one-line summary.
 */
package pl.dormezo.hyperon.runtime.model;

import org.tordetra.engine.core.decoder.ValueDecoder;
import org.tordetra.engine.core.parameter.Level;
import org.tordetra.engine.core.parameter.MatchMode;

public class MpLevel implements Level {

    private long id;

    private int orderNo;

    private String name;

    private String type;

    private String matcher;

    private boolean reverseMatcher;

    private String levelCreator;

    private MatchMode matchMode;

    private boolean array;

    private boolean external;

    private ValueDecoder valueDecoder;

    @Override
    public String toString() {
        // Only id, orderNo, type and name are always printed; the other parts appear only when
        // set, and levelCreator is never printed. For example, id 1, orderNo 0, type t, name n,
        // matcher m and array set print MpLevel[id=1, orderNo=0, type=t, name=n, matcher=m,
        // reverseMatcher=false array].
        StringBuilder sb = new StringBuilder();
        sb.append("MpLevel[");

        sb.append("id=").append(id);
        sb.append(", orderNo=").append(orderNo);
        sb.append(", type=").append(type);
        sb.append(", name=").append(name);

        if (matcher != null) {
            sb.append(", matcher=").append(matcher);
            // The reverse flag is printed only next to a matcher, because without one it is not
            // shown at all.
            sb.append(", reverseMatcher=").append(reverseMatcher);
        }

        if (valueDecoder != null) {
            // Only the decoder's simple class name is shown, not its state.
            sb.append(", decoder=").append(valueDecoder.getClass().getSimpleName());
        }

        if (array) {
            sb.append(" array");
        }

        if (matchMode != null) {
            sb.append(' ').append(matchMode);
        }

        if (external) {
            sb.append(" ext");

        }

        sb.append(']');
        return sb.toString();
    }

    /**
     * Copies every field through its setter, so a field added to this class must also be added
     * here or copies will lose it. The copy refers to the same ValueDecoder and MatchMode
     * instances, while changing a field of the copy leaves this level unchanged.
     */
    public MpLevel copy() {
        MpLevel copy = new MpLevel();
        copy.setId(id);
        copy.setOrderNo(orderNo);
        copy.setName(name);
        copy.setType(type);
        copy.setMatcher(matcher);
        copy.setReverseMatcher(reverseMatcher);
        copy.setLevelCreator(levelCreator);
        copy.setMatchMode(matchMode);
        copy.setArray(array);
        copy.setExternal(external);
        copy.setValueDecoder(valueDecoder);
        return copy;
    }

    public long getId() {
        return id;
    }

    public int getOrderNo() {
        return orderNo;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getMatcher() {
        return matcher;
    }

    @Override
    public boolean isReverseMatcher() {
        return reverseMatcher;
    }

    @Override
    public String getLevelCreator() {
        return levelCreator;
    }

    @Override
    public MatchMode getMatchMode() {
        return matchMode;
    }

    @Override
    public boolean isArray() {
        return array;
    }

    public boolean isExternal() {
        return external;
    }

    @Override
    public ValueDecoder getValueDecoder() {
        return valueDecoder;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMatcher(String matcher) {
        this.matcher = matcher;
    }

    public void setReverseMatcher(boolean reverseMatcher) {
        this.reverseMatcher = reverseMatcher;
    }

    public void setLevelCreator(String levelCreator) {
        this.levelCreator = levelCreator;
    }

    public void setMatchMode(MatchMode matchMode) {
        this.matchMode = matchMode;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setValueDecoder(ValueDecoder valueDecoder) {
        this.valueDecoder = valueDecoder;
    }
}
