/*
 * Immutable tag record with an id, name, description, active flag and access-control flag. The
 * constructor sets all five, and there are no setters, so the values never change after
 * construction.
 */
package pl.dormezo.hyperon.runtime.model;

public class Tag {
    private final int id;
    private final String name;
    private final String description;
    private final boolean active;
    private final boolean accessControl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAccessControl() {
        return accessControl;
    }

    public Tag(int id, String name, String description, boolean active, boolean accessControl) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.active = active;
        this.accessControl = accessControl;
    }
}
