/*
 * Decides which parts of a bundle tree are kept for storage: mark walks the tree once, marking
 * what must be synced and queuing the rest, and removeTransients then detaches everything queued.
 * Both calls run on the same marker, in that order.
 */
package pl.dormezo.hyperon.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.model.value.CollectionProperty;
import pl.dormezo.hyperon.persistence.model.value.EntityProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;

public class PersistenceMarker {
    /**
     * Created on the first queued property; stays null when nothing is transient.
     */
    private List<Property> transientProperties;

    private PersistenceMarker() {
    }

    public static PersistenceMarker mark(Bundle b) {
        PersistenceMarker marker = new PersistenceMarker();
        marker.markEntity(b);
        return marker;
    }

    public void removeTransients() {
        if (transientProperties != null) {
            for (Property p : transientProperties) {
                p.remove();
            }
        }
    }
    /**
     * An entity is synced when it is persistent, has a positive id, has a persistent value field
     * or has a synced child; the non-short-circuit |= still visits every child.
     */
    private boolean markEntity(EntityProperty ep) {
        boolean sync = ep.isPersistent() || ep.getId() > 0;
        for (Property p : ep.getFields().values()) {
            if (p.isValue() && p.isPersistent()) {
                sync = true;
            }
            if (p.isEntity()) {
                sync |= markEntity(p.asEntity());
            }
            if (p.isCollection()) {
                sync |= markCollection(p.asCollection());
            }
        }
        if (sync) {
            ep.mark();
        } else {
            toRemove(ep);
        }
        return sync;
    }

    /**
     * An empty collection is queued and reports false; any other is marked and reports true, its
     * entity elements marked and descended whatever their own result.
     */
    private boolean markCollection(CollectionProperty cp) {
        if (cp.size() == 0) {
            toRemove(cp);
            return false;
        }

        cp.mark();
        for (Property e : cp.getList()) {
            if (e.isEntity()) {
                EntityProperty entity = e.asEntity();
                entity.mark();
                markEntity(entity);
            }
        }
        return true;
    }

    private void toRemove(Property ep) {
        if (transientProperties == null) {
            transientProperties = new ArrayList<>();
        }
        transientProperties.add(ep);
    }
}
