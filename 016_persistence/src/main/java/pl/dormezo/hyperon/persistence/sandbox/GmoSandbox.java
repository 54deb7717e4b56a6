/*
 * Holds the entity types loaded for one sandbox id, with lookup by exact name and an in-place,
 * case-insensitive sort of the entities and their attributes.
 */
package pl.dormezo.hyperon.persistence.sandbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GmoSandbox {

    private final int sandboxId;
    private final List<GmoSandboxEntity> entities;

    public GmoSandbox(int sandboxId, Collection<GmoSandboxEntity> entities) {
        this.sandboxId = sandboxId;
        // Copied into a fresh list, so sort can reorder it without touching the caller's
        // collection.
        this.entities = new ArrayList<>(entities);
    }

    /**
     * Returns the live list, so changes made through it and by sort are seen here.
     */
    public List<GmoSandboxEntity> getEntities() {
        return entities;
    }

    public int getSandboxId() {
        return sandboxId;
    }

    /**
     * Case-sensitive match on name; returns the first hit, or null when none matches.
     */
    public GmoSandboxEntity getEntity(String type) {
        for (GmoSandboxEntity entity : entities) {
            if (entity.getName().equals(type)) {
                return entity;
            }
        }

        return null;
    }

    public void sort() {
        entities.sort((o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
        for (GmoSandboxEntity entity : entities) {
            entity.getAttributes().sort((o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
        }
    }

    @Override
    public String toString() {
        return "GmoSandbox[sandboxId=" + getSandboxId() + ", #entities=" + getEntities().size() + ']';
    }
}
