/*
 * Holds the changed simple values of one entity, whose type and id are fixed at construction. Each
 * addValueDiff call appends one ValueDiff in call order. It stores the plain objects taken out of
 * the two ValueProperty sides, not the properties themselves. getValueDiffs returns that same
 * growing list.
 */
package pl.dormezo.hyperon.persistence.sync.diff;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.persistence.model.def.EntityType;
import pl.dormezo.hyperon.persistence.model.def.PropertyDef;
import pl.dormezo.hyperon.persistence.model.value.ValueProperty;

/**
 * Changed simple values of one updated entity.
 */
public class EntityDiff {

    private final EntityType type;
    private final long id;
    /**
     * Filled only through addValueDiff, one entry per call; two diffs for the same property are
     * kept apart, not merged.
     */
    private final List<ValueDiff> valueDiffs = new ArrayList<>();

    public EntityDiff(EntityType type, long id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Either value may be null when the property is absent on that side.
     */
    public void addValueDiff(PropertyDef propDef, String propName, ValueProperty prev, ValueProperty next) {
        valueDiffs.add(new ValueDiff(propDef, propName, value(prev), value(next)));
    }

    /**
     * A null side becomes a null object, so a ValueDiff cannot tell an absent property from a
     * present one whose getObject gives null.
     */
    private static Object value(ValueProperty v) {
        return v != null ? v.getObject() : null;
    }

    public EntityType getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public List<ValueDiff> getValueDiffs() {
        return valueDiffs;
    }

    @Override
    public String toString() {
        return "EntityDiff[" + type.getName() + "#" + id + ", " + valueDiffs + "]";
    }

    /**
     * One changed value: the previous and the next object.
     */
    public static class ValueDiff {

        private final PropertyDef propDef;
        private final String propName;
        private final Object prev;
        private final Object next;

        ValueDiff(PropertyDef propDef, String propName, Object prev, Object next) {
            this.propDef = propDef;
            this.propName = propName;
            this.prev = prev;
            this.next = next;
        }

        public PropertyDef getPropDef() {
            return propDef;
        }

        public String getPropName() {
            return propName;
        }

        public Object getPrev() {
            return prev;
        }

        public Object getNext() {
            return next;
        }

        @Override
        public String toString() {
            // Prints, for example, premium: 100 -> 120, with null standing for a missing side.
            return propName + ": " + prev + " -> " + next;
        }
    }
}
