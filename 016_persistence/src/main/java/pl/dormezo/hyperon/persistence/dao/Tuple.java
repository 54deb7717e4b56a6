package pl.dormezo.hyperon.persistence.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One row of a tuple table: the entity id, its bundle, its owner entity and the owner's property
 * name, plus the mapped column values in definition order.
 */
public class Tuple {

    private final TupleDef def;
    private final long id;
    private final long bundleId;
    private final long ownerId;
    private final String collectionName;
    private final List<TupleProperty> properties = new ArrayList<>();

    public Tuple(TupleDef def, long id, long bundleId, long ownerId, String collectionName) {
        this.def = def;
        this.id = id;
        this.bundleId = bundleId;
        this.ownerId = ownerId;
        this.collectionName = collectionName;
    }

    public TupleDef getDef() {
        return def;
    }

    public long getId() {
        return id;
    }

    public long getBundleId() {
        return bundleId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void addProperty(TupleProperty prop) {
        properties.add(prop);
    }

    public List<TupleProperty> getProperties() {
        return properties;
    }

    // A row is identified by its table and id.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple)) return false;
        Tuple that = (Tuple) o;
        return id == that.id && Objects.equals(def.getTableName(), that.def.getTableName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(def.getTableName(), id);
    }

    @Override
    public String toString() {
        return "Tuple[" + def.getTableName() + "#" + id + ", bundle=" + bundleId + ", owner=" + ownerId + "." + collectionName + ", " + properties + "]";
    }
}
