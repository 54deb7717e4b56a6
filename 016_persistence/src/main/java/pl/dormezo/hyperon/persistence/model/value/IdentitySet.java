package pl.dormezo.hyperon.persistence.model.value;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every property registered in one bundle, by identity and in registration order. Properties
 * since detached from the bundle are left out of getAll.
 */
public class IdentitySet {

    private final Bundle bundle;
    private final Map<Property, Boolean> props = new IdentityHashMap<>();
    private final List<Property> order = new ArrayList<>();

    public IdentitySet(Bundle bundle) {
        this.bundle = bundle;
    }

    public void add(Property p) {
        if (props.put(p, Boolean.TRUE) == null) {
            order.add(p);
        }
    }

    /**
     * Properties still attached to the bundle; detached ones are dropped on the way.
     */
    public List<Property> getAll() {
        List<Property> result = new ArrayList<>(order.size());
        List<Property> stale = new ArrayList<>();
        for (Property p : order) {
            if (p.bundle() == bundle && p.isAttached()) {
                result.add(p);
            } else {
                stale.add(p);
            }
        }
        for (Property p : stale) {
            props.remove(p);
        }
        order.clear();
        order.addAll(result);
        return result;
    }

    public int size() {
        return getAll().size();
    }
}
